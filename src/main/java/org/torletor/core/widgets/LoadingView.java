/*
 * Draws a three-quarter arc that turns once per second. onDraw reads the uptime clock and asks for
 * the next frame while the view is visible. Stroke width and the wished size scale with the
 * display density, and setStrokeColor repaints at once.
 */
package org.torletor.core.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A turning arc shown while something loads.
 */
public class LoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF999999);
    }

    public void setStrokeColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wishes for 24dp on each side. resolveSize lets an exact size or a smaller limit from the
        // parent take precedence.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An inset of a full stroke width keeps the round caps inside the view.
        float inset = paint.getStrokeWidth();
        // The arc uses the shorter side and is anchored at the top-left, so a wide view draws it
        // at the left.
        float side = Math.min(getWidth(), getHeight());
        oval.set(inset, inset, side - inset, side - inset);
        // uptimeMillis modulo 1000, times 0.36, maps each second onto 0 to 360 degrees: at 250 ms
        // the arc starts at 90 degrees.
        float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
        canvas.drawArc(oval, start, 270, false, paint);
        // This checks only this view's own visibility flag, not its parents'.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
