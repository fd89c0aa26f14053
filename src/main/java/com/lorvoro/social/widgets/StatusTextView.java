/*
 * Text view that switches between two preset looks, each made of a text, a text color and a
 * background resource, chosen by one boolean status. Both sets are read from layout attributes at
 * construction, and updateDisplay applies the set that the flag picks whenever the flag is set.
 */
package com.lorvoro.social.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorvoro.social.R;

public class StatusTextView extends AppCompatTextView {

    /**
     * Picks the first value set when true and the second when false; it defaults to true when
     * attributes are read.
     */
    private boolean isFirstStatus;
    private int firstTextColor;
    private int secondTextColor;
    private int firstBgResId;
    private int secondBgResId;
    private String firstText;
    private String secondText;

    public StatusTextView(Context context) {
        this(context, null);
    }

    public StatusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resolveAttributes(context, attrs);
    }

    private void resolveAttributes(Context context, AttributeSet attrs) {
        // Without attributes nothing is read and updateDisplay is not called, so the fields keep
        // Java defaults (false, 0, null) until setFirstStatus is called.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusTextView);
            isFirstStatus = typedArray.getBoolean(3, true);
            firstTextColor = typedArray.getColor(2, Color.WHITE);
            secondTextColor = typedArray.getColor(6, Color.WHITE);
            firstBgResId = typedArray.getResourceId(0, 0);
            secondBgResId = typedArray.getResourceId(4, 0);
            firstText = typedArray.getString(1);
            secondText = typedArray.getString(5);
            typedArray.recycle();
            // Runs after recycle because every value it needs has already been copied into fields.
            updateDisplay();
        }
    }

    public boolean isFirstStatus() {
        return isFirstStatus;
    }

    /**
     * All three properties are reapplied on every call, even when the status does not change.
     */
    public void setFirstStatus(boolean firstStatus) {
        isFirstStatus = firstStatus;
        updateDisplay();
    }

    private void updateDisplay() {
        setTextColor(isFirstStatus ? firstTextColor : secondTextColor);
        setText(isFirstStatus ? firstText : secondText);
        // Passing 0 here, the default when no background attribute is given, removes the
        // background.
        setBackgroundResource(isFirstStatus ? firstBgResId : secondBgResId);
    }
}
