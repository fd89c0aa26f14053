/*
 * Sets the image view's height from the width the parent offers, before the view measures itself.
 */
package org.torletor.core.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import org.torletor.core.R;

/**
 * Image view whose height is its width times app:heightRatio (1 by default).
 */
public class RatioImageView extends AppCompatImageView {

    private float ratio = 1f;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
            // A missing attribute falls back to 1, a square. A view created in code has no attrs
            // and keeps the field's default of 1.
            ratio = ta.getFloat(R.styleable.RatioImageView_heightRatio, 1f);
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is always EXACTLY the width times the ratio, truncated by the cast: a
        // width of 300 with a ratio of 0.75 gives 225, and 301 with 0.5 gives 150.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY));
    }
}
