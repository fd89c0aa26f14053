package com.lorvoro.social.tools.transformers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Implements both the ViewPager and ViewPager2 transformer interfaces, so one subclass works with
 * either pager.
 */
public abstract class SimplePageTransformer implements ViewPager2.PageTransformer, ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View view, float position) {
        // Positions -1..0 are the outgoing page and 0..1 the incoming one, each turned into 0..1
        // progress. At 0, or beyond ±1, the page is reset, which clears transforms on pages that
        // have settled or moved off screen.
        if (position < 0f && position >= -1f) {
            transformPrevious(view, Math.abs(position));
        } else if (position > 0f && position <= 1f) {
            transformForward(view, 1f - position);
        } else {
            resetTransform(view);
        }
    }

    /**
     * Applies transform to the previous page.
     *
     * @param page     page view
     * @param position a value from 0 to 1 representing the progress of the effect.
     */
    public abstract void transformPrevious(View page, float position);

    /**
     * Applies transform to the forward page.
     *
     * @param page     page view
     * @param position a value from 0 to 1 representing the progress of the effect.
     */
    public abstract void transformForward(View page, float position);

    /**
     * Resets transform.
     *
     * @param page page view
     */
    public abstract void resetTransform(View page);
}
