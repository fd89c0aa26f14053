/*
 * Shows a row of three fixed filter labels with the first one selected at start. It colours the
 * selected label differently and, when the selection moves, turns the tab index into a server
 * filter code and passes it to the registered callback.
 */
package com.lorvoro.social.ui.home.home1.adapters;

import android.content.Context;
import android.widget.TextView;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.Colors;
import com.lorvoro.social.tools.interfaces.Callback1;

import java.util.Arrays;

import org.torletor.core.adapter.SelectionAdapter;
import org.torletor.core.adapter.ViewHolder;

public class UserFilterAdapter extends SelectionAdapter<String> implements SelectionAdapter.OnSelectionChangedListener<String> {
    private Callback1<Integer> filterTypeCallback;


    public UserFilterAdapter(Context context) {
        // The label order here sets the positions that onSingleSelectionChanged maps to filter
        // codes, so reordering the labels changes which code each tab sends.
        super(context, R.layout.layout_users_filter, Arrays.asList("推荐","附近","新人"),100);
        setSingleSelection(0);
        // The adapter listens to its own selection changes and passes them on through
        // filterTypeCallback.
        setOnSelectionChangedListener(this);
    }

    public void setFilterTypeCallback(Callback1<Integer> filterTypeCallback) {
        this.filterTypeCallback = filterTypeCallback;
    }

    /**
     * Each item view must be a TextView, because both lines cast itemView directly. The selected
     * label uses colorListTitle and the others use opaque light grey.
     */
    @Override
    protected void onBindData(ViewHolder viewHolder, int position, String item, boolean isSelected, boolean isMultiSelected) {
        ((TextView)viewHolder.itemView).setText(item);
        ((TextView)viewHolder.itemView).setTextColor(isSelected?Colors.getColor(R.color.colorListTitle):0xffaaaaaa);

    }

    @Override
    public void onSingleSelectionChanged(String item, int position, boolean isSelected) {
        // Selection changes before a callback is set are dropped and not replayed later.
        if(filterTypeCallback == null){
            return;
        }
        // tab position -> filter type sent to the server
        int filterType = 0;
        // Tab 0 sends 2, tab 1 sends 1 and tab 2 sends 3. Any other position sends the default 0.
        switch (position){
            case 0:
                filterType = 2;
                break;
            case 1:
                filterType = 1;
                break;
            case 2:
                filterType = 3;
                break;
        }
        filterTypeCallback.callback(filterType);
    }
}
