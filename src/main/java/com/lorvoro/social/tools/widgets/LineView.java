/*
 * Draws a dashed horizontal line across the full width of the view, centred vertically, with a
 * stroke half as thick as the view is tall. Colour, dash length and gap come from the LineView
 * attributes, defaulting to black and 6 dp each. onSizeChanged rebuilds the path, and onDraw
 * strokes it.
 */
package com.lorvoro.social.tools.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorvoro.social.R;

import org.torletor.core.tools.DimensionHelper;

public class LineView extends View {

    private Paint paint;

    private Path path;

    private float strokeWidth;

    private int lineColor = Color.BLACK;

    private float dotWidth = DimensionHelper.dip2px(6.0F);

    private float dotDistance = DimensionHelper.dip2px(6.0F);

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineView);
            lineColor = typedArray.getColor(R.styleable.LineView_lineColor, lineColor);
            dotWidth = typedArray.getDimension(R.styleable.LineView_dotWidth, dotWidth);
            dotDistance = typedArray.getDimension(R.styleable.LineView_dotDistance, dotDistance);
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        // The dash pattern is fixed here: dotWidth drawn, then dotDistance empty, repeating, with
        // phase 0 so the line starts with a dash.
        PathEffect effects = new DashPathEffect(new float[]{dotWidth, dotDistance}, 0);
        paint.setPathEffect(effects);
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With a zero width or height the path is left alone and strokeWidth keeps its old value,
        // which is 0 before the first real size.
        if (0 == w || 0 == h)
            return;

        // The stroke is centred on the path, so with a height of 4 px the stroke is 2 px at y = 2
        // and covers y 1 to 3.
        strokeWidth = h / 2f;
        path.reset();
        path.moveTo(0, strokeWidth);
        path.rLineTo(getWidth(), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing until onSizeChanged has seen a non-zero size.
        if (0 == strokeWidth)
            return;
        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(path, paint);
    }
}
