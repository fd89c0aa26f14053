/*
 * Lists the device's images grouped by folder and lets the user open one folder as a grid.
 * initData calls getSystemPhotoList, which queries the external image store and groups image paths
 * by parent directory into ImageFolder entries. Each entry becomes a row showing the folder's
 * name, path, image count and cover. Tapping a row puts a SelectImageFragment into the container
 * and passes that folder's path list through the fragment's arguments. The fragment reads the list
 * back and shows the images four to a row.
 */
package com.lorvoro.social.tools.components;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.FastClickDetector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.base.BaseActivity;
import org.torletor.core.base.BaseFragment;
import org.torletor.core.tools.DimensionHelper;
import org.torletor.core.widgets.titlebar.TitleBar;

public class SelectImageActivity extends BaseActivity {

    /**
     * Opens the folder list with no extras; all of its data comes from the media store query in
     * initData.
     */
    public static void start(@NonNull Context from) {
        from.startActivity(new Intent(from, SelectImageActivity.class));
    }

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Override
    protected void initData() {

        HashMap<String, ImageFolder> imageFolderHashMap = getSystemPhotoList(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        List<ImageFolder> dataList = new ArrayList<>();
        // HashMap iteration order is not defined, so the rows appear in no set order, not in the
        // media store's date order.
        for (Map.Entry<String, ImageFolder> stringImageFolderEntry : imageFolderHashMap.entrySet()) {
            Map.Entry entry = (Map.Entry) stringImageFolderEntry;
            dataList.add((ImageFolder) entry.getValue());
        }
        FastAdapter<ImageFolder> adapter = new FastAdapter<ImageFolder>(SelectImageActivity.this, dataList, R.layout.item_image_list_folder) {

            @Override
            protected void onHolderCreated(ViewHolder holder) {
                // The click handler is set once per holder, so the folder is looked up from the
                // holder's position at tap time rather than fixed when the holder was created.
                holder.itemView.setOnClickListener(v -> FastClickDetector.detect(() -> {
                    // Replaces the shared container with that folder's grid and adds the change to
                    // the back stack, so Back returns to this list.
                    getSupportFragmentManager().beginTransaction().replace(org.torletor.core.R.id.container, SelectImageFragment.newInstance(getDataList().get(holder.getAdapterPosition()).imagesPath)).addToBackStack(null).commit();
                }));
            }

            @Override
            protected void onBindHolderData(ViewHolder holder, int position, ImageFolder data) {

                holder.text(R.id.title, data.file.getName());
                holder.text(R.id.path, data.file.getAbsolutePath());
                holder.text(R.id.number, "" + data.imagesPath.size());
                // Converts 2 dp to pixels from the screen density, e.g. density 3.0 gives 6; the
                // cast truncates, so density 2.625 gives 5.
                int thumbSize = (int) (getResources().getDisplayMetrics().density * 2);
                holder.image(R.id.image, thumbSize, data.coverPath);

            }
        };
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void init() {

    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_select_image;
    }


    /**
     * One media folder: the directory, the path of the first image found in it (null until
     * getSystemPhotoList sets it) and every image path found there, in query order.
     */
    static class ImageFolder {
        public File file;
        public String coverPath;
        public ArrayList<String> imagesPath;

        ImageFolder(File file) {
            this.file = file;
            this.imagesPath = new ArrayList<>();
        }

    }

    /**
     * Returns one entry per parent directory, keyed by its absolute path, or an empty map when the
     * query gives no cursor or no rows; for /a/x.jpg, /a/y.jpg and /b/z.jpg it returns /a with two
     * paths and /b with one.
     */
    public static HashMap<String, ImageFolder> getSystemPhotoList(Context context) {

        HashMap<String, ImageFolder> resultMap = new HashMap<>();


        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();

        // The sort column has no direction, so SQL sorts it ascending and the cover chosen below
        // is each folder's oldest-modified image.
        Cursor mCursor = mContentResolver.query(mImageUri, null, null, null, MediaStore.Images.Media.DATE_MODIFIED);

        if (mCursor == null || mCursor.getCount() == 0) {
            return resultMap;
        }

        while (mCursor.moveToNext()) {
            //获取图片的路径
            String path = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            //获取该图片的父路径名
            File file = new File(path);
            // Rows whose file is no longer on disk are skipped and count toward no folder.
            if (!file.exists()) continue;
            File parentFile = file.getParentFile();
            String key = parentFile.getAbsolutePath();
            ImageFolder item = resultMap.get(key);
            if (item == null) {
                item = new ImageFolder(parentFile);
                resultMap.put(key, item);
                // The cover is set only when a folder is first seen.
                item.coverPath = file.getAbsolutePath();
            }
            item.imagesPath.add(path);
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return resultMap;

    }

    public static class SelectImageFragment extends BaseFragment {
        private RecyclerView mRvImages;

        /**
         * The paths travel in the fragment's arguments under "images", the key initData reads them
         * back from.
         */
        static SelectImageFragment newInstance(ArrayList<String> imagesPath) {
            SelectImageFragment fragment = new SelectImageFragment();
            Bundle args = new Bundle();
            args.putStringArrayList("images", imagesPath);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        protected void initView() {
            // The fragment's root view is itself used as the list, so the fragment layout's root
            // must be a RecyclerView.
            mRvImages = (RecyclerView) getView();
            mRvImages.setLayoutManager(new GridLayoutManager(getContext(), 4));

        }

        @Override
        protected void initData() {

            // Uses mRvImages, which initView assigns, so initView must run before this.
            ArrayList<String> imagesPath = getArguments().getStringArrayList("images");
            mRvImages.setAdapter(new FastAdapter<String>(getContext(), imagesPath, R.layout.item_image_list) {
                @Override
                protected void onBindHolderData(ViewHolder holder, int position, String string) {
                    holder.image(R.id.image, DimensionHelper.dip2px(2f), string);
                }
            });
        }

        @Override
        protected void init() {

        }

        @Override
        protected void lazyLoad() {

        }

        @Override
        protected int setLayoutResource() {
            return R.layout.fragment_select_image;
        }
    }
}
