/*
 * Connects the three view fields of QIMLocationPickActivity to their layout IDs, and clears them
 * again. The one-argument constructor searches the window's decor view. Each lookup is required,
 * so a missing view or one of the wrong type fails at bind time. unbind sets the fields to null
 * and throws if called a second time, because target is already cleared.
 */
package com.lorvoro.social.manager.im.components;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.lorvoro.social.R;

public class QIMLocationPickActivity_ViewBinding implements Unbinder {
  private QIMLocationPickActivity target;

  public QIMLocationPickActivity_ViewBinding(QIMLocationPickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QIMLocationPickActivity_ViewBinding(QIMLocationPickActivity target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.flMapContainer = Utils.findRequiredViewAsType(source, R.id.flMapContainer, "field 'flMapContainer'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QIMLocationPickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.flMapContainer = null;
    target.recyclerView = null;
  }
}
