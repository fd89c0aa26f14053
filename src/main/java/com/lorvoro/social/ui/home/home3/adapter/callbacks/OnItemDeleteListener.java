/*
 * Callback for deleting one adapter item, with its position, item and holder.
 */
package com.lorvoro.social.ui.home.home3.adapter.callbacks;

import org.torletor.core.adapter.ViewHolder;

public interface OnItemDeleteListener<ITEM> {

    void onItemDelete(int position, ITEM item, ViewHolder holder);

}
