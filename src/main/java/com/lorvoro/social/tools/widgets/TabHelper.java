/*
 * Builds TabLayout tabs from a custom layout and lets a listener fill in and restyle each tab's
 * views through id-based helpers. The helpers look views up in the tab's custom view and cache
 * them by id. createTab binds data at once and registers a selection listener that forwards select
 * and unselect only for the tab it created. An instance keeps only the last created tab's view,
 * and its cache is never cleared, so each tab needs its own instance from newInstance.
 */
package com.lorvoro.social.tools.widgets;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.google.android.material.tabs.TabLayout;

public class TabHelper {
    /**
     * Maps view ids to views already found in tabView; an id that was not found stores null and is
     * looked up again next time.
     */
    SparseArray<View> sparseArray = new SparseArray<View>();
    private View tabView;

    public interface TabListener<T> {
        void onSelect(TabLayout.Tab tab, TabHelper tabHelper);

        void onUnSelect(TabLayout.Tab tab, TabHelper tabHelper);

        void onBindData(TabLayout.Tab tab, TabHelper tabHelper, T t);
    }

    private TabHelper() {
    }

    public static TabHelper newInstance() {
        return new TabHelper();
    }


    public <T> TabLayout.Tab createTab(TabLayout tabLayout, @LayoutRes int layout, T t, TabListener<T> listener) {
        TabLayout.Tab tab = tabLayout.newTab();
        final TabLayout.Tab newTab = tab;
        newTab.setCustomView(layout);
        tabView = newTab.getCustomView();
        // The tab is not added to the TabLayout here, so the caller must add the returned tab;
        // onBindData runs before that.
        listener.onBindData(tab, this, t);
        // Each call adds one more listener to the TabLayout and never removes it, so with three
        // tabs each selection reaches three listeners, and each one ignores tabs other than its
        // own.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Identity check, so only the tab made by this call triggers this listener.
                if (tab == newTab) {
                    listener.onSelect(tab, TabHelper.this);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == newTab) {
                    listener.onUnSelect(tab, TabHelper.this);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return tab;
    }

    public void text(@IdRes int viewId, CharSequence text) {
        TextView textView = findViewById(viewId);
        textView.setText(text);
    }

    public void textColor(@IdRes int viewId, @ColorInt int color) {
        TextView textView = findViewById(viewId);
        textView.setTextColor(color);
    }

    public void textStyle(int viewId, int textStyle) {
        TextView textView = findViewById(viewId);
        textView.setTypeface(Typeface.DEFAULT, textStyle);
    }

    public void background(int viewId, @DrawableRes int res) {
        View view = findViewById(viewId);
        view.setBackgroundResource(res);
    }

    public <T extends View> T findViewById(@IdRes int viewId) {
        View view = sparseArray.get(viewId);
        if (null == view) {
            view = tabView.findViewById(viewId);
            sparseArray.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException at the caller's
        // assignment, not here.
        return (T) view;
    }
}
