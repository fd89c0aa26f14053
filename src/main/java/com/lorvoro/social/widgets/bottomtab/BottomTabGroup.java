/*
 * A linear container that keeps at most one of its BottomTab children checked. After inflation it
 * collects its direct BottomTab children and registers itself as each one's observer, so clicks
 * and checkTab calls both go through requestCheckTab. That method first asks the optional
 * interceptor. It then either reports a reselection of the current tab, or unchecks the previous
 * tab, checks the new one and reports the change.
 */
package com.lorvoro.social.widgets.bottomtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.tools.LogHelper;

public class BottomTabGroup extends LinearLayout implements BottomTab.TabCheckStateObserver {

    public interface OnTabCheckChangedListener {
        void onTabCheckChanged(BottomTab tab, int position);
    }

    public interface OnTabRecheckedListener {
        void onTabReselected(BottomTab tab, int position);
    }

    public interface CheckEventInterceptor {
        /**
         * 拦截选中事件
         *
         * @return true 拦截中止选中，false 继续下一步
         */
        boolean intercept(BottomTab tab, int position);
    }

    /**
     * Holds only the BottomTab children found at inflation, in child order; the positions given to
     * listeners index this list, not getChildAt.
     */
    private List<BottomTab> childTabs;
    private OnTabCheckChangedListener onTabCheckChangedListener;
    private OnTabRecheckedListener onTabRecheckedListener;
    private CheckEventInterceptor checkEventInterceptor;
    /**
     * Null until the first successful check, so no tab is checked at first.
     */
    private BottomTab currentCheckedTab;

    public BottomTabGroup(Context context) {
        this(context, null);
    }

    public BottomTabGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        childTabs = new ArrayList<>();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are added. Tabs added in code afterwards are not in
        // childTabs, and requestCheckTab rejects them.
        findChildTabs();
    }

    private void findChildTabs() {
        childTabs.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomTab) {
                BottomTab kTab = (BottomTab) child;
                kTab.registerCheckEventObserver(this);
                childTabs.add(kTab);
            }
        }

        LogHelper.e("has "+childTabs.size()+" child tabs.");
    }

    public void checkTab(BottomTab tab) {
        requestCheckTab(tab);
    }

    /**
     * The position counts only BottomTab children; an index out of range throws from List.get.
     */
    public void checkTab(int position) {
        checkTab(childTabs.get(position));
    }

    public BottomTab getTabAt(int position) {
        return childTabs.get(position);
    }

    /**
     * Returns the live list itself, so changes made by callers affect lookups and checks here.
     */
    public List<BottomTab> getChildTabs() {
        return childTabs;
    }

    @Override
    public void requestCheckTab(BottomTab sender) {
        int position = childTabs.indexOf(sender);
        // Rejects tabs that were not collected at inflation, including ones passed to checkTab
        // from elsewhere.
        if (position < 0) {
            throw new IllegalArgumentException("the tab doesn't belong this tab group.");
        }

        // A true from the interceptor stops both reselection and change handling, and every tab
        // keeps its current state.
        if (checkEventInterceptor != null && checkEventInterceptor.intercept(sender, position)) {
            return;
        }

        if (currentCheckedTab == sender) {
            if (onTabRecheckedListener != null) {
                onTabRecheckedListener.onTabReselected(sender, position);
            }
        } else {
            // The old tab is unchecked before the new one is checked, and the listener runs last,
            // so it sees the updated state.
            if (currentCheckedTab != null) {
                currentCheckedTab.setChecked(false);
            }

            currentCheckedTab = sender;
            currentCheckedTab.setChecked(true);

            if (onTabCheckChangedListener != null) {
                onTabCheckChangedListener.onTabCheckChanged(sender, position);
            }
        }

    }

    public BottomTabGroup setCheckEventInterceptor(CheckEventInterceptor checkEventInterceptor) {
        this.checkEventInterceptor = checkEventInterceptor;
        return this;
    }

    public BottomTabGroup setOnTabCheckChangedListener(OnTabCheckChangedListener onTabCheckChangedListener) {
        this.onTabCheckChangedListener = onTabCheckChangedListener;
        return this;
    }

    public BottomTabGroup setOnTabRecheckedListener(OnTabRecheckedListener onTabRecheckedListener) {
        this.onTabRecheckedListener = onTabRecheckedListener;
        return this;
    }
}
