/*
 * Lays items out as GridLayoutManager does, but reports that it cannot scroll vertically, so the
 * RecyclerView takes no vertical drags and leaves vertical scrolling to whatever contains it.
 */
package org.torletor.core.base;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid for lists nested in a scrolling parent: it never scrolls vertically itself.
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
