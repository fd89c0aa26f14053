/*
 * Behaves like LinearLayoutManager except that canScrollVertically is always false, so the list
 * never scrolls vertically on its own and leaves that to its container.
 */
package org.torletor.core.base;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list for lists nested in a scrolling parent: it never scrolls itself.
 */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
