/*
 * Lets the user search AMap points of interest by keyword within a chosen city, and passes the
 * tapped result to a callback from the caller before closing. start stores that callback in a
 * static field, asks for storage and fine-location permissions, and opens the screen only once
 * they are granted. A search runs first from the keywords extra, then from the text box through
 * the keyboard search key, the search icon or a new city. Results arrive later in onPoiSearched,
 * which replaces the list, and the callback is cleared once an item is picked or the activity
 * finishes.
 */
package com.lorvoro.social.tools.map;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerArea;
import com.lorvoro.social.tools.FastClickDetector;
import com.lorvoro.social.tools.components.LocationActivity;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.tools.map.amap.AMapUtils;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.base.BaseActivity;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.KeyBoardUtils;
import org.torletor.core.tools.LogHelper;

public class AddressSelectActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvArea)
    TextView tvArea;

    private FastAdapter<PoiItem> adapter;
    private List<PoiItem> poiItems;

    private ServerArea area;

    private String keywords;

    /**
     * Static because the callback can't travel in the Intent; only one selection can be pending,
     * and a later start replaces the earlier callback.
     */
    private static Callback1<PoiItem> callback;

    public static void start(Activity activity, String keywords, Callback1<PoiItem> callback) {
        // Stored before the permission request, so it is set even when permission is denied and
        // the screen never opens.
        AddressSelectActivity.callback = callback;
        AndPermission.with(activity)
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.ACCESS_FINE_LOCATION")
                .onGranted(permissions -> {
                    Intent intent = new Intent(activity, AddressSelectActivity.class);
                    intent.putExtra("keywords", keywords);
                    activity.startActivity(intent);
                })
                .onDenied(permissions -> LogHelper.e(ArrayUtils.toString(permissions, ",", f -> f)))
                .start();
    }

    @Override
    protected void init() {
        // Starts from the city AMapUtils holds now; if that is null, queries pass an empty city
        // name.
        area = AMapUtils.currentCityData;
        keywords = getIntent().getStringExtra("keywords");

    }

    @Override
    protected void initView() {

        if (area != null) {
            tvArea.setText(area.cityName);
        }

        etContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Passing null makes doSearchAction read the text box instead of a given title.
                doSearchAction(null);
                KeyBoardUtils.hideKeyboard(etContent);
                return true;
            }
            return false;
        });

        poiItems = new ArrayList<>();
        adapter = new FastAdapter<PoiItem>(this, poiItems, R.layout.item_select_address_list) {
            @Override
            protected void onHolderCreated(ViewHolder holder) {
                holder.itemView.setOnClickListener(v -> FastClickDetector.detect(() -> {
                    // The position is read at click time, so it matches the poiItems that the
                    // latest search put in place.
                    PoiItem item = getDataList().get(holder.getAdapterPosition());
                    callback.callback(item);
                    // Cleared right after use so the static field does not keep the caller
                    // reachable after this screen closes.
                    removeCallback();
                    finish();
                }));
            }

            @Override
            protected void onBindHolderData(ViewHolder holder, int index, PoiItem item) {
                holder.text(R.id.tv_title, item.getTitle());
                holder.text(R.id.tv_address, item.getSnippet());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // If the keywords extra is absent, doSearchAction falls back to the text box, which is
        // still empty here.
        doSearchAction(keywords);
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_address_select;
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.ivSearch)
    void ivSearch() {
        doSearchAction(null);
    }

    @OnClick(R.id.tvArea)
    void tvArea() {
        // The chosen city replaces area for this screen only, and the current text is searched
        // again in it.
        LocationActivity.select(this,s->{
            area = s;
            tvArea.setText(s.cityName);
            doSearchAction(null);
        });
    }

    /**
     * A non-null title wins; otherwise the trimmed box text is used, so input of only spaces
     * becomes an empty keyword.
     */
    private void doSearchAction(String title) {
        String t;
        if (title != null) {
            t = title;
        } else {
            t = etContent.getText().toString().trim();
        }
        query(t);
    }

    private void query(String keyword) {
        LogHelper.e(area == null ? "" : area.cityName);
        // The empty second argument leaves the POI type open; with no area the city argument is
        // empty too.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", area == null ? "" : area.cityName);
        query.setPageSize(24);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查第一页
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Results come back later through onPoiSearched, since this activity is set as the
        // listener.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // For any other code the earlier results stay on screen unchanged.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            poiItems.clear();
            poiItems.addAll(poiResult.getPois());
            adapter.notifyDataSetChanged();
            // Goes back to the top so a new result set is not shown in the middle of a scroll.
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the callback only when the activity is leaving for good; a pause for another
        // screen, such as the city picker, keeps it for when the user returns.
        if (isFinishing()) {
            removeCallback();
        }
    }

    private void removeCallback() {
        callback = null;
    }
}
