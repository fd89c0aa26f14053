/*
 * Implements an edge-swipe back gesture. A touch starting in a narrow strip at the left edge is
 * captured. Dragging pulls out a dark curved tab with a white arrow at the finger's height, and
 * releasing animates the tab back and may call the host activity's back handling. The touch
 * handlers write currentTouchX and currentTouchY, dispatchDraw draws the children and then the tab
 * from those values, and a ValueTransitionEngine listener lowers currentTouchX after release. The
 * ratio of currentTouchX to curveMaxWidth drives the tab's alpha and the arrow's shape.
 */
package org.torletor.core.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import org.torletor.core.tools.animation.ValueTransitionEngine;

public class SwipeBackLayout extends FrameLayout {

    /**
     * 左边缘感应的宽度
     */
    private float leftTouchRange;

    /**
     * 弧的高度的一半
     */
    private float curveHalfHeight;

    /**
     * 弧的最大宽度
     */
    private float curveMaxWidth;

    /**
     * 当前触摸点的X
     */
    private float currentTouchX;

    /**
     * 当前触摸点的Y
     */
    private float currentTouchY;

    /**
     * 箭头X轴范围
     */
    private float arrowXRange;

    /**
     * 箭头Y轴范围
     */
    private float arrowYRange;

    /**
     * 触发返回动作的限制距离
     */
    private float triggerLimitSize;

    /**
     * 上一次开始触摸时的毫秒数
     */
    private long lastStartTouchMillis;

    /**
     * Shared by the curve and the arrow; its stroke width and round caps matter only for the
     * arrow, which is drawn in STROKE style.
     */
    private Paint paint;
    private Path path;

    /**
     * Animates currentTouchX back towards zero after the finger lifts; its listener is set in
     * initialize.
     */
    private ValueTransitionEngine valueTransitionEngine;
    private Interpolator interpolator;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        // System density converts the dp sizes below into pixels; at density 3 the edge strip is
        // 48px and the tab at most 78px wide.
        float density = Resources.getSystem().getDisplayMetrics().density;

        leftTouchRange = 16 * density;
        curveHalfHeight = 100 * density;
        curveMaxWidth = 26 * density;
        arrowXRange = arrowYRange = 6 * density;
        // The same 2dp value also serves as the arrow's stroke width.
        triggerLimitSize = 2 * density;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        paint.setStrokeWidth(triggerLimitSize);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        valueTransitionEngine = new ValueTransitionEngine();
        interpolator = new AccelerateInterpolator();
        valueTransitionEngine.setTransitionValueUpdateListener(new ValueTransitionEngine.TransitionValueUpdateListener() {
            @Override
            public void onTransitionValueUpdate(float value) {
                // The engine value is normalised, passed through AccelerateInterpolator (t
                // squared) and scaled back; a value of 13 with a 26 maximum gives t 0.5, then
                // 0.25, then 6.5.
                float t = value / curveMaxWidth;
                currentTouchX = interpolator.getInterpolation(t) * curveMaxWidth;
                invalidate();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Asks the parent not to intercept, on every event, so an enclosing scroll container does
        // not take over the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a down inside the left strip is taken from the children; other downs pass
                // through to them.
                return ev.getX() < leftTouchRange;
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Pull ratio from 0 to 1; at 0 the curve has zero width and zero alpha, so nothing shows.
        float t = currentTouchX / curveMaxWidth;

        //绘制弧形
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        // Must follow setColor, which would reset alpha to opaque; alpha peaks at 200 of 255 at
        // full pull, and t 0.5 gives 100.
        paint.setAlpha((int) (200 * t));
        path.reset();

        // The tab spans curveHalfHeight above and below the finger: it starts on the left edge at
        // topY, bulges out to (currentTouchX, currentTouchY) and returns to the edge at
        // currentTouchY + curveHalfHeight.
        float topY = currentTouchY - curveHalfHeight;
        float curveEndX = currentTouchX;
        float curveEndY = currentTouchY;
        path.moveTo(0, topY);
        path.cubicTo(0, topY + curveHalfHeight / 2, curveEndX, curveEndY - curveHalfHeight / 3, curveEndX, curveEndY);
        path.cubicTo(curveEndX, curveEndY + curveHalfHeight / 3, 0, curveEndY + curveHalfHeight / 2, 0, curveEndY + curveHalfHeight);
        path.close();
        canvas.drawPath(path, paint);

        if (t != 0) {
            //绘制箭头
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFFFFFFF);
            path.reset();

            // The first half of the pull grows the arrow's vertical arms and the second half its
            // horizontal depth: at t 0.25 the arms are 3dp tall with no depth, and at t 0.75 they
            // are 6dp tall and 3dp deep.
            float arrowXFraction = t - 0.5f> 0 ? (t - 0.5f) * 2 : 0;
            float arrowYFraction = t < 0.5f ? t * 2 : 1;
            float arrowXLength = arrowXRange * arrowXFraction;
            float arrowYLength = arrowYRange * arrowYFraction;
            // The tip sits near half the tab's width, shifted left by part of the depth, and the
            // arms start arrowXLength to its right, so the chevron points left.
            float arrowEndX = currentTouchX / 2 - arrowXLength / 1.6f;
            float arrowStartX = arrowEndX + arrowXLength;
            float arrowStartY = currentTouchY - arrowYLength;
            float arrowEndY = currentTouchY;
            float arrowBottomY = currentTouchY + arrowYLength;
            path.moveTo(arrowStartX, arrowStartY);
            path.lineTo(arrowEndX, arrowEndY);
            path.lineTo(arrowStartX, arrowBottomY);

            canvas.drawPath(path, paint);
        }

        // Called after each frame is drawn; the listener set in initialize calls invalidate, which
        // requests the next frame.
        valueTransitionEngine.computeTransitionValue();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastStartTouchMillis = System.currentTimeMillis();
                // Records the start time for the quick-swipe check; returning false outside the
                // strip means no further events of that gesture arrive here.
                return event.getX() < leftTouchRange;
            }
            case MotionEvent.ACTION_MOVE: {
                // A new move pauses any running release animation so the finger controls the tab
                // again.
                valueTransitionEngine.pause();
                currentTouchY = event.getY();
                // The tab follows at a quarter of the finger's distance, capped at curveMaxWidth;
                // x 80 gives 20, and x 120 gives 30, which the cap then lowers.
                currentTouchX = event.getX() / 4;
                if (currentTouchX > curveMaxWidth) {
                    currentTouchX = curveMaxWidth;
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Animates from the current width down to 0; the third argument is twice the
                // width, so 20 gives 40.
                valueTransitionEngine.start(currentTouchX, 0f, (int) (currentTouchX * 2));
                checkBackAction();
                return true;
            }
        }
        return true;
    }

    /**
     * Back is triggered by a quick flick, under 150 ms with the tab wider than triggerLimitSize,
     * or by a pull that reached the cap exactly; a 100 ms swipe to width 10 triggers it, while a
     * 400 ms swipe to width 20 of 26 does not.
     */
    private void checkBackAction() {
        long duration = System.currentTimeMillis() - lastStartTouchMillis;
        if (duration < 150 && currentTouchX > triggerLimitSize) {
            backAction();
        } else if (currentTouchX == curveMaxWidth) {
            backAction();
        }
    }

    private void backAction() {
        // Stops the release animation before leaving; back handling is only called when the
        // context is an Activity, so any other context does nothing here.
        valueTransitionEngine.end();
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }
}
