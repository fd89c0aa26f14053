/*
 * Callback for a comment action on one adapter item, with its position and holder.
 */
package com.lorvoro.social.ui.home.home3.adapter.callbacks;

import org.torletor.core.adapter.ViewHolder;

public interface OnItemCommentListener<ITEM> {

    void onItemComment(int position, ITEM item, ViewHolder holder);

}
