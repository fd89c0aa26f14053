/*
 * Inflates a contact-list header into a ListView and forwards taps on it to a listener. The
 * constructor builds the header and attaches it immediately, so it can run only after the list has
 * an adapter. After that, setFriendRequestCount updates the request badge, and a tap on the first
 * header item reaches the listener as position 0.
 */
package com.lorvoro.social.ui.home.home4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvoro.social.R;

public class ContactHeaderHelper {
    private final Context context;
    private final View headerView;
    private final TextView tvRequestCount;
    private OnHeaderItemClickListener onHeaderItemClickListener;

    public ContactHeaderHelper(ListView listView) {
        // Throws IllegalStateException at once if the list has no adapter yet.
        if (listView.getAdapter() == null) {
            throw new IllegalStateException("ListView 必须得先设置 Adapter");
        }

        context = listView.getContext();
        headerView = LayoutInflater.from(context)
                .inflate(R.layout.layout_contact_header, listView,false);

        tvRequestCount = headerView.findViewById(R.id.tvContactRequestCount);
        // Only the first header item is wired, and it always reports index 0 regardless of where
        // the header sits in the list.
        headerView.findViewById(R.id.llItem0).setOnClickListener(
                (v)->{
                    notifyHeaderItemClicked(0);
                }
        );
        listView.addHeaderView(headerView);
    }

    public void setFriendRequestCount(int count) {
        // A count below 1, such as 0, hides the badge with INVISIBLE so its space is kept; the
        // text is updated either way.
        tvRequestCount.setVisibility(count<1 ? View.INVISIBLE:View.VISIBLE);
        tvRequestCount.setText(String.valueOf(count));
    }

    private void notifyHeaderItemClicked(int position) {
        if (null != onHeaderItemClickListener)
            onHeaderItemClickListener.onHeaderItemClicked(position);
    }

    public void setOnHeaderItemClickListener(OnHeaderItemClickListener onHeaderItemClickListener) {
        this.onHeaderItemClickListener = onHeaderItemClickListener;
    }

    public interface OnHeaderItemClickListener {
        void onHeaderItemClicked(int position);
    }
}
