/*
 * Builds one title view per adapter item inside a TitleContainer. In adjust mode the container
 * sits straight in this view; otherwise it sits in a HorizontalScrollView. All of it is rebuilt
 * whenever the adapter or mode changes. Pager callbacks update selectedIndex, scrollPosition and
 * scrollOffset. onPageSelected restyles every title through the adapter and, when scrolling,
 * centers the chosen one, while TitleContainer reads the scroll fields on each draw to place the
 * line.
 */
package com.lorvoro.social.widgets.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvoro.social.widgets.magicindicator.IndicatorCommonAdapter;

/**
 * The titles of an IndicatorCommonAdapter in a row, the selected one marked by a line that
 * follows the pager's scroll. In adjust mode the titles share the width evenly; otherwise they
 * keep their own widths and the row scrolls.
 */
public class CommonNavigator extends FrameLayout {

    private IndicatorCommonAdapter adapter;
    private boolean adjustMode = true;
    private TitleContainer titleContainer;
    private HorizontalScrollView scrollView;
    /**
     * Kept across rebuilds, so a new adapter or mode reopens on the same page when it still
     * exists.
     */
    private int selectedIndex;
    /**
     * The page the pager is leaving, with scrollOffset as its fraction from 0 to 1 toward the next
     * page; only the draw code reads them.
     */
    private int scrollPosition;
    private float scrollOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public IndicatorCommonAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(IndicatorCommonAdapter adapter) {
        this.adapter = adapter;
        // build reads adapter.getCount(), so the adapter passed here must not be null.
        build();
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        // Before an adapter exists the mode is only stored and takes effect at setAdapter.
        if (adapter != null) {
            build();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void build() {
        removeAllViews();
        titleContainer = new TitleContainer(getContext());
        if (adjustMode) {
            scrollView = null;
            addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Weight 1 with zero width makes the titles share the row equally, e.g. three titles
            // in 360 px get 120 px each; without adjust mode each title keeps its wrapped width.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView(adapter.getTitleView(getContext(), i), lp);
        }
        // Clamps the kept index into the new title range, e.g. 5 with three titles becomes 2. With
        // no titles it becomes 0, which then styles and scrolls nothing.
        onPageSelected(Math.min(selectedIndex, Math.max(0, adapter.getCount() - 1)));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only stores the scroll and redraws; title styles change only in onPageSelected.
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (titleContainer != null) {
            titleContainer.invalidate();
        }
    }

    public void onPageSelected(int position) {
        selectedIndex = position;
        scrollPosition = position;
        // Resetting the offset parks the line fully under the selected title.
        scrollOffset = 0;
        if (titleContainer == null) {
            return;
        }
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            // Every child is cast to TextView, so the adapter's title views must be TextViews.
            adapter.onSelectionChanged((TextView) titleContainer.getChildAt(i), i == position);
        }
        if (scrollView != null && position < titleContainer.getChildCount()) {
            View title = titleContainer.getChildAt(position);
            // Centers the title in this view's width: a title at left 300 and width 100 in a 400
            // px navigator scrolls to 300 - 150 = 150, showing it from 150 to 250.
            scrollView.smoothScrollTo(title.getLeft() - (getWidth() - title.getWidth()) / 2, 0);
        }
        titleContainer.invalidate();
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Draws the line under the titles, between the page scrolled from and the next one.
     */
    private class TitleContainer extends LinearLayout {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        TitleContainer(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Children draw first, so the line lands on top of the titles.
            super.dispatchDraw(canvas);
            float density = getResources().getDisplayMetrics().density;
            // The adapter gives height and offset in dp; both are scaled by density here.
            float height = adapter.getIndicatorHeight() * density;
            // A zero height turns the line off; an out-of-range position, as with an empty
            // adapter, skips drawing.
            if (height <= 0 || scrollPosition >= getChildCount()) {
                return;
            }
            View from = getChildAt(scrollPosition);
            // The last title has no next one, so the line stays on it.
            View to = scrollPosition + 1 < getChildCount() ? getChildAt(scrollPosition + 1) : from;
            float inset = adapter.getIndicatorOffset() * density;
            // Each edge moves linearly from the current title toward the next. From 0..100 to
            // 100..250 at offset 0.5 with no inset, the line spans 50..175; the inset then pulls
            // both edges inward.
            float left = from.getLeft() + (to.getLeft() - from.getLeft()) * scrollOffset + inset;
            float right = from.getRight() + (to.getRight() - from.getRight()) * scrollOffset - inset;
            rect.set(left, getHeight() - height, right, getHeight());
            paint.setColor(adapter.getSelectedColor());
            // A radius of half the height gives the line rounded ends.
            canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        }
    }
}
