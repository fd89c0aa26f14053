/*
 * Lists saved search history entries and reports a tapped entry to an optional listener. The
 * adapter keeps the caller's list reference, so changes to that list must be followed by notify
 * calls.
 */
package com.lorvoro.social.ui.home.home2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.history.SearchHistoryBean;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.Holder> {
    private List<SearchHistoryBean> historyList;
    private OnItemClickListener onItemClickListener;

    public SearchHistoryAdapter(List<SearchHistoryBean> historyList) {
        this.historyList = historyList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Holder holder = new Holder(inflater.inflate(R.layout.item_search_history, parent, false));
        // The click handler is attached once per holder and reads the adapter position when the
        // tap happens. The listener can be set or replaced at any time, and taps are ignored while
        // it is null.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(historyList.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SearchHistoryBean searchHistoryBean = historyList.get(position);
        // Only the entry's content text is bound, and no other field is shown.
        holder.text(R.id.tvHistory, searchHistoryBean.content);

    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * This adds nothing to the base ViewHolder and supplies the text helper used in
     * onBindViewHolder.
     */
    static class Holder extends ViewHolder {

        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SearchHistoryBean searchHistoryBean);
    }
}
