/*
 * Pairs a detach callback with any extra data, stored as a bubble view's tag.
 */
package com.lorvoro.social.ui.bubble;

public class BubbleBundleInfo {

  public OnBubbleDetachedCallback callback;

  public Object extraData;

  public BubbleBundleInfo(OnBubbleDetachedCallback callback, Object extraData) {
    this.callback = callback;
    this.extraData = extraData;
  }
}
