/*
 * A ClickableSpan drawn in a given color without underline. It reports clicks on the span and
 * clicks elsewhere on the TextView to one callback. The constructor installs a click listener on
 * the TextView. The isSpanClicked flag links the two handlers: once the span's onClick sets it,
 * the listener's next call clears it and skips onTextViewClick, so that click is reported only as
 * a span click.
 */
package com.lorvoro.social.tools.text.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

public class FixedClickableSpan extends ClickableSpan {
    private TextView textView;//必须设置 不然会导致点击事件失效
    private ClickEventCallback clickEventCallback;//事件监听
    private int color;
    private boolean isSpanClicked; //是否被点击


    public FixedClickableSpan(TextView textView, @ColorInt int color) {
        this.textView = textView;
        this.color = color;

        initialize();
    }

    private void initialize() {
        //设置textView的点击事件（必须设置，不然会导致点击事件失效）
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSpanClicked) {
                    isSpanClicked = false;
                } else {
                    if (clickEventCallback != null) clickEventCallback.onTextViewClick();
                }
            }
        });
    }

    /**
     * 设置点击监听事件的接口，返回对象，便于链式操作
     *
     * @param clickEventCallback
     * @return
     */
    public FixedClickableSpan setClickEventCallback(ClickEventCallback clickEventCallback) {
        this.clickEventCallback = clickEventCallback;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Sets the flag before notifying, so the TextView listener that follows treats this tap as
        // already handled.
        isSpanClicked = true;
        if (clickEventCallback != null) {
            clickEventCallback.onSpanClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        //去掉下划线（不去掉的话，带有ClickableSpan的文本部分下面会有下划线）
        ds.setUnderlineText(false);
    }

    public interface ClickEventCallback {
        /**
         * 点击ClickableSpan文本
         */
        void onSpanClick();

        /**
         * 点击TextView
         */
        void onTextViewClick();
    }


}
