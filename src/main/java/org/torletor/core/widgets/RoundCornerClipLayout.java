/*
 * Clips everything its children draw to a rounded rectangle the size of the frame. The path is
 * rebuilt on every dispatchDraw, so it follows size changes.
 */
package org.torletor.core.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import org.torletor.core.R;

/**
 * Frame whose children are clipped to rounded corners of app:roundCornerSize.
 */
public class RoundCornerClipLayout extends FrameLayout {

    private final Path path = new Path();
    private float radius;

    public RoundCornerClipLayout(Context context) {
        this(context, null);
    }

    public RoundCornerClipLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerClipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerClipLayout);
            // getDimension converts the value into pixels. A missing value, or a view built in
            // code, gives 0, which turns clipping off.
            radius = ta.getDimension(R.styleable.RoundCornerClipLayout_roundCornerSize, 0);
            ta.recycle();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A radius of zero or less skips both the path and the clip.
        if (radius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        path.reset();
        path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // save and restore limit the clip to the children. The frame's background is drawn before
        // dispatchDraw and its foreground after it, so neither is clipped.
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
