/*
 * Binds the review status screen's two text views and its recommit button, and routes debounced
 * clicks on the button to recommit(). The button is kept in its own field so unbind() can remove
 * its listener.
 */
package com.lorvoro.social.ui.account.certify;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

import org.torletor.core.widgets.SuperTextView;

public class CheckStateActivity_ViewBinding implements Unbinder {
  private CheckStateActivity target;

  private View recommitView;

  public CheckStateActivity_ViewBinding(CheckStateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckStateActivity_ViewBinding(final CheckStateActivity target, View source) {
    this.target = target;

    View view;
    target.tvReviewStatus = Utils.findRequiredViewAsType(source, R.id.tvReviewStatus, "field 'tvReviewStatus'", TextView.class);
    target.tvQueue = Utils.findRequiredViewAsType(source, R.id.tvQueue, "field 'tvQueue'", TextView.class);
    // The same view is cast into the activity field and then given the listener, so a type
    // mismatch throws before any listener is set.
    view = Utils.findRequiredView(source, R.id.recommit, "field 'recommit' and method 'recommit'");
    target.recommit = Utils.castView(view, R.id.recommit, "field 'recommit'", SuperTextView.class);
    recommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recommit();
      }
    });
  }

  @Override
  public void unbind() {
    CheckStateActivity target = this.target;
    // Throws on repeat calls, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReviewStatus = null;
    target.tvQueue = null;
    target.recommit = null;

    recommitView.setOnClickListener(null);
    recommitView = null;
  }
}
