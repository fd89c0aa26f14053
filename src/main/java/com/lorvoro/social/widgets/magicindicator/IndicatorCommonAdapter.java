/*
 * Builds and restyles the title TextViews of a navigator from stored settings; each setter returns
 * the adapter so the calls can be chained. getTitleView creates each title in its unselected look
 * and links a tap on it to the listener by index. onSelectionChanged restyles a title as selected
 * or not, and the getters give the count, offset, height and selected colour the line needs. The
 * settings are read only during those calls, so a change made after a view exists affects only
 * views made or restyled later.
 */
package com.lorvoro.social.widgets.magicindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

/**
 * The titles of a CommonNavigator and how they look: text size and colours, bold and full size
 * when selected (the others shrink to the minimum scale), and a line of the given height under
 * the selected title, inset by the indicator offset on both sides. A tap on a title goes to the
 * tab click listener.
 */
public class IndicatorCommonAdapter {

    /** How the selected title is marked; Linear: a line under it. */
    public enum IndicatorType {
        Linear
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final List<String> titles;
    private float indicatorOffset;
    private float indicatorHeight = 3;
    private int textSize = 15;
    private boolean boldWhenSelected;
    /**
     * 1 keeps unselected titles at full size; 0.8 would draw them at 80 % while the selected one
     * stays at 100 %.
     */
    private float minimumTextScale = 1f;
    private int defaultColor = 0xff999999;
    private int selectedColor = 0xff000000;
    private OnTabClickListener onTabClickListener;

    public IndicatorCommonAdapter(IndicatorType type, List<String> titles) {
        // The list is kept, not copied, so the caller's list supplies the count and the texts.
        this.titles = titles;
    }

    /** In dp. */
    public IndicatorCommonAdapter setIndicatorOffset(float indicatorOffset) {
        this.indicatorOffset = indicatorOffset;
        return this;
    }

    /** In dp; 0 shows no line. */
    public IndicatorCommonAdapter setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        return this;
    }

    /** In sp. */
    public IndicatorCommonAdapter setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public IndicatorCommonAdapter setBoldWhenSelected(boolean boldWhenSelected) {
        this.boldWhenSelected = boldWhenSelected;
        return this;
    }

    public IndicatorCommonAdapter setMinimumTextScale(float minimumTextScale) {
        this.minimumTextScale = minimumTextScale;
        return this;
    }

    public IndicatorCommonAdapter setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        return this;
    }

    /** The first colour is taken for the selected title and the line. */
    public IndicatorCommonAdapter setSelectedColors(int... selectedColors) {
        this.selectedColor = selectedColors[0];
        return this;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public int getCount() {
        return titles.size();
    }

    public float getIndicatorOffset() {
        return indicatorOffset;
    }

    public float getIndicatorHeight() {
        return indicatorHeight;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public TextView getTitleView(Context context, final int index) {
        TextView textView = new TextView(context);
        // 10 dp of horizontal padding, converted to pixels for this display, keeps neighbouring
        // titles apart.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setText(titles.get(index));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Each view captures its own index, so a title always reports its own position.
        textView.setOnClickListener(v -> {
            // A tap before a listener is set is ignored.
            if (onTabClickListener != null) {
                onTabClickListener.onTabClick(index);
            }
        });
        // Every title starts in the unselected look.
        onSelectionChanged(textView, false);
        return textView;
    }

    public void onSelectionChanged(TextView textView, boolean selected) {
        textView.setTextColor(selected ? selectedColor : defaultColor);
        // Without boldWhenSelected, every title stays normal, selected or not.
        textView.setTypeface(null, selected && boldWhenSelected ? Typeface.BOLD : Typeface.NORMAL);
        // Scaling changes the view's scale rather than its text size, so the layout width stays
        // that of the full-size text.
        float scale = selected ? 1f : minimumTextScale;
        textView.setScaleX(scale);
        textView.setScaleY(scale);
    }
}
