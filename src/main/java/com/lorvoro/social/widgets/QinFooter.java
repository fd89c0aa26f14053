/*
 * Footer for SmartRefreshLayout that shows a loading spinner while more items load and a
 * completion label once loading ends or no more data remains. An inflated layout supplies the
 * spinner and the label container, and optional XML attributes recolor them. The noMoreData flag
 * set by the refresh layout freezes the footer in its end-of-data look, so state changes stop
 * toggling the views until it is cleared.
 */
package com.lorvoro.social.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvoro.social.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import org.torletor.core.widgets.LoadingView;

public class QinFooter extends SimpleComponent implements RefreshFooter {

    private LoadingView loadingView;
    private LinearLayout completeContainer;
    private TextView tvCompleted;

    private boolean noMoreData;

    public QinFooter(Context context) {
        this(context, null);
    }

    public QinFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Keeps the footer at least 60dp tall even if the inflated layout is shorter.
        setMinimumHeight(SmartUtil.dp2px(60f));
        LayoutInflater.from(context).inflate(R.layout.layout_qin_footer, this, true);
        loadingView = findViewById(R.id.loadingView);
        completeContainer = findViewById(R.id.completeContainer);
        tvCompleted = findViewById(R.id.tvCompleted);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QinFooter);
            // 0 means the attribute was not set, so a fully transparent color at either index is
            // ignored and the layout's own color stays.
            int defaultColor = 0;
            int loadingViewStrokeColor = typedArray.getColor(0, defaultColor);
            int tvCompletedColor = typedArray.getColor(1, defaultColor);
            if (loadingViewStrokeColor != defaultColor) {
                loadingView.setStrokeColor(loadingViewStrokeColor);
            }
            if (tvCompletedColor != defaultColor) {
                tvCompleted.setTextColor(tvCompletedColor);
            }
            typedArray.recycle();
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        // Swaps the label text and shows only the label container for end-of-data, or only the
        // spinner otherwise.
        tvCompleted.setText(noMoreData ? "无更多数据" : "加载完成");
        loadingView.setVisibility(noMoreData ? GONE : VISIBLE);
        completeContainer.setVisibility(noMoreData ? VISIBLE : GONE);
        // Returning true tells SmartRefreshLayout that this footer handles the no-more-data state
        // itself.
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // In end-of-data mode the label stays visible whatever the new state is.
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case LoadReleased:
            case Refreshing:
            case Loading:
            case ReleaseToLoad:
                loadingView.setVisibility(VISIBLE);
                completeContainer.setVisibility(GONE);
                break;
            // When a load completes the spinner gives way to the label; states not listed leave
            // the views as they are.
            case LoadFinish:
                loadingView.setVisibility(GONE);
                completeContainer.setVisibility(VISIBLE);
                break;
        }
    }
}
