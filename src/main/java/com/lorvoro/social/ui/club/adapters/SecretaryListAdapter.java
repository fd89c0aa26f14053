/*
 * Lists a club's secretaries by nickname and avatar from FriendBean items, using a single layout.
 * Taps on a row's remove icon are forwarded to an optional listener. Holder setup and binding go
 * through FastAdapter's onHolderCreated and onBindHolderData hooks.
 */
package com.lorvoro.social.ui.club.adapters;

import android.content.Context;

import com.lorvoro.social.R;
import com.lorvoro.social.ui.home.home3.bean.FriendBean;

import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;

public class SecretaryListAdapter extends FastAdapter<FriendBean> {

    private OnRemoveSecretaryListener onRemoveSecretaryListener;

    public SecretaryListAdapter(Context context, List<FriendBean> data) {
        super(context, data, R.layout.item_club_secretary);
    }

    @Override
    protected void onHolderCreated(ViewHolder holder) {
        // Wired once per holder. The position and item are looked up from getDataList() at tap
        // time, so the listener gets the row currently bound. With no listener set, the tap is
        // ignored.
        holder.findViewById(R.id.ivRemove).setOnClickListener(view -> {
            if (onRemoveSecretaryListener == null) {
                return;
            }
            int adapterPosition = holder.getAdapterPosition();
            onRemoveSecretaryListener.onRemoveSecretary(adapterPosition, getDataList().get(adapterPosition));
        });
    }

    @Override
    protected void onBindHolderData(ViewHolder holder, int position, FriendBean item) {
        holder.text(R.id.tvNickname, item.friendNickname);
        holder.image(R.id.ivAvatar, item.getAvatarUrl());
    }

    public void setOnRemoveSecretaryListener(OnRemoveSecretaryListener onRemoveSecretaryListener) {
        this.onRemoveSecretaryListener = onRemoveSecretaryListener;
    }

    public interface OnRemoveSecretaryListener {
        void onRemoveSecretary(int pos, FriendBean friendBean);
    }
}
