/*
 * Connects a SetPresentCountActivity to its layout. It looks up the grid and the collapsing
 * toolbar into the activity's fields, and wires the save view to call tvSave through a debouncing
 * click listener. unbind reverses all of this and may run only once.
 */
package com.lorvoro.social.ui.home.home3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvoro.social.R;

public class SetPresentCountActivity_ViewBinding implements Unbinder {
  private SetPresentCountActivity target;

  private View tvSaveView;

  public SetPresentCountActivity_ViewBinding(SetPresentCountActivity target) {
    // The activity's decor view is the root searched for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  public SetPresentCountActivity_ViewBinding(final SetPresentCountActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    View view;
    // Kept in a field so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'tvSave'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvSave();
      }
    });
  }

  @Override
  public void unbind() {
    SetPresentCountActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbarLayout = null;

    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
