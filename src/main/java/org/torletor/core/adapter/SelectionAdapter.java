/*
 * Keeps selected positions in a sorted set and rebinds the affected rows whenever a tap or
 * setSingleSelection changes it. Each row's selected state is passed to onBindData. A private
 * payload marks binds that a tap caused, and in single mode the listener hears about every new
 * selection.
 */
package org.torletor.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Adapter whose items are picked by a tap: in MODE_SINGLE a tap moves the one selection there, in
 * MODE_MULTIPLE a tap toggles the item.
 */
public abstract class SelectionAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public static final int MODE_SINGLE = 100;
    /**
     * Any mode value other than MODE_MULTIPLE behaves as single selection.
     */
    public static final int MODE_MULTIPLE = 101;

    /**
     * Payload of a rebind caused by a tap; the subclass may animate then.
     */
    private static final Object PAYLOAD_TAP = new Object();

    private final Context context;
    private final int layoutRes;
    private final List<T> dataList;
    private final int mode;
    /**
     * Holds positions, not items. The sorted order makes first() the lowest position and makes
     * getSelectedDataList come out in list order.
     */
    private final TreeSet<Integer> selected = new TreeSet<>();
    private OnSelectionChangedListener<T> onSelectionChangedListener;

    public SelectionAdapter(Context context, @LayoutRes int layoutRes, List<T> dataList, int mode) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.dataList = dataList;
        this.mode = mode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time because the holder is reused. It is NO_POSITION during a pending
            // update, and the tap is then ignored.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                select(position, true);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binds without payloads, such as first binds, never animate.
        onBindData(holder, position, dataList.get(position), selected.contains(position), false);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Even with payloads the whole row is rebound; the payload only decides canAnimate.
        onBindData(holder, position, dataList.get(position), selected.contains(position), payloads.contains(PAYLOAD_TAP));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    private void select(int position, boolean byTap) {
        Object payload = byTap ? PAYLOAD_TAP : null;
        if (mode == MODE_MULTIPLE) {
            // remove returns false when the position is absent, so one call toggles: from {1, 3},
            // tapping 3 gives {1} and tapping 4 gives {1, 3, 4}. No listener is called in this
            // mode.
            if (!selected.remove(position)) {
                selected.add(position);
            }
            notifyItemChanged(position, payload);
            return;
        }
        // Tapping the already selected item neither deselects it nor calls the listener.
        if (selected.contains(position)) {
            return;
        }
        for (Integer old : selected) {
            // The old rows are notified before the set is cleared. Their rebind runs later, after
            // the new selection is in place, so they draw as unselected. E.g. from {2}, tapping 5
            // rebinds rows 2 and 5, sets {5}, and gives the listener item 5 with true.
            notifyItemChanged(old, payload);
        }
        selected.clear();
        selected.add(position);
        notifyItemChanged(position, payload);
        if (onSelectionChangedListener != null) {
            // isSelected is always true here, since single mode never deselects.
            onSelectionChangedListener.onSingleSelectionChanged(dataList.get(position), position, true);
        }
    }

    /**
     * Selects the position as a tap would in MODE_SINGLE, without the tap animation.
     */
    public void setSingleSelection(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // In MODE_MULTIPLE this goes through the toggle branch instead.
        select(position, false);
    }

    /**
     * The selected position (the first one in MODE_MULTIPLE), or -1.
     */
    public int getSelectionPosition() {
        return selected.isEmpty() ? -1 : selected.first();
    }

    public boolean hasSelected() {
        return !selected.isEmpty();
    }

    /**
     * The selected items in list order.
     */
    public List<T> getSelectedDataList() {
        List<T> list = new ArrayList<>();
        for (Integer position : selected) {
            list.add(dataList.get(position));
        }
        return list;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener<T> listener) {
        this.onSelectionChangedListener = listener;
    }

    /**
     * canAnimate is true when a tap caused this bind.
     */
    protected abstract void onBindData(ViewHolder holder, int position, T data, boolean isSelected, boolean canAnimate);

    public interface OnSelectionChangedListener<T> {
        void onSingleSelectionChanged(T item, int position, boolean isSelected);
    }
}
