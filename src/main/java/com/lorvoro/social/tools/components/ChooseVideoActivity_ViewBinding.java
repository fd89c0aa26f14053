/*
 * Connects ChooseVideoActivity's views: it puts the RecyclerView into the activity's field and
 * sends clicks on ivConfirm to confirm. The button is kept in a field so that unbind can remove
 * its listener.
 */
package com.lorvoro.social.tools.components;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class ChooseVideoActivity_ViewBinding implements Unbinder{

    private ChooseVideoActivity target;
    /**
     * Held only so that unbind can detach the click listener it set.
     */
    private View ivConfirm;

    public ChooseVideoActivity_ViewBinding(ChooseVideoActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    public ChooseVideoActivity_ViewBinding(ChooseVideoActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        view=Utils.findRequiredView(source, R.id.ivConfirm, "method 'confirm'");
        ivConfirm=view;
        // The anonymous listener captures target. The debouncing base class filters rapid repeat
        // taps before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.confirm();
                }
            });

    }

    @Override
    public void unbind() {
        ChooseVideoActivity t = target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;
        t.recyclerView = null;

        // Removing the listener drops the button's reference to the activity held by the anonymous
        // listener.
        ivConfirm.setOnClickListener(null);
        ivConfirm = null;
    }
}
