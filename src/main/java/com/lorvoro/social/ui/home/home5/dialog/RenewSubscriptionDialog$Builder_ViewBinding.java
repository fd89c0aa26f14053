/*
 * Connects the six view fields of a RenewSubscriptionDialog.Builder to views in its inflated
 * layout, and later releases them. The constructor looks up each view by id in the given source
 * view and assigns it to the builder's package-visible fields. unbind sets the same six fields
 * back to null so the builder no longer holds the views. A second unbind call throws, because the
 * first call clears the stored target.
 */
package com.lorvoro.social.ui.home.home5.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class RenewSubscriptionDialog$Builder_ViewBinding implements Unbinder {
    private RenewSubscriptionDialog.Builder target;

    public RenewSubscriptionDialog$Builder_ViewBinding(RenewSubscriptionDialog.Builder target,
                                                       View source) {
        this.target = target;

        // Each lookup is required: if the layout lacks the id or holds a view of another type,
        // binding throws.
        target.tvSupportCount = Utils.findRequiredViewAsType(source, R.id.tvSupportCount, "field 'tvSupportCount'", TextView.class);
        target.tvSubscribeCount = Utils.findRequiredViewAsType(source, R.id.tvSubscribeCount, "field 'tvSubscribeCount'", TextView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        target.tvSubscribePrice = Utils.findRequiredViewAsType(source, R.id.tvSubscribePrice, "field 'tvSubscribePrice'", TextView.class);
        target.tvRenew = Utils.findRequiredViewAsType(source, R.id.tvRenew, "field 'tvRenew'", TextView.class);

    }

    @Override
    public void unbind() {
        RenewSubscriptionDialog.Builder target = this.target;
        // Clearing the target first makes this check catch any repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSupportCount = null;
        target.tvSubscribeCount = null;
        target.tvNickName = null;
        target.ivAvatar = null;
        target.tvSubscribePrice = null;
        target.tvRenew = null;
    }
}
