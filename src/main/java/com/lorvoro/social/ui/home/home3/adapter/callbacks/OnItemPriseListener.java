/*
 * Callback for praising one adapter item, with its position and holder.
 */
package com.lorvoro.social.ui.home.home3.adapter.callbacks;

import org.torletor.core.adapter.ViewHolder;

public interface OnItemPriseListener<ITEM> {

    void onItemPraise(int position, ITEM item, ViewHolder holder);
}
