/*
 * Draws a vertical scroll thumb that follows a RecyclerView and can be dragged to jump through its
 * items. The thumb's top is progress times the free height, so progress 0 pins it to the top and 1
 * to the bottom. Scroll events animate progress toward the list's position through a
 * ValueTransitionEngine whose updates redraw the view, while touches set progress directly and
 * scroll the list to the matching item.
 */
package com.lorvoro.social.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.torletor.core.tools.DimensionHelper;
import org.torletor.core.tools.animation.ValueTransitionEngine;

public class RecyclerViewSlider extends View {

    private Paint paint;
    private int sliderHeight;
    private RecyclerView recyclerView;
    private float progress;
    private int maxSlideRange;
    private ValueTransitionEngine transitionEngine;

    public RecyclerViewSlider(Context context) {
        this(context, null);
    }

    public RecyclerViewSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        sliderHeight = DimensionHelper.dip2px(40);
        transitionEngine = new ValueTransitionEngine();
        transitionEngine.setTransitionValueUpdateListener(new ValueTransitionEngine.TransitionValueUpdateListener() {
            @Override
            public void onTransitionValueUpdate(float currentValue) {
                progress = currentValue;
                invalidate();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Free travel for the thumb; with a height of 400px and a 40px thumb it is 360px, so at
        // progress 1 the thumb's bottom meets the view's bottom.
        maxSlideRange = h - sliderHeight;
    }

    public void setupWithRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fraction of the scrollable distance already scrolled, e.g. offset 300 with range
                // 1300 and extent 700 gives 300 / 600 = 0.5.
                float newProgress = (
                        recyclerView.computeVerticalScrollOffset() * 1.0f
                                / (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()));
                // Duration grows with the size of the jump: moving from 0.2 to 0.7 gives 0.5 * 20
                // = 10.
                transitionEngine.start(progress, newProgress, (int) (Math.abs(newProgress - progress) * 20));
            }
        });
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = maxSlideRange * progress;
        float bottom = top + sliderHeight;
        canvas.drawRect(0, top, getWidth(), bottom, paint);
        // Advances the transition from the draw pass; the listener set in the constructor stores
        // each value and invalidates, which leads to the next draw.
        transitionEngine.computeTransitionValue();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps a scrolling parent from taking over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        // With a height of 400px and a 40px thumb, touching y=200 gives (200 - 20) / (360 + 20),
        // about 0.47; the result is then clamped to 0..1.
        float newProgress = (event.getY() - sliderHeight / 2f) / (this.maxSlideRange + sliderHeight / 2f);
        if (newProgress < 0) {
            newProgress = 0;
        } else if (newProgress > 1) {
            newProgress = 1;
        }
        this.progress = newProgress;
        invalidate();
        // Requires setupWithRecyclerView and an attached adapter; progress 1 maps to the last index.
        recyclerView.scrollToPosition((int) ((recyclerView.getAdapter().getItemCount() - 1) * progress));
        return true;
    }
}
