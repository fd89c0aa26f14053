package com.lorvoro.social.ui.bubble;

import android.view.View;

/**
 * Called after BubblePopupManager removes the bubble from its container.
 */
public interface OnBubbleDetachedCallback {
  /**
   * will called when bubble view detached from activity
   * @param bubble
   */
  void onDetached(View bubble);
}
