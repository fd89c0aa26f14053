package com.lorvoro.social.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.torletor.core.tools.DimensionHelper;

/**
 * Small circular progress arc used by the pull-down header. While not loading it draws a clockwise
 * arc from the top whose sweep is progress times 360 degrees. After start it spins an arc that
 * grows to a full circle and then shrinks, redrawing itself every frame until reset. The view is
 * always measured as a 20dp square and the arc is inset by half the stroke width so it is not
 * clipped.
 */
public class RefreshView extends View {

    private Paint paint;
    private float cx, cy;
    private float radius;
    private float progress;
    private boolean isLoading;
    private float fraction;
    private float strokeWidth;
    private float left, top, right, bottom;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = 1.5f * DimensionHelper.getDensity();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(isLoading) {
            // Rotates the arc by one full turn per cycle, starting from the top.
            canvas.rotate(-90 + 360 * fraction, cx, cy);
            float startAngle, sweepAngle;
            // The first half grows the sweep from 0 to 360, e.g. fraction 0.25 gives 180; the
            // second half moves the start forward and shrinks the sweep, e.g. 0.75 gives start 180
            // and sweep 180.
            if(fraction < 0.5f) {
                startAngle = 0;
                sweepAngle = 360 * fraction * 2;
            } else {
                startAngle = 360 * (fraction - 0.5f) * 2;
                sweepAngle = 360 - startAngle;
            }
            canvas.drawArc(left, top, right, bottom, startAngle, sweepAngle, false, paint);
            // About 84 frames per cycle before fraction wraps back to 0.
            fraction += 0.012f;
            if(fraction > 1) {
                fraction =  0;
            }
            // Keeps requesting frames while loading; only reset stops the loop.
            invalidate();
        } else {
            canvas.drawArc(left, top, right, bottom, -90, 360 * progress, false, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs so width and height are both exactly 20dp, which is also why
        // cy can be taken from the width.
        int size = MeasureSpec.makeMeasureSpec(DimensionHelper.dip2px(20), MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cx = w / 2f;
        cy = w / 2f;
        radius = ( w - strokeWidth) / 2f;
        left = top = strokeWidth / 2;
        right = bottom = w - strokeWidth / 2;
    }

    public void start() {
        isLoading = true;
        fraction = 0;
        invalidate();
    }

    public void setProgress(float progress) {
        if(progress > 1) {
            progress = 1;
        }
        // Skips the redraw when the clamped value is unchanged.
        if(this.progress == progress) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    public void reset() {
        this.progress = 0;
        this.fraction = 0;
        isLoading = false;
        invalidate();
    }
}
