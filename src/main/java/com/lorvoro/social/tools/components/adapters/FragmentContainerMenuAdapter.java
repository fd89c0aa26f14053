/*
 * Shows a list of MenuItem icons, one per row, from the list it is given, and reports a tapped
 * row's position and item to an optional listener.
 */
package com.lorvoro.social.tools.components.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.MenuItem;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class FragmentContainerMenuAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * The caller's list, kept by reference; the count and the icons are always read from it as it
     * stands.
     */
    private final List<MenuItem> items;


    public FragmentContainerMenuAdapter(List<MenuItem> items) {
        this.items = items;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, MenuItem item);
    }

    private OnMenuItemClickListener onMenuItemClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder =  new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_container_menu, parent, false));
        // Set once per holder; the position is read at tap time, so it matches the row the holder
        // shows now.
        holder.itemView.setOnClickListener(v -> {
            // With no listener set, taps do nothing.
            if(onMenuItemClickListener == null) return;
            int position = holder.getAdapterPosition();
            MenuItem item = items.get(position);
            onMenuItemClickListener.onMenuItemClick(position, item);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the icon is bound from each item.
        holder.image(R.id.icon, items.get(position).icon);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }
}
