/*
 * Lets the user pick a nearby place on an AMap map and returns it through a static callback. After
 * the permissions are granted, initMap sets up the map and the result list; initData starts a
 * location client whose first good fix sets the city and moves the camera, and each camera stop at
 * a new target runs a keyword-less POI search around it. Search results replace the list, and
 * tapping an item saves a snapshot of the map container as a JPEG, passes coordinates, title and
 * file to the callback, and finishes. The callback is cleared when the activity pauses while
 * finishing.
 */
package com.lorvoro.social.manager.im.components;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lorvoro.social.R;
import com.lorvoro.social.tools.FastClickDetector;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.base.BaseActivity;
import org.torletor.core.tools.BitmapHelper;
import org.torletor.core.tools.FileHelper;
import org.torletor.core.tools.LogHelper;
import org.torletor.core.tools.ViewHelper;
import org.torletor.core.tools.cache.CacheManager;

public class QIMLocationPickActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    /**
     * Set by start and read in setResult; it stays set across instances until release clears it.
     */
    private static LocationCallback locationCallback;

    @BindView(R.id.mapView)
    MapView mapView;

    @BindView(R.id.flMapContainer)
    FrameLayout flMapContainer;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private String city;
    private AMap map;

    private List<PoiItem> poiItems;
    private FastAdapter<PoiItem> adapter;
    /**
     * Last camera target searched around; it is used to skip repeat searches and as the search
     * centre.
     */
    private LatLng lastPosition;
    /**
     * When true, the next camera stop is ignored once and the flag is reset.
     */
    private boolean isUserOperate;
    private AMapLocationClient locationClient;

    public static void start(Context context, LocationCallback callback) {
        locationCallback = callback;
        Intent intent = new Intent(context, QIMLocationPickActivity.class);
        // NEW_TASK allows starting this screen from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_q_i_m_location_pick;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // MapView is given each lifecycle call from the matching activity callback, here and in
        // onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // initMap runs only from the granted callback, after all three permissions are accepted.
        AndPermission.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(permissions -> {
                    initMap();
                })
                .start();
    }

    private void initMap() {
        map = mapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(false);
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (isUserOperate) {
                    isUserOperate = false;
                    return;
                }
                LatLng position = cameraPosition.target;
                // Exact coordinate equality, so a camera stop at the same target as the last
                // search starts no new search.
                if (lastPosition != null && lastPosition.latitude == position.latitude && lastPosition.longitude == position.longitude) {
                    return;
                }
                lastPosition = position;
                // An empty keyword with bound true searches every kind of place within the radius
                // around the new centre.
                query("", true);
            }
        });

        poiItems = new ArrayList<>();
        adapter = new FastAdapter<PoiItem>(this, poiItems, R.layout.item_poi_list) {
            @Override
            protected void onHolderCreated(ViewHolder holder) {
                holder.itemView.setOnClickListener(v -> {
                    FastClickDetector.detect(() -> {
                        // Reads the item at the holder's adapter position at click time, so it
                        // matches the row as currently shown.
                        setResult(getDataList().get(holder.getAdapterPosition()));
                    });
                });
            }

            @Override
            protected void onBindHolderData(ViewHolder holder, int position, PoiItem data) {
                holder.text(R.id.tvTitle, data.getTitle());
                holder.text(R.id.tvContent, data.getSnippet());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void setResult(PoiItem item) {
        if (locationCallback != null) {
            // Snapshots the whole map container, then writes it to a file named by the current
            // millis under the map folder of the image cache at quality 90.
            Bitmap bitmap = ViewHelper.getViewSnapshot(flMapContainer);
            File imageDir = new File(CacheManager.getImageCacheDir(), "map");
            FileHelper.ensureDirExist(imageDir);
            File file = new File(imageDir, System.currentTimeMillis() + ".jpg");
            BitmapHelper.saveToStorage(bitmap, file, 90);
            // The bitmap is recycled once it is saved; only the file reaches the callback.
            bitmap.recycle();
            LatLonPoint latLonPoint = item.getLatLonPoint();
            // Longitude comes before latitude, matching LocationCallback's parameter order.
            locationCallback.callback(latLonPoint.getLongitude(), latLonPoint.getLatitude(), item.getTitle(), file);
        }
        // Finishes even when no callback is set, in which case no snapshot is taken.
        finish();
    }

    private void query(String query, boolean bound) {
        // Empty type, limited to the current city, which stays null until the first successful
        // location fix.
        PoiSearch.Query mQuery = new PoiSearch.Query(query, "", city);
        // Only the first page of up to 24 results is requested.
        mQuery.setPageSize(24);
        mQuery.setPageNum(1);
        PoiSearch search = new PoiSearch(this, mQuery);
        search.setOnPoiSearchListener(this);
        // Without a known position, or with bound false, the search has no circle and is limited
        // only by the city.
        if (lastPosition != null && bound) {
            // Circle of radius 1000 centred on the last camera target.
            search.setBound(new PoiSearch.SearchBound(new LatLonPoint(lastPosition.latitude, lastPosition.longitude), 1000));
        }
        search.searchPOIAsyn();
    }

    @Override
    protected void initData() {
        AMapLocationClient client = new AMapLocationClient(this);
        locationClient = client;
        client.setLocationOption(new AMapLocationClientOption());
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Error code 0 accepts the fix; any other code is only logged, and location
                    // updates continue.
                    if (aMapLocation.getErrorCode() == 0) {
                        city = aMapLocation.getCity();
                        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                        // After centring on the fix, the zoom is set to 17.4.
                        map.moveCamera(CameraUpdateFactory.zoomTo(17.4f));
                        // Stopping after the first good fix means the camera is centred
                        // automatically only once.
                        client.stopLocation();
                    } else {
                        LogHelper.e("AmapError","location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        });
        client.startLocation();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Only result code 1000 updates the list; any other code leaves the previous results
        // showing.
        if (i == 1000) {
            // The same list that was passed to the adapter is replaced in place, then the view
            // scrolls back to the top.
            poiItems.clear();
            poiItems.addAll(poiResult.getPois());
            adapter.notifyDataSetChanged();
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    private void release() {
        locationCallback = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Clearing only when finishing keeps the static callback across an ordinary pause but
        // drops it when the activity ends.
        if (isFinishing()) {
            release();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // locationClient stays null until initData runs, so a destroy before that skips this call.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    /**
     * Receives the chosen place's longitude, latitude and title, plus the saved map snapshot file.
     */
    public interface LocationCallback {
        void callback(double longitude, double latitude, String locationDescription, File file);
    }
}
