/*
 * The callback is stored statically before the screen starts. initView builds the header and the
 * list. initData and every text change call filter, which rebuilds the shown list from
 * ServerAreaManager.allCities. A choice from the header or the list goes to pick, which records it
 * as recent, reports it and closes the screen. onPause drops the callback once the screen is
 * finishing.
 */
package com.lorvoro.social.tools.components;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerArea;
import com.lorvoro.social.manager.config.ServerAreaManager;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.tools.map.amap.AMapUtils;
import com.lorvoro.social.tools.widgets.SimpleTextWatcher;
import com.lorvoro.social.ui.home.components.helper.HeadHelper;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.base.BaseActivity;

/**
 * City picker over the server's cities: the located, hot and recent cities on top, then every
 * city under its pinyin initial; typing filters the list by name or initial.
 */
public class LocationActivity extends BaseActivity {
    /**
     * Static like the other pickers' callbacks: one caller at a time, cleared when finishing.
     */
    private static Callback1<ServerArea> callback;

    /**
     * A second call before the first screen closes replaces the earlier callback.
     */
    public static void select(Activity activity, Callback1<ServerArea> callback) {
        LocationActivity.callback = callback;
        activity.startActivity(new Intent(activity, LocationActivity.class));
    }

    private EditText etSearch;
    private ListView listView;

    /**
     * This is the list the adapter holds. filter refills it in place rather than replacing it, so
     * the adapter keeps the same reference.
     */
    private final List<ServerArea> cities = new ArrayList<>();
    private CityLocationAdapter adapter;
    private HeadHelper headHelper;

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_location;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        etSearch = findViewById(R.id.etSearch);
        listView = findViewById(R.id.listView);
        headHelper = new HeadHelper(listView);
        // The located city may still be null if no location has been found yet. Its click handler
        // checks for that.
        headHelper.setLocatedCity(AMapUtils.currentCityData);
        headHelper.setHotCities(ServerAreaManager.hotCities);
        headHelper.setRecentCities(ServerAreaManager.getRecentlyList());
        headHelper.setOnLocateCityClickListener(area -> {
            if (area != null) pick(area);
        });
        headHelper.setOnCityItemClickListener((position, area) -> pick(area));
        listView.addHeaderView(headHelper.headerView);
        adapter = new CityLocationAdapter(cities);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // ListView positions count the header views. Example: with one header, position 3 is
            // cities index 2, and the header itself gives -1, which is ignored.
            int index = position - listView.getHeaderViewsCount();
            if (index >= 0) pick(cities.get(index));
        });
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes input made only of spaces count as no search.
                filter(s.toString().trim());
            }
        });
    }

    @Override
    protected void initData() {
        // filter uses the adapter and headHelper, so it needs initView to have run first. An empty
        // keyword shows every city.
        filter("");
    }

    private void filter(String keyword) {
        boolean search = !keyword.isEmpty();
        cities.clear();
        for (ServerArea city : ServerAreaManager.allCities) {
            // The name matches on any substring. The pinyin must match completely, ignoring case,
            // so part of a pinyin matches nothing.
            if (!search || city.cityName.contains(keyword) || city.pinyin.equalsIgnoreCase(keyword)) {
                cities.add(city);
            }
        }
        // Both the adapter and the header switch together, so the fixed city sections can be put
        // aside while a search is shown.
        adapter.setSearchMode(search);
        headHelper.setSearchMode(search);
        adapter.notifyDataSetChanged();
    }

    private void pick(ServerArea area) {
        // The recent list is updated before the callback, so the callback already sees the choice
        // in the recent cities.
        ServerAreaManager.putIntoRecentlyList(area);
        if (callback != null) {
            callback.callback(area);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a screen that is really closing clears the callback. A screen merely covered by
        // another keeps it.
        if (isFinishing()) {
            callback = null;
        }
    }
}
