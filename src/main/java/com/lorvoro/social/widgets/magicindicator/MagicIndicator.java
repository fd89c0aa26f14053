/*
 * Hosts one CommonNavigator as its only child and forwards the three pager callbacks to it, which
 * ViewPagerHelper feeds from a ViewPager. While no navigator is set, every callback is dropped, so
 * page changes that arrive before setNavigator are lost.
 */
package com.lorvoro.social.widgets.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorvoro.social.widgets.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * A tab strip above a pager: it shows its navigator and passes the pager's page changes on to it
 * (see {@link ViewPagerHelper#bind}).
 */
public class MagicIndicator extends FrameLayout {

    /**
     * Null until setNavigator is called; each forwarding method checks it before use.
     */
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        // Clears the old navigator first, so a second call replaces it rather than stacking;
        // passing null leaves the indicator empty.
        removeAllViews();
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
