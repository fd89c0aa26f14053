/*
 * Clips only what onDraw paints, meaning the image, to a rounded rectangle over the whole view.
 * The background is drawn before onDraw and stays square.
 */
package org.torletor.core.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import org.torletor.core.R;

/**
 * Image view clipped to rounded corners of app:roundCornerSize.
 */
public class RoundCornerImageView extends AppCompatImageView {

    private final Path path = new Path();
    private float radius;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
            // getDimension converts the value into pixels. A missing value, or a view built in
            // code, gives 0.
            radius = ta.getDimension(R.styleable.RoundCornerImageView_roundCornerSize, 0);
            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of zero or less draws the image unclipped, with no path work.
        if (radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        path.reset();
        // The path covers the full view bounds, not the padded area, so padding shrinks the image
        // while the rounded corners stay at the view's edges.
        path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
