/*
 * Connects the five view fields of a ChargeChangeDialog.Builder to views inside an inflated dialog
 * layout, and later releases them. The constructor looks up each view by id in the given source
 * view and stores it on the builder. unbind sets those same fields back to null.
 */
package com.lorvoro.social.ui.home.home5.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class ChargeChangeDialog$Builder_ViewBinding implements Unbinder {
    private ChargeChangeDialog.Builder target;

    public ChargeChangeDialog$Builder_ViewBinding(ChargeChangeDialog.Builder target, View source) {
        this.target = target;

        // A "required" lookup in ButterKnife throws when the id is absent from source, so each
        // bound layout must contain all five ids.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rvCharge, "field 'recyclerview'", RecyclerView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);

    }

    @Override
    public void unbind() {
        ChargeChangeDialog.Builder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared before the fields are, so a second unbind call fails the
        // null check above and throws.
        this.target = null;

        target.recyclerview = null;
        target.tvBalance = null;
        target.tvTitle = null;
        target.ivIcon = null;
        target.ivClose = null;

    }
}
