/*
 * Fills two curved corner patches along the top edge, each as wide and tall as the view's height,
 * and makes the hosting activity's window background black once attached. onSizeChanged rebuilds
 * both paths from the new size, and onDraw only fills whatever paths that last layout produced, so
 * a size change must come before any draw.
 */
package rong.sight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws curved corner patches at the top left and top right of the view.
 */
public class DecorationPatchView extends View {

    /**
     * Outlines of the corner patches.
     */
    private Path leftNotchPath;
    private Path rightNotchPath;

    /**
     * Paint for drawing the patches.
     */
    private Paint paint;

    public DecorationPatchView(Context context) {
        this(context, null);
    }

    public DecorationPatchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecorationPatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Initialize.
     *
     * @param context Context.
     */
    private void initialize(Context context) {
        // Anti-aliasing smooths the curved edges; colour and style stay at Paint defaults, so each
        // patch is filled solid.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Contexts that are not an Activity itself skip the window change entirely.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);

        leftNotchPath = new Path();
        leftNotchPath.moveTo(0, h);
        // Both control points sit at the corner, so with h = 60 the curve bows from (0, 60) toward
        // (0, 0) and ends at (60, 0).
        leftNotchPath.cubicTo(0, 0, 0, 0, h, 0);
        leftNotchPath.lineTo(0, 0);
        leftNotchPath.close();

        rightNotchPath = new Path();
        rightNotchPath.moveTo(w, h);
        // Mirrors the left patch: with w = 1080 and h = 60 it runs from (1080, 60) to (1020, 0),
        // then back to the corner.
        rightNotchPath.cubicTo(w, 0, w, 0, w - h, 0);
        rightNotchPath.lineTo(w, 0);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(leftNotchPath, paint);
        canvas.drawPath(rightNotchPath, paint);
    }
}
