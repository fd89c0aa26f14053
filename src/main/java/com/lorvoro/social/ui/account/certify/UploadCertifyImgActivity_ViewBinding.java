/*
 * Binds UploadCertifyImgActivity to its layout. It stores the RecyclerView on the activity and
 * makes the next button call btNextStep() through a debouncing listener. unbind clears both and
 * throws if called twice.
 */
package com.lorvoro.social.ui.account.certify;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class UploadCertifyImgActivity_ViewBinding implements Unbinder {
  private UploadCertifyImgActivity target;

  private View btNextStepView;

  public UploadCertifyImgActivity_ViewBinding(UploadCertifyImgActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public UploadCertifyImgActivity_ViewBinding(final UploadCertifyImgActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btNextStep, "method 'btNextStep'");
    btNextStepView = view;
    // The debouncing listener drops a rapid second tap, so one double tap does not start two
    // uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btNextStep();
      }
    });
  }

  @Override
  public void unbind() {
    UploadCertifyImgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.recyclerView = null;

    btNextStepView.setOnClickListener(null);
    btNextStepView = null;
  }
}
