/*
 * Connects AreaPickerActivity's picker, container and mask fields to the views with those ids
 * under a source view, and routes the confirm button's clicks to ivConfirm. unbind reverses all of
 * this and may run only once.
 */
package com.lorvoro.social.tools.components;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvoro.social.R;
import com.lorvoro.social.widgets.picker.PickerView;

public class AreaPickerActivity_ViewBinding implements Unbinder {
    private AreaPickerActivity target;

    private View ivConfirmView;

    @UiThread
    public AreaPickerActivity_ViewBinding(AreaPickerActivity target) {
        // The one-argument form searches the window's decor view, which covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AreaPickerActivity_ViewBinding(final AreaPickerActivity target, View source) {
        this.target = target;

        // Each findRequired lookup throws if its id is missing or the view has the wrong type, so
        // the layout must contain all four views.
        target.pickerView = Utils.findRequiredViewAsType(source, R.id.pickerView, "field 'pickerView'", PickerView.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
        target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
        View view;
        view = Utils.findRequiredView(source, R.id.ivConfirm, "method 'ivConfirm'");
        ivConfirmView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not
        // confirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivConfirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AreaPickerActivity target = this.target;
        // target also serves as the bound flag: a second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pickerView = null;
        target.llContainer = null;
        target.mask = null;

        // The listener is removed so the button no longer points at the activity after unbinding.
        ivConfirmView.setOnClickListener(null);
        ivConfirmView = null;
    }
}
