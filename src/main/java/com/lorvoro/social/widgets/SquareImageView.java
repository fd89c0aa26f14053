/*
 * Rounded-corner image view that makes itself square unless given an exact height, and carries an
 * optional string tag read from XML.
 */
package com.lorvoro.social.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.torletor.core.R;
import org.torletor.core.widgets.RoundCornerImageView;

public class SquareImageView extends RoundCornerImageView {

    private String customTag;

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);
            // Reads the first attribute of the SquareImageView styleable; customTag stays null
            // when no attributes are given or the attribute is absent.
            customTag = ta.getString(0);
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Without an exact height the width spec is reused for the height, so the view comes out
        // as tall as it is wide; an exact height is kept as given.
        if (heightMode != MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public String getCustomTag() {
        return customTag;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }
}
