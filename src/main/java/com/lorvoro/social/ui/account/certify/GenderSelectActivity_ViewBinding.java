/*
 * Binds GenderSelectActivity to its layout. The grid and the three date labels are stored on the
 * activity's fields, and the birthday row and next button get click listeners that call
 * llBirthday() and btNextStep(). Each lookup throws a named exception if the id is absent or the
 * view has the wrong type. unbind nulls the fields and listeners; a second call throws because
 * target is cleared first.
 */
package com.lorvoro.social.ui.account.certify;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class GenderSelectActivity_ViewBinding implements Unbinder {
  private GenderSelectActivity target;

  /**
   * Kept only so unbind can remove the listener, since the activity has no field for this row.
   */
  private View llBirthdayView;

  private View btNextStepView;

  public GenderSelectActivity_ViewBinding(GenderSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GenderSelectActivity_ViewBinding(final GenderSelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the class, so a layout that puts another view type under
    // this id fails here.
    target.rvGenderSelect = Utils.findRequiredViewAsType(source, R.id.rvGenderSelect, "field 'rvGenderSelect'", RecyclerView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llBirthday, "method 'llBirthday'");
    llBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llBirthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.btNextStep, "method 'btNextStep'");
    btNextStepView = view;
    // The debouncing listener drops a rapid second tap on the next button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btNextStep();
      }
    });
  }

  @Override
  public void unbind() {
    GenderSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call throws at the check above.
    this.target = null;

    target.rvGenderSelect = null;
    target.tvYear = null;
    target.tvMonth = null;
    target.tvDay = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    llBirthdayView.setOnClickListener(null);
    llBirthdayView = null;
    btNextStepView.setOnClickListener(null);
    btNextStepView = null;
  }
}
