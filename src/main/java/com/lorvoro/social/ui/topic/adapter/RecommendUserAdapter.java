/*
 * Lists recommended users as avatar items, and a tap on one opens that user's detail page through
 * PageGuider with the user's id. The list is held by reference, so callers that change it must
 * notify the adapter themselves.
 */
package com.lorvoro.social.ui.topic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.tools.QImageLoader;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class RecommendUserAdapter extends RecyclerView.Adapter<RecommendUserAdapter.Holder> {
    private final List<UserBean> users;

    public RecommendUserAdapter(List<UserBean> users) {
        this.users = users;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_circle_recommend_user, viewGroup, false));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at creation, because the
            // holder is reused for different rows.
            int position = holder.getAdapterPosition();
            UserBean userBean = this.users.get(position);
            PageGuider.userDetails(v.getContext(), userBean.userId);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        QImageLoader.loadAvatar(holder.findViewById(R.id.ivAvatar), users.get(position).avatar);
    }

    @Override
    public int getItemCount() {
        // The item count is exactly the list size, with no header row.
        return users.size();
    }

    static class Holder extends ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
