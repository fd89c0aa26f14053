/*
 * Holds the cancel row's title view and sets its fixed label once at creation, so the adapter
 * never binds it.
 */
package org.torletor.core.widgets.bottomdialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.torletor.core.R;

class CancelHolder extends RecyclerView.ViewHolder {
    TextView tvTitle;

    public CancelHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvTitle.setText("取消");
    }
}
