/*
 * Callback for a tapped list item, with its position, holder and item.
 */
package org.torletor.core.adapter;

public interface OnItemClickListener<T> {
    void onItemClick(int position, ViewHolder holder, T item);
}
