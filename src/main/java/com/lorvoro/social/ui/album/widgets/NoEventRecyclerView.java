/*
 * A RecyclerView that handles no touches of its own, so dragging doesn't scroll it.
 */
package com.lorvoro.social.ui.album.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 不拦截点击事件的 RecyclerView
 *
 */
public class NoEventRecyclerView extends RecyclerView {

  public NoEventRecyclerView(Context context) {
    super(context);
  }

  public NoEventRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NoEventRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Returning false without calling super skips drag and fling scrolling, and unconsumed touches
   * go back to the parent.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    return false;
  }
}
