/*
 * Connects EditUserPropertyActivity's annotated fields and its submit click to views looked up in
 * a source view. Constructing the binding fills etContent and collapsingToolbarLayout and routes
 * clicks on tvSubmit to the activity's tvSubmit method through a debouncing listener. unbind
 * reverses all of this and may be called only once.
 */
package com.lorvoro.social.ui.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvoro.social.R;

public class EditUserPropertyActivity_ViewBinding implements Unbinder {
  private EditUserPropertyActivity target;

  private View view7f0c00b1;

  public EditUserPropertyActivity_ViewBinding(EditUserPropertyActivity target) {
    // With no explicit source, views are searched in the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EditUserPropertyActivity_ViewBinding(final EditUserPropertyActivity target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'tvSubmit'");
    // Kept so unbind can detach the click listener from this exact view.
    view7f0c00b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    EditUserPropertyActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.collapsingToolbarLayout = null;

    view7f0c00b1.setOnClickListener(null);
    view7f0c00b1 = null;
  }
}
