/*
 * Base title bar click handler whose left and right callbacks do nothing until overridden.
 */
package org.torletor.core.widgets.titlebar;

import android.view.View;

public class ButtonHandler {
  public void onLeftClick(View view) {}

  public void onRightClick(View view) {}
}
