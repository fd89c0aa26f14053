/*
 * Pull-down header for SmartRefreshLayout built in code from a circular RefreshView and a status
 * label placed side by side, centered, with vertical padding. The arc fills in as the user drags
 * past half the header height, spins while refreshing, and shows a result text when the refresh
 * ends. The refresh layout drives it through onMoving, onStartAnimator, onFinish and
 * onStateChanged, while the remaining callbacks are left empty.
 */
package com.lorvoro.social.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class QinHeader extends LinearLayout implements RefreshHeader {

    private TextView textView;
    private RefreshView refreshView;

    public QinHeader(Context context) {
        this(context, null);
    }

    public QinHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QinHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshView = new RefreshView(context);
        addView(refreshView);
        textView = new TextView(context);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 10dp to pixels so the label keeps its gap from the spinner at any screen
        // density.
        linearParams.leftMargin = (int) (10 * density);
        textView.setTextSize(14f);
        textView.setTextColor(0xff888888);
        addView(textView, linearParams);
        int paddingValue = (int) (16 * density);
        setPadding(0, paddingValue, 0, paddingValue);
        setGravity(Gravity.CENTER);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header down together with the content instead of keeping it fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // The first half of the drag draws nothing new; the arc keeps whatever progress it last
        // had until it is reset on None.
        if(percent < 0.5f) {
            return;
        }
        // Maps 0.5..1 to 0..1, e.g. percent 0.75 gives 0.5, a half circle; past 1 the value
        // exceeds 1 and RefreshView clamps it.
        float realPercent = (percent - 0.5f) * 2;
        refreshView.setProgress(realPercent);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight) {
        refreshView.start();
        textView.setText("正在刷新");
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        textView.setText(success ? "刷新完成" : "刷新失败");
        // The refresh layout waits this many milliseconds, showing the result text, before closing
        // the header.
        return 100;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
                // None resets the spinner and then falls through into the next case, so the label
                // also returns to the pull-down text.
                refreshView.reset();
            case PullDownToRefresh:
                textView.setText("下拉刷新");
                break;
        }
    }
}
