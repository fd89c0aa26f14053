/*
 * Stand-in for EasyPhotos' album builder (the library is not served). The album lists the images
 * of the device's MediaStore, newest first, in a grid dialog drawn by the ImageEngine; a tap
 * selects or unselects one (up to the count), "完成" returns the selection in the order it was
 * made, and "取消", back or an empty selection cancel. The camera is a device and there is none
 * here: a camera builder cancels at once.
 */
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

public class AlbumBuilder {
    private static final int COLUMNS = 3;

    private final Activity activity;
    private final ImageEngine imageEngine;
    private final boolean camera;
    private int count = 1;

    AlbumBuilder(Activity activity, ImageEngine imageEngine, boolean camera) {
        this.activity = activity;
        this.imageEngine = imageEngine;
        this.camera = camera;
    }

    /** Where a camera would put its shot; there is no camera here. */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        return this;
    }

    public AlbumBuilder setCount(int count) {
        this.count = Math.max(1, count);
        return this;
    }

    public void start(SelectCallback callback) {
        if (camera) {
            callback.onCancel();
            return;
        }
        List<Photo> photos = queryPhotos();
        ArrayList<Photo> selected = new ArrayList<>();
        int cell = activity.getResources().getDisplayMetrics().widthPixels / COLUMNS;

        GridView grid = new GridView(activity);
        grid.setNumColumns(COLUMNS);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title(selected))
                .setView(grid)
                .setPositiveButton("完成", (d, which) -> {
                    // isOriginal is always false here, while in EasyPhotos it tells whether the
                    // user chose to send the original images.
                    if (selected.isEmpty()) callback.onCancel();
                    else callback.onResult(selected, false);
                })
                .setNegativeButton("取消", (d, which) -> callback.onCancel())
                .setOnCancelListener(d -> callback.onCancel())
                .create();
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Photo getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout view = (FrameLayout) convertView;
                if (view == null) {
                    view = new FrameLayout(activity);
                    view.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                    ImageView image = new ImageView(activity);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.addView(image, new FrameLayout.LayoutParams(cell, cell));
                    TextView mark = new TextView(activity);
                    mark.setGravity(Gravity.CENTER);
                    mark.setTextColor(Color.WHITE);
                    mark.setBackgroundColor(0x8800A0FF);
                    view.addView(mark, new FrameLayout.LayoutParams(cell, cell));
                }
                Photo photo = photos.get(position);
                if (imageEngine != null) imageEngine.loadPhoto(activity, photo.uri, (ImageView) view.getChildAt(0));
                TextView mark = (TextView) view.getChildAt(1);
                int index = selected.indexOf(photo);
                mark.setText(index < 0 ? "" : String.valueOf(index + 1));
                mark.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Photo photo = photos.get(position);
            if (selected.contains(photo)) selected.remove(photo);
            else if (selected.size() < count) selected.add(photo);
            dialog.setTitle(title(selected));
            adapter.notifyDataSetChanged();
        });
        dialog.show();
    }

    private String title(List<Photo> selected) {
        return "选择图片 " + selected.size() + "/" + count;
    }

    private List<Photo> queryPhotos() {
        List<Photo> photos = new ArrayList<>();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(images, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photos.add(new Photo(ContentUris.withAppendedId(images, cursor.getLong(0)), cursor.getString(1)));
            }
        }
        return photos;
    }
}
