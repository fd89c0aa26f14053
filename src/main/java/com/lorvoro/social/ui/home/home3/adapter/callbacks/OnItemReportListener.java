/*
 * Callback for reporting one adapter item, with its position, item and holder.
 */
package com.lorvoro.social.ui.home.home3.adapter.callbacks;

import org.torletor.core.adapter.ViewHolder;

public interface OnItemReportListener<ITEM> {

    void onItemReport(int position, ITEM item, ViewHolder holder);

}
