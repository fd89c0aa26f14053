/*
 * Switches a FrameLayout between its inflated content and three state views that it adds itself.
 * The constructor appends a spinner and two text notices, then calls showState(null). The public
 * show methods each pass one of those views to showState, which sets the visibility of every
 * child. The retry listener is reached only by a tap on the error notice, and the tap changes no
 * state by itself.
 */
package org.torletor.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Frame around a page's content that can show, in its place, a loading spinner, an empty notice or
 * an error notice whose tap retries. The children from the layout are the content, shown at first.
 */
public class DataStateLayout extends FrameLayout {

    private final LoadingView loadingView;
    private final TextView emptyView;
    private final TextView errorView;
    private OnTryAgainListener onTryAgainListener;

    public DataStateLayout(Context context) {
        this(context, null);
    }

    public DataStateLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataStateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingView = new LoadingView(context);
        emptyView = notice(context, "暂无数据");
        errorView = notice(context, "加载失败，点击重试");
        // The listener is read at tap time, so it can be set or replaced after construction.
        errorView.setOnClickListener(v -> {
            if (onTryAgainListener != null) {
                onTryAgainListener.onTryAgain();
            }
        });
        // The spinner is centred at its own measured size, while the notices fill the whole frame.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(emptyView);
        addView(errorView);
        // Children from the layout are added only after this constructor returns, so this call
        // just hides the three state views. The content stays visible because new children start
        // visible.
        showState(null);
    }

    private static TextView notice(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFF999999);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    public void showLoadingLayout() {
        showState(loadingView);
    }

    public void showContentLayout() {
        showState(null);
    }

    public void showEmptyLayout() {
        showState(emptyView);
    }

    public void showErrorLayout() {
        showState(errorView);
    }

    /**
     * Shows the given state view alone, or the content when it is null.
     */
    private void showState(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == emptyView || child == errorView;
            // State views are GONE unless chosen. Content children become INVISIBLE rather than
            // GONE while a state shows, so they still take part in layout and the frame keeps its
            // size. For example, showErrorLayout makes the error notice VISIBLE, the spinner and
            // empty notice GONE, and the content INVISIBLE.
            child.setVisibility(isState ? (child == state ? VISIBLE : GONE) : (state == null ? VISIBLE : INVISIBLE));
        }
    }

    public void setOnTryAgainListener(OnTryAgainListener onTryAgainListener) {
        this.onTryAgainListener = onTryAgainListener;
    }

    public interface OnTryAgainListener {
        void onTryAgain();
    }
}
