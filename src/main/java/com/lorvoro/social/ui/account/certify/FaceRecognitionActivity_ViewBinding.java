/*
 * Connects FaceRecognitionActivity to its layout. It looks up ivVideoShot, tvCode and btNextStep
 * in the given root view, stores the two fields on the activity, and routes clicks to
 * ivVideoShot() and btNextStep(). unbind reverses this once; a second call throws.
 */
package com.lorvoro.social.ui.account.certify;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class FaceRecognitionActivity_ViewBinding implements Unbinder {
  private FaceRecognitionActivity target;

  private View ivVideoShotView;

  private View btNextStepView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  public FaceRecognitionActivity_ViewBinding(FaceRecognitionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaceRecognitionActivity_ViewBinding(final FaceRecognitionActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing, findRequiredView throws an exception naming the field and method, so a
    // broken layout fails at bind time rather than as a null later.
    view = Utils.findRequiredView(source, R.id.ivVideoShot, "field 'ivVideoShot' and method 'ivVideoShot'");
    target.ivVideoShot = Utils.castView(view, R.id.ivVideoShot, "field 'ivVideoShot'", ImageView.class);
    ivVideoShotView = view;
    // The debouncing listener drops a rapid second tap, so one quick double tap opens the camera
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivVideoShot();
      }
    });
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btNextStep, "method 'btNextStep'");
    btNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btNextStep();
      }
    });
  }

  @Override
  public void unbind() {
    FaceRecognitionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.ivVideoShot = null;
    target.tvCode = null;

    ivVideoShotView.setOnClickListener(null);
    ivVideoShotView = null;
    btNextStepView.setOnClickListener(null);
    btNextStepView = null;
  }
}
