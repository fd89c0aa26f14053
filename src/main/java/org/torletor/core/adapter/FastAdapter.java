/*
 * Inflates layoutRes for every holder and calls onHolderCreated once per holder. On each bind it
 * hands the subclass the item at that position from the stored list.
 */
package org.torletor.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list the caller owns, with one item layout; subclasses bind each item.
 */
public abstract class FastAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    /**
     * The caller's list itself is held, not a copy made here, so callers change it and then notify
     * the adapter.
     */
    private final List<T> dataList;
    private final int layoutRes;

    public FastAdapter(Context context, List<T> dataList, @LayoutRes int layoutRes) {
        this.context = context;
        this.dataList = dataList;
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the item the parent's layout
        // params; RecyclerView attaches it itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
        onHolderCreated(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        onBindHolderData(holder, position, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never reads from it.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * The list given to the constructor.
     */
    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Runs once per created holder, e.g. to set click listeners.
     */
    protected void onHolderCreated(ViewHolder holder) {
    }

    protected abstract void onBindHolderData(ViewHolder holder, int position, T data);
}
