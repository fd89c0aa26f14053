/*
 * Drives drag reordering of avatar cells through ItemTouchHelper. It asks the state provider
 * whether a cell may move and whether two cells may trade places before it lets the list change.
 * Swiping is disabled, and the selected cell is scaled up while held and scaled back when
 * released.
 */
package com.lorvoro.social.ui.user.avatar;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class AvatarTouchCallback extends ItemTouchHelper.SimpleCallback {

    private static final int MOVE_FLAG = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

    private final AvatarTouchStateProvider stateProvider;
    private View touchedView;

    public AvatarTouchCallback(AvatarTouchStateProvider stateProvider) {
        // Both flag sets are zero here because getMovementFlags supplies the drag flags for each
        // holder.
        super(0, 0);
        this.stateProvider = stateProvider;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Dragging in all four directions is allowed only for movable cells; swipe flags stay
        // zero, so onSwiped is not triggered.
        return makeMovementFlags(stateProvider.canMove(recyclerView, viewHolder) ? MOVE_FLAG : 0, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        if (!stateProvider.canSwap(recyclerView, viewHolder, target)) {
            return false;
        }
        stateProvider.swap(recyclerView, viewHolder, target);
        // The provider has already updated the list, so only the move animation is posted here.
        recyclerView.getAdapter().notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper reports the end of a drag with a null holder, which is skipped here;
        // clearView undoes the scale instead.
        if (viewHolder == null) return;
        touchedView = viewHolder.itemView;
        viewHolder.itemView.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start();
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (touchedView != null) {
            touchedView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }
}
