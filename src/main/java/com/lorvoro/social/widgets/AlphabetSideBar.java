/*
 * Draws a vertical strip of the letters A to Z, each in an equal slice of the view height, and
 * turns touches on it into letter selections. onSizeChanged sets the slice height, and
 * onTouchEvent passes the touch y to computePosition. computePosition maps y to a slice index,
 * reports changes through OnAlphabetChangedListener and redraws. onDraw highlights the selected
 * slice only while a touch is in progress, and OnUserTouchListener hears when a touch starts and
 * ends.
 */
package com.lorvoro.social.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AlphabetSideBar extends View {

    private boolean isTouching;
    /** 选中的位置*/
    private int which = -1;
    /** 每块符号的高度 */
    private float symbolHeight;

    private String[] alphabets = {
            "A", "B", "C", "D", "E","F",
            "G", "H", "I", "J", "K", "L",
            "M", "N","O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private int normalTextColor = 0xff666666;
    private int selectTextColor = 0xff000000;
    private int selectBgColor = 0x33000000;
    private Paint paint;

    private OnAlphabetChangedListener onAlphabetChangedListener;
    private OnUserTouchListener onUserTouchListener;

    public AlphabetSideBar(Context context) {
        this(context, null);
    }

    public AlphabetSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphabetSideBar(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float density = getContext().getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Splits the height evenly over the 26 letters, e.g. a 520 px tall view gives 20 px per
        // letter; computePosition divides the touch y by this value.
        symbolHeight = h * 1.0f / alphabets.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < alphabets.length; i++) {

            float x = getWidth();
            float top = i * symbolHeight;
            float bottom = top + symbolHeight;

            paint.setStyle(Paint.Style.FILL);
            // Centres the text vertically in its slice: from the slice midpoint it subtracts half
            // of (descent + ascent), which is negative, so the baseline moves down and the glyph
            // sits centred.
            float y = bottom - symbolHeight / 2F - (paint.descent() + paint.ascent()) / 2F;
            int textColor = normalTextColor;
            // The highlight appears only during a touch and only on the selected slice, and it is
            // drawn before the letter so the text stays on top.
            if (isTouching && i == which) {
                textColor = selectTextColor;
                paint.setColor(selectBgColor);
                canvas.drawRect(0, top, x, bottom, paint);
            }

            paint.setColor(textColor);
            // x / 2 is the horizontal centre because the paint uses centre text alignment.
            canvas.drawText(String.valueOf(alphabets[i]), x / 2, y, paint);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Asks parent views not to intercept this gesture, so a scrolling container does not take
        // vertical drags over the bar.
        getParent().requestDisallowInterceptTouchEvent(true);

        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (onUserTouchListener != null) {
                    onUserTouchListener.onUserTouch(true);
                }

                computePosition(event.getY());

                // Returning true on down claims the gesture, so the later move and up events are
                // delivered here.
                return true;
            case MotionEvent.ACTION_MOVE:
                computePosition(event.getY());

                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing both fields removes the highlight on the next draw; no letter change is
                // reported on release.
                isTouching = false;
                which = -1;

                if(onUserTouchListener != null) {
                    onUserTouchListener.onUserTouch(false);
                }

                invalidate();

                return true;
            default:
                return true;

        }

    }

    private void computePosition(float touchY) {

        // Maps y to a slice index and clamps it to 0..25, so drags above or below the bar select A
        // or Z; e.g. y = 45 with 20 px slices gives index 2, which is C.
        int which = (int) (touchY / symbolHeight);
        if (which < 0) which = 0;
        if (which >= alphabets.length) which = alphabets.length - 1;

        // Returns early while the finger stays in the slice already selected, so listeners and
        // redraws fire only when a touch begins or the slice changes.
        if (isTouching && this.which == which) {
            return;
        }
        isTouching = true;

        // 选中位置变化时通知
        if (this.which != which) {
            if (onAlphabetChangedListener != null) {
                onAlphabetChangedListener.onAlphabetChanged(alphabets[which]);
            }
        }
        this.which = which;

        invalidate();
    }

    public void setOnAlphabetChangedListener(OnAlphabetChangedListener onAlphabetChangedListener) {
        this.onAlphabetChangedListener = onAlphabetChangedListener;
    }

    public void setOnUserTouchListener(OnUserTouchListener onUserTouchListener) {
        this.onUserTouchListener = onUserTouchListener;
    }

    public interface OnAlphabetChangedListener {
        void onAlphabetChanged(String alphabet);
    }

    public interface OnUserTouchListener {
        void onUserTouch(boolean userTouching);
    }
}
