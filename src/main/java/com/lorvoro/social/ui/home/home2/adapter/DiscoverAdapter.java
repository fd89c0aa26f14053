/*
 * Shows a user list in grid, card or linear mode over the RecyclerView it is given. switchDisplay
 * replaces that RecyclerView's item decorations and layout manager and rebinds every item. The
 * current mode is also the view type, so each mode inflates and binds its own layout. Tapping an
 * item opens that user's details page.
 */
package com.lorvoro.social.ui.home.home2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.bean.constants.Users;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.tools.Colors;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration;
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.tools.DimensionHelper;
import org.torletor.core.tools.TextHelper;
import org.torletor.core.widgets.SuperTextView;

public class DiscoverAdapter extends RecyclerView.Adapter<ViewHolder> {

    public static final int MODE_GRID = 1;
    public static final int MODE_CARD = 2;
    public static final int MODE_LINEAR = 3;
    /**
     * This starts at 0, which matches no mode, so the constructor's switchDisplay(MODE_GRID)
     * passes the equality guard and sets up the grid.
     */
    private int displayMode = 0;

    private final List<UserBean> users;
    private final RecyclerView recyclerView;

    public DiscoverAdapter(List<UserBean> users, RecyclerView recyclerView) {
        this.users = users;
        this.recyclerView = recyclerView;
        switchDisplay(MODE_GRID);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder holder;
        // MODE_GRID and any other unknown value both fall through to the grid layout.
        if (displayMode == MODE_CARD) {
            holder = new ViewHolder(
                    inflater.inflate(R.layout.item_home_nearby, parent, false)
            );
            setupEvent(holder);
        } else if(displayMode == MODE_LINEAR){
            holder = new ViewHolder(
                    inflater.inflate(R.layout.item_home_nearby_list, parent, false)
            );
            setupEvent(holder);
        }else {
            holder = new ViewHolder(
                    inflater.inflate(R.layout.item_home_nearby_grid, parent, false)
            );
            setupEvent(holder);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserBean userBean = users.get(position);
        holder.text(R.id.tvUsername, userBean.nickname)
                .text(R.id.tvConstellation, String.format("%s岁·%s"
                        , userBean.age
                        , Users.avoidNullValue(userBean.constellation)))
                .text(R.id.tvDistance, Users.convertDistance(userBean.distance))
                .setVisibility(R.id.tvDistance, userBean.distance != 0 ? View.VISIBLE : View.GONE)
                .text(R.id.tvOnlineStatus, userBean.getOnlineStatusText());

        ImageView iv = holder.findViewById(R.id.iv);
        QImageLoader.loadThumbnail(iv, userBean.avatar);

        SuperTextView tvOnlineStatus = holder.findViewById(R.id.tvOnlineStatus);
        //根据状态更新
        tvOnlineStatus.setFillColor(userBean.isOnline() ? Colors.getColor(R.color.colorAccent) : displayMode == MODE_CARD ? 0xc4ffffff : 0x2bbbb2a1);


        // Only the card and linear layouts bind a city, and the city is hidden when the name is
        // empty.
        if (displayMode == MODE_CARD || displayMode == MODE_LINEAR) {
            holder.text(R.id.tvCity,userBean.cityName)
                    .setVisibility(R.id.tvCity,TextHelper.isEmpty(userBean.cityName)?View.GONE:View.VISIBLE);
        }


    }

    /**
     * 添加事件
     */
    private void setupEvent(ViewHolder holder) {
        // The position is read when the click happens, not when the holder is created, so a
        // recycled holder opens the user it currently shows.
        holder.itemView.setOnClickListener(view -> {
            //点击用户
            int position = holder.getAdapterPosition();
            UserBean userBean = users.get(position);
            PageGuider.INSTANCE.userDetails(view.getContext(), userBean.userId);
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item returns the current mode. After a mode switch, RecyclerView treats holders
        // from the old layout as a different type and does not bind them to the new one.
        return displayMode;
    }


    /**
     * 切换显示方式
     *
     * @param displayMode 显示方式：MODE_GRID、MODE_CARD 或 MODE_LINEAR
     */
    public void switchDisplay(int displayMode) {
        // Asking for the current mode again does nothing, so decorations are not rebuilt without
        // need.
        if (this.displayMode == displayMode) {
            return;
        }
        this.displayMode = displayMode;
        //清除所有item Decoration
        removeAllDecorations();
        Context context = recyclerView.getContext();
        // Grid uses 2 columns with 12dp spacing. Card uses a vertical list with 14dp spacing.
        // Linear uses a plain vertical list with no decoration. An unknown mode keeps the old
        // layout manager but still loses its decorations.
        switch (this.displayMode) {
            case MODE_GRID:
                recyclerView.addItemDecoration(
                        new GridSpacingItemDecoration(2, DimensionHelper.dip2px(12), false)
                );
                recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                break;
            case MODE_CARD:
                recyclerView.addItemDecoration(
                        new LinearSpaceItemDecoration(1, 0, DimensionHelper.dip2px(14)
                                , false)
                );
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                break;
            case MODE_LINEAR:
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                break;
        }
        // A full refresh is needed, because every item's view type has changed.
        notifyDataSetChanged();
    }

    private void removeAllDecorations() {
        // Removing from the last index down keeps the remaining indices valid while removing.
        for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            recyclerView.removeItemDecorationAt(i);
        }
    }
}
