/*
 * Binds the three views of the student ID card screen into the activity; the activity sets its own
 * click handling, so no listeners are attached or removed here.
 */
package com.lorvoro.social.ui.account.certify;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class CertificationCardActivity_ViewBinding implements Unbinder {
  private CertificationCardActivity target;

  public CertificationCardActivity_ViewBinding(CertificationCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CertificationCardActivity_ViewBinding(CertificationCardActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is of another type.
    target.ivUploadCertificationCard = Utils.findRequiredViewAsType(source, R.id.ivUploadCertificationCard, "field 'ivUploadCertificationCard'", ImageView.class);
    target.ivUploadCardDetail = Utils.findRequiredViewAsType(source, R.id.ivUploadCardDetail, "field 'ivUploadCardDetail'", ImageView.class);
    target.btNextStep = Utils.findRequiredViewAsType(source, R.id.btNextStep, "field 'btNextStep'", TextView.class);
  }

  @Override
  public void unbind() {
    CertificationCardActivity target = this.target;
    // Nulling target first makes any second unbind() throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUploadCertificationCard = null;
    target.ivUploadCardDetail = null;
    target.btNextStep = null;
  }
}
