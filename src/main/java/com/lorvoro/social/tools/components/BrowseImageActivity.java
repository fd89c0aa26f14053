/*
 * Full-screen image viewer that pages through a list of image URLs, with one BrowseImageFragment
 * per image, an optional parallel list of thumbnails and a chosen start index. init reads and
 * checks the extras, initView builds every fragment and the page counter, and initData attaches
 * the adapter and jumps to the start page. The save button delegates to the fragment currently
 * shown. Entry and exit use matching slide and fade transitions.
 */
package com.lorvoro.social.tools.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvoro.social.R;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.GeneralFragmentPagerAdapter;
import org.torletor.core.base.BaseActivity;

public class BrowseImageActivity extends BaseActivity {
    private final static String EXTRA_PICTURE_LIST = "picture_list";
    private final static String EXTRA_THUMBNAILS = "thumbnails";
    private final static String EXTRA_SELECT_POSITION = "select_position";

    /**
     * Overload without thumbnails; each fragment then receives a null thumbnail.
     */
    public static void start(@NonNull Context ctx, ArrayList<String> imageList, int position) {
        start(ctx, imageList, null, position);
    }

    public static void start(@NonNull Context ctx, ArrayList<String> imageList, ArrayList<String> thumbnails, int position) {
        Intent intent = new Intent(ctx, BrowseImageActivity.class);
        intent.putStringArrayListExtra(EXTRA_PICTURE_LIST, imageList);
        intent.putStringArrayListExtra(EXTRA_THUMBNAILS, thumbnails);
        intent.putExtra(EXTRA_SELECT_POSITION, position);
        ctx.startActivity(intent);
        if(ctx instanceof Activity){
            ((Activity)ctx).overridePendingTransition(R.anim.anim_bottom_fade_in,R.anim.anim_dialog_fade_out);
        }
    }

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvPage)
    TextView tvPage;

    private List<BrowseImageFragment> fragments;
    private ArrayList<String> images;
    private ArrayList<String> thumbnails;
    private int position;

    @Override
    protected void init() {
        // The window background and navigation bar are set to black so the images sit on a dark
        // backdrop.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getWindow().setNavigationBarColor(Color.BLACK);
        setStatusBarStyle(0, false);

        images = getIntent().getStringArrayListExtra(EXTRA_PICTURE_LIST);
        thumbnails = getIntent().getStringArrayListExtra(EXTRA_THUMBNAILS);
        // The start position defaults to 0 when the extra is absent.
        position = getIntent().getIntExtra(EXTRA_SELECT_POSITION, 0);
        // Thumbnails are matched to images by index, so a length mismatch is rejected immediately.
        // For example, 5 images with 4 thumbnails throws here rather than failing later when the
        // fifth page is built.
        if (thumbnails != null && images.size() != thumbnails.size()) {
            throw new IllegalStateException("count of images is not the same as count of thumbnails");
        }
    }

    @Override
    protected void initView() {
        fragments = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            String image = images.get(i);
            String thumbnail = null;
            if (thumbnails != null) {
                thumbnail = thumbnails.get(i);
            }
            fragments.add(BrowseImageFragment.newInstance(image, thumbnail));
        }
        // The offscreen limit equals the page count, so each page is kept once created and none is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                upPagerIndicator();
            }
        });
        // Sets the counter once before any page-change event arrives.
        upPagerIndicator();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initData() {
        viewPager.setAdapter(new GeneralFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Passing false jumps straight to the start page without a scroll animation.
        viewPager.setCurrentItem(position,false);
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.browse_image_display;
    }

    private void upPagerIndicator() {
        // The counter is 1-based; for example, item 2 of 5 pages reads 3/5.
        tvPage.setText(String.format("%s/%s"
                , viewPager.getCurrentItem() + 1, fragments.size()));
    }

    @OnClick(R.id.tvSavePic)
    void tvSavePic() {
        // Guards against an empty list, where getCurrentItem would have no fragment to index.
        if (fragments.size() == 0) return;
        fragments.get(viewPager.getCurrentItem()).savePicture();
    }

    @Override
    public void finish() {
        // The exit transition mirrors the entry pair used in start; it is applied after
        // super.finish so that it covers this closing.
        super.finish();
        overridePendingTransition(R.anim.anim_dialog_fade_in,R.anim.anim_bottom_fade_out);
    }
}
