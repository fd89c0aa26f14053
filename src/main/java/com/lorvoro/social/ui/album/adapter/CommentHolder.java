/*
 * A plain holder that adds no behaviour to the base ViewHolder.
 */
package com.lorvoro.social.ui.album.adapter;

import android.view.View;

import org.torletor.core.adapter.ViewHolder;

public class CommentHolder extends ViewHolder {
    public CommentHolder(View view) {
        super(view);
    }
}
