/*
 * Looks up the row's three child views once, so binding a recycled row needs no further searches
 * of the view tree. If an id is missing from the row layout, findViewById leaves that field null.
 */
package org.torletor.core.widgets.bottomdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.torletor.core.R;

/**
 * One menu row: icon, title and the divider below it.
 */
class NormalHolder extends RecyclerView.ViewHolder {
    TextView tvTitle;
    ImageView ivIcon;
    View line;

    NormalHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        ivIcon = itemView.findViewById(R.id.ivIcon);
        line = itemView.findViewById(R.id.line);
    }
}
