/*
 * Builds the header shown above a city list: the located city, a grid of hot cities and a grid of
 * recent cities. The constructor inflates the header against the list, binds its views, and wires
 * one adapter per grid to its own backing list; the setters refill those lists and notify the
 * adapters. Taps on either grid go to the single city item listener with position and city, and a
 * tap on the located-city row goes to the locate listener with the last value passed to
 * setLocatedCity.
 */
package com.lorvoro.social.ui.home.components.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerArea;
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.base.NoScrollGridLayoutManager;
import org.torletor.core.tools.DimensionHelper;

public class HeadHelper {
    FastAdapter<ServerArea> hotCitiesAdapter;
    /**
     * Backing list owned by hotCitiesAdapter; it is refilled in place and never replaced, so the
     * adapter keeps seeing it.
     */
    List<ServerArea> hotCities;
    FastAdapter<ServerArea> recentCitiesAdapter;
    List<ServerArea> recentCities;
    @BindView(R.id.tvCityOfLocate)
    public TextView tvCityOfLocate;
    @BindView(R.id.rvHotCity)
    public RecyclerView rvHotCity;
    @BindView(R.id.rvRecent)
    public RecyclerView rvRecent;
    public ViewGroup headerView;
    private OnLocateCityClickListener onLocateCityClickListener;
    /**
     * Last city given to setLocatedCity, possibly null; passed as is to the locate listener on
     * tap.
     */
    private ServerArea locatedCityData;
    private setOnCityItemClickListener onCityItemClickListener;

    public HeadHelper(final ListView listView) {
        // With attachToRoot false, the view gets the list's layout params but is not added to the
        // list here.
        headerView = (ViewGroup) LayoutInflater.from(listView.getContext()).inflate(R.layout.layout_location_header, listView, false);
        // Must come before any use of rvHotCity, rvRecent or tvCityOfLocate, which stay null until
        // bound; it also hooks up the located-city click.
        ButterKnife.bind(this, headerView);
        hotCities = new ArrayList<>();
        hotCitiesAdapter = new FastAdapter<ServerArea>(listView.getContext(), hotCities, R.layout.item_hot_city_location) {
            @Override
            protected void onHolderCreated(final ViewHolder holder) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCityItemClickListener != null) {
                            // The position is read at click time rather than captured at bind
                            // time, so it matches the list's current contents.
                            final int position = holder.getAdapterPosition();
                            onCityItemClickListener.onCityItemClick(position, getDataList().get(position));
                        }
                    }
                });
            }

            @Override
            protected void onBindHolderData(ViewHolder holder, int position, ServerArea serverArea) {
                holder.text(R.id.name, serverArea.cityName);
            }
        };
        // Three-column grid; the decoration gets the same column count and 16 dp converted to
        // pixels.
        rvHotCity.setLayoutManager(new NoScrollGridLayoutManager(listView.getContext(), 3));
        rvHotCity.addItemDecoration(new GridSpacingItemDecoration(3, DimensionHelper.dip2px(16), false));
        rvHotCity.setAdapter(hotCitiesAdapter);

        recentCities = new ArrayList<>();
        // Mirrors the hot-city adapter on its own list; clicks reach the same listener with a
        // position inside this grid.
        recentCitiesAdapter = new FastAdapter<ServerArea>(listView.getContext(), recentCities, R.layout.item_hot_city_location) {
            @Override
            protected void onHolderCreated(final ViewHolder holder) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCityItemClickListener != null) {
                            final int position = holder.getAdapterPosition();
                            onCityItemClickListener.onCityItemClick(position, getDataList().get(position));
                        }
                    }
                });
            }

            @Override
            protected void onBindHolderData(ViewHolder holder, int position, ServerArea serverArea) {
                holder.text(R.id.name, serverArea.cityName);
            }
        };
        rvRecent.setLayoutManager(new NoScrollGridLayoutManager(listView.getContext(), 3));
        rvRecent.addItemDecoration(new GridSpacingItemDecoration(3, DimensionHelper.dip2px(16), false));
        rvRecent.setAdapter(recentCitiesAdapter);
    }

    public void setHotCities(List<ServerArea> serverAreas) {
        // Clears, then copies, so the adapter's list reference stays the same; a null argument
        // makes addAll throw NullPointerException.
        this.hotCities.clear();
        this.hotCities.addAll(serverAreas);
        hotCitiesAdapter.notifyDataSetChanged();
    }

    public void setRecentCities(List<ServerArea> serverAreas) {
        this.recentCities.clear();
        this.recentCities.addAll(serverAreas);
        recentCitiesAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.llCityOfLocate)
    void llCityOfLocate() {
        // Does nothing when no listener is set; otherwise passes the stored city even if it is
        // null.
        if (onLocateCityClickListener != null) {
            onLocateCityClickListener.onLocateCityClick(locatedCityData);
        }
    }

    public void setOnCityItemClickListener(setOnCityItemClickListener l) {
        this.onCityItemClickListener = l;
    }

    public void setOnLocateCityClickListener(OnLocateCityClickListener l) {
        this.onLocateCityClickListener = l;
    }

    public void setSearchMode(boolean isSearch) {
        // Search mode hides the header and each direct child; leaving it shows them all again.
        int visibility = isSearch ? View.GONE : View.VISIBLE;
        headerView.setVisibility(visibility);
        for (int i = 0; i < headerView.getChildCount(); i++) {
            headerView.getChildAt(i).setVisibility(visibility);
        }
    }

    public void setLocatedCity(ServerArea serverArea) {
        this.locatedCityData = serverArea;
        // Null shows a fixed placeholder text instead of a city name.
        tvCityOfLocate.setText(serverArea == null ? "未获取到定位" : serverArea.cityName);
    }

    public interface OnLocateCityClickListener {
        void onLocateCityClick(ServerArea data);
    }

    /**
     * Callback for taps on either grid; the position is the index in the tapped grid's list.
     */
    public interface setOnCityItemClickListener {
        public void onCityItemClick(int position, ServerArea data);
    }


}
