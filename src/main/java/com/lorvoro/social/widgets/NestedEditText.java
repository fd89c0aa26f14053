/*
 * An EditText that stops parent views from intercepting touches when its text is taller than the
 * field, so the field can scroll its own content.
 */
package com.lorvoro.social.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class NestedEditText extends AppCompatEditText {

    public NestedEditText(Context context) {
        super(context);
    }

    public NestedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Estimates text height as line count times line height; e.g. 6 lines of 40 px in a 200 px
        // field give 240, which triggers the request.
        if(getLineCount() * getLineHeight() > getHeight()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onTouchEvent(event);
    }
}
