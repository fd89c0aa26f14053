/*
 * Lets the touch callback ask the data owner which cells may move or trade places, and apply a
 * swap to the data.
 */
package com.lorvoro.social.ui.user.avatar;

import androidx.recyclerview.widget.RecyclerView;

public interface AvatarTouchStateProvider {

    boolean canMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    boolean canSwap(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

    void swap(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

}
