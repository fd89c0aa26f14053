/*
 * View binding for ActionSheetDialog.Builder. The constructor finds the RecyclerView by id in the
 * given view and assigns it to the builder, and unbind clears that field again.
 */
package com.lorvoro.social.ui.home.home3.widgets;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class ActionSheetDialog$Builder_ViewBinding implements Unbinder {
  private ActionSheetDialog.Builder target;

  public ActionSheetDialog$Builder_ViewBinding(ActionSheetDialog.Builder target, View source) {
    this.target = target;

    target.rvDialog = Utils.findRequiredViewAsType(source, R.id.rvDialog, "field 'rvDialog'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActionSheetDialog.Builder target = this.target;
    // A second unbind throws because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDialog = null;
  }
}
