/*
 * Keeps running x and y totals of the scroll deltas a RecyclerView reports, and logs them on every
 * scroll callback. The constructor registers the watcher itself, so building one is enough. Totals
 * start at zero, so they measure movement since registration, not absolute offsets.
 */
package com.lorvoro.social.tools.recylcerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.torletor.core.tools.LogHelper;

public class RecyclerViewScrollWatcher extends RecyclerView.OnScrollListener {
    private final RecyclerView recyclerView;
    private int currentX;
    private int currentY;

    public RecyclerViewScrollWatcher(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        currentX += dx;
        currentY += dy;

        LogHelper.e("currentX: " + currentX + " currentY: " + currentY);
    }
}
