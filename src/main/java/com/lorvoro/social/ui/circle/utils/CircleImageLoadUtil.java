/*
 * Shows a list of photo URLs, with matching thumbnail URLs, in a ViewPager2 and ties a page
 * indicator to it. The pager's adapter is created the first time and reused on later calls.
 */
package com.lorvoro.social.ui.circle.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lorvoro.social.tools.transformers.ParallaxPageTransformer;
import com.lorvoro.social.ui.circle.adapters.CirclePhotoPreviewAdapter;
import com.lorvoro.social.ui.home.components.widgets.PagerIndicator;

import java.util.List;

public class CircleImageLoadUtil {

    public static void load(ViewPager2 vp, PagerIndicator indicator,
                             List<String> urls, List<String> thumbUrls) {
        // Jumps back to the first page without animation, so a new photo set opens at its start.
        vp.setCurrentItem(0, false);
        RecyclerView.Adapter adapter = vp.getAdapter();
        if (adapter == null) {
            CirclePhotoPreviewAdapter pagerAdapter = new CirclePhotoPreviewAdapter(vp.getContext());
            pagerAdapter.setData(urls, thumbUrls);
            vp.setPageTransformer(new ParallaxPageTransformer());
            vp.setAdapter(pagerAdapter);
        } else {
            ((CirclePhotoPreviewAdapter)adapter).setData(urls, thumbUrls);
        }
        // Runs last, once the pager has its adapter and the new data.
        indicator.setupWithViewPager2(vp);
    }
}
