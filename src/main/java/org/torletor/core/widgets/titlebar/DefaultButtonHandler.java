/*
 * Title bar handler that sends a left click to the held activity's back handling and leaves right
 * clicks as the inherited no-op.
 */
package org.torletor.core.widgets.titlebar;

import android.app.Activity;
import android.view.View;

public class DefaultButtonHandler extends ButtonHandler {

  private final Activity activity;

  public DefaultButtonHandler(Activity activity) {
    this.activity = activity;
  }

  public static DefaultButtonHandler create(Activity activity) {
    return new DefaultButtonHandler(activity);
  }

  @Override
  public void onLeftClick(View view) {
    activity.onBackPressed();
  }
}
