/*
 * Shows one page of the image viewer. The thumbnail loads into a separate view in initData, and
 * the full image loads into a zoomable PhotoView in lazyLoad. The load listener hides the spinner
 * on either outcome; on success it also hides the thumbnail and sets isResourceReady. savePicture
 * requires that flag before it renders the displayed drawable to a bitmap and writes it as a JPEG
 * to the public Pictures directory.
 */
package com.lorvoro.social.tools.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvoro.social.R;
import com.lorvoro.social.tools.media.GlideApp;

import io.rong.photoview.PhotoView;

import java.io.File;

import org.torletor.core.base.BaseFragment;
import org.torletor.core.tools.BitmapHelper;
import org.torletor.core.tools.FileHelper;
import org.torletor.core.tools.ToastHelper;
import org.torletor.core.widgets.LoadingView;

public class BrowseImageFragment extends BaseFragment {
    /**
     * Both values travel in the arguments bundle so they come back with the fragment; the
     * thumbnail may be null.
     */
    public static BrowseImageFragment newInstance(String image, String thumbnail) {
        BrowseImageFragment fragment = new BrowseImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHOTO_URL, image);
        args.putString(ARG_THUMBNAIL, thumbnail);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_PHOTO_URL = "images";
    private static final String ARG_THUMBNAIL = "thumbnail";

    @BindView(R.id.photoView)
    PhotoView photoView;
    @BindView(R.id.ivThumbnail)
    ImageView ivThumbnail;
    @BindView(R.id.loadingView)
    LoadingView loadingView;

    private String image, thumbnail;
    /**
     * Set only after the full image loads successfully; savePicture checks it before saving.
     */
    private boolean isResourceReady;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both strings stay null.
        if (getArguments() != null) {
            image = getArguments().getString(ARG_PHOTO_URL);
            thumbnail = getArguments().getString(ARG_THUMBNAIL);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected int setLayoutResource() {
        return R.layout.fragment_browse_image;
    }

    @Override
    protected void initView() {
        photoView.setOnViewTapListener((view, x, y) -> {
            // A tap closes the viewer only at scale 1, so tapping while zoomed does nothing.
            if (photoView.getScale() != 1f) return;
            getActivity().finish();
        });
    }

    @Override
    protected void initData() {
        Glide.with(getContext()).load(thumbnail).into(ivThumbnail);
    }

    @Override
    protected void lazyLoad() {
        // Unlike the thumbnail, the full image is requested only when lazyLoad is called.
        GlideApp.with(getContext())
                .load(image)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loadingView.setVisibility(View.GONE);
                        // Returning false lets Glide continue its normal handling, so the target
                        // still receives the error.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        isResourceReady = true;
                        loadingView.setVisibility(View.GONE);
                        // The thumbnail is hidden only once the full image is ready, so it remains
                        // visible under the spinner until then.
                        ivThumbnail.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(photoView);
    }

    public void savePicture() {
        if (!isResourceReady) {
            ToastHelper.show("图片未加载完成");
            return;
        }
        Drawable drawable = photoView.getDrawable();
        // The bitmap uses the drawable's intrinsic size, not the zoomed on-screen size; for
        // example, a 1080x720 image saves at 1080x720 at any scale.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        FileHelper.ensureDirExist(dir);
        // The file is named with the current time in milliseconds, so saves made in different
        // milliseconds get distinct names.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        // Passes 100 to the save helper; the toast shows the full path on success and a failure
        // message otherwise.
        ToastHelper.show(BitmapHelper.saveToStorage(bitmap, file, 100) ? "图片已保存到" + file.getAbsolutePath() : "保存失败");
    }
}
