/*
 * Watches every global layout of the content view and resizes it to the window's visible frame.
 * assistActivity attaches one listener and keeps no handle to it, so the listener stays for the
 * life of that view tree. The previous height is kept between layouts so that work is done only
 * when the visible height changes.
 */
package com.lorvoro.social.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen activity's content above the soft keyboard (Android issue 5497, where
 * adjustResize does nothing under a translucent status bar): the content's height follows the
 * visible part of the window.
 */
public class AndroidBug5497Workaround {

    /**
     * The new instance is kept alive only by the layout listener that its constructor registers.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private final View childOfContent;
    private final FrameLayout.LayoutParams layoutParams;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        // This needs setContentView to have run already: the content frame's first child is the
        // layout root, and its params must be FrameLayout.LayoutParams or the cast throws.
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        layoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom of the visible frame serves as the usable height, because the content is laid
        // out from the top of the window.
        int usableHeightNow = r.bottom;
        // Repeated passes at the same height are skipped, and so are frames that are not measured
        // yet (bottom 0).
        if (usableHeightNow == usableHeightPrevious || usableHeightNow <= 0) {
            return;
        }
        int fullHeight = childOfContent.getRootView().getHeight();
        // More than a quarter of the screen hidden: the keyboard is up.
        layoutParams.height = fullHeight - usableHeightNow > fullHeight / 4 ? usableHeightNow : FrameLayout.LayoutParams.MATCH_PARENT;
        childOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }
}
