/*
 * Cancels half the slide of the outgoing page by shifting it back by half its width times the
 * progress, so it leaves at half speed. Forward pages are left untouched.
 */
package com.lorvoro.social.tools.transformers;

import android.view.View;

/**
 * 视差效果，上一页以一半的距离移开，下一页不做变换
 */
public class ParallaxPageTransformer extends SimplePageTransformer {

    @Override
    public void transformPrevious(View page, float position) {
        page.setTranslationX(page.getWidth() * position / 2);
    }

    @Override
    public void transformForward(View page, float position) {

    }

    @Override
    public void resetTransform(View page) {
        page.setTranslationX(0);
    }
}
