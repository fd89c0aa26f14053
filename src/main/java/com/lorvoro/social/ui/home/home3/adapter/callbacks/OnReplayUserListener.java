/*
 * Callback for replying to a user on one item, with its position and holder.
 */
package com.lorvoro.social.ui.home.home3.adapter.callbacks;

import org.torletor.core.adapter.ViewHolder;

public interface OnReplayUserListener<C> {

    void onReplyUser(int position, C item, ViewHolder holder);
}
