/*
 * Static helpers that animate a view's scale and alpha for press and selection feedback.
 */
package com.lorvoro.social.widgets;

import android.animation.ValueAnimator;
import android.view.View;

public class SelectionAnimationUtils {

    public static void classicPressedEffect(View targetView, int duration) {
        // Shrinks to 95% and back within one duration.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0.95f, 1f);
        valueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            targetView.setScaleX(value);
            targetView.setScaleY(value);
        });
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    public static void zoomFadeEffect(View targetView, boolean selected, boolean animated, int duration) {
        float targetValue = selected ? 1.0f : 0;
        // Selected gives target 1 and zoom 1; unselected gives target 0 and zoom 2, so a
        // deselected view fades out while growing to double size.
        float zoomValue = Math.abs(targetValue - 2);
        if (animated) {
            // A ViewPropertyAnimator starts on its own at the next frame, so no start call is
            // needed.
            targetView
                    .animate()
                    .setDuration(duration)
                    .scaleX(zoomValue)
                    .scaleY(zoomValue)
                    .alpha(targetValue);
        } else {
            targetView.setAlpha(targetValue);
            targetView.setScaleX(zoomValue);
            targetView.setScaleY(zoomValue);
        }
        // Only a selected view stays enabled, so a faded-out view does not respond to clicks.
        targetView.setEnabled(targetValue == 1.0f);
    }
}
