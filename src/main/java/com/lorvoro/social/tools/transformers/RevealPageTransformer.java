/*
 * Keeps the outgoing page fixed on screen by cancelling its scroll offset. The incoming page's
 * container slides in, but its first child is shifted back by the same distance, so that content
 * stays still and is revealed. Pages must be ViewGroups with at least one child.
 */
package com.lorvoro.social.tools.transformers;

import android.view.View;
import android.view.ViewGroup;

/**
 * This class slides and hides adjacent pages.
 */
public class RevealPageTransformer extends SimplePageTransformer {

    @Override
    public void transformPrevious(View page, float position) {
        page.setTranslationX(page.getWidth() * position);
    }

    @Override
    public void transformForward(View page, float position) {
        ViewGroup innerView = (ViewGroup) page;
        innerView.getChildAt(0)
                .setTranslationX(-page.getWidth() * (1 - position));
    }

    @Override
    public void resetTransform(View page) {
        page.setTranslationX(0f);
        ViewGroup innerView = (ViewGroup) page;
        // Both the page and its first child are reset, since either may have been translated.
        innerView.getChildAt(0).setTranslationX(0f);
    }
}
