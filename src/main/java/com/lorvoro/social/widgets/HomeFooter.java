/*
 * Acts as a load-more footer for SmartRefreshLayout by drawing a white bar that grows outward from
 * the centre. While the user drags, onMoving sets progress from the drag percent. After release,
 * onReleased starts a self-driven loop in onDraw that advances progress each frame until onFinish
 * resets it. Most other RefreshFooter callbacks are empty or return fixed values.
 */
package com.lorvoro.social.widgets;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class HomeFooter extends View implements RefreshFooter {

    private Paint paint = new Paint();
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private float progress;
    /**
     * True from release until finish; while it is set, drag updates are ignored and onDraw keeps
     * invalidating itself.
     */
    private boolean animating;

    public HomeFooter(Context context) {
        this(context, null);
    }

    public HomeFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        // Passes false to the kernel's request for default content translation for this footer.
        kernel.requestDefaultTranslationContentFor(this, false);
    }

    @Override
    public void onHorizontalDrag(float percentX, int offset, int extendAmount) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendAmount) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {

        animating = false;
        progress = 0;
        invalidate();

        // Returns 0 as the time in milliseconds the finish step needs.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

        // 释放后动画进行中，不再跟随拖动
        if (animating) {
            return;
        }

        // Caps progress at 1 so overdrag past the footer height cannot widen the bar beyond the
        // view.
        progress = Math.min(percent, 1f);
        invalidate();
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

        animating = true;
        progress = 0;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Maps progress to a triangle that peaks in the middle: 0 and 1 give 0, 0.25 gives 0.5 and
        // 0.5 gives 1. ArgbEvaluator then blends from 0xffffff, which is white with zero alpha, to
        // opaque white, so the bar is most opaque halfway through a sweep.
        float increaseProgress = 1 - Math.abs((0.5f - progress)) * 2;
        int color = (int) argbEvaluator.evaluate(increaseProgress, 0xffffff, 0xffffffff);

        paint.setColor(color);

        float widthSpace = getWidth() / 2f;
        // The bar covers a progress fraction of the width, centred; e.g. width 400 and progress
        // 0.25 give left 150 and right 250.
        float left = widthSpace - widthSpace * progress;
        float top = 0;
        float right = widthSpace + widthSpace * progress;
        float bottom = getHeight();

        canvas.drawRect(left, top, right, bottom, paint);

        // Each animated frame adds 0.03 and wraps back to 0 once past 1, so one sweep takes about
        // 34 frames. Calling invalidate from onDraw keeps the loop running until onFinish clears
        // the flag.
        if (animating) {
            progress += 0.03F;
            progress = progress > 1 ? 0f : progress;
            invalidate();
        }
    }
}
