/*
 * Connects UsersRecommendFragment's annotated fields and click methods to views inside the source
 * view. Each required view is looked up by id and cast to the field's type. Clicks on the
 * display-mode, filter and search views call the matching fragment method through
 * DebouncingOnClickListener. unbind clears those fields and listeners and can run only once.
 */
package com.lorvoro.social.ui.home.home1;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvoro.social.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.torletor.core.widgets.DataStateLayout;

public class UsersRecommendFragment_ViewBinding implements Unbinder {
  private UsersRecommendFragment target;

  /**
   * Views kept so that unbind can detach their click listeners.
   */
  private View ivSearchView;

  private View ivChangeDisplayModeView;

  private View filterView;

  public UsersRecommendFragment_ViewBinding(final UsersRecommendFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, if the id is missing or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rvFilter = Utils.findRequiredViewAsType(source, R.id.rvFilter, "field 'rvFilter'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivChangeDisplayMode, "field 'ivChangeDisplayMode' and method 'changeDisplayMode'");
    target.ivChangeDisplayMode = Utils.castView(view, R.id.ivChangeDisplayMode, "field 'ivChangeDisplayMode'", ImageView.class);
    ivChangeDisplayModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeDisplayMode();
      }
    });
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.stateLayout, "field 'stateLayout'", DataStateLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.filter, "field 'filter' and method 'filter'");
    target.filter = Utils.castView(view, R.id.filter, "field 'filter'", ImageView.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filter();
      }
    });
    // The search view is kept only to attach and later remove its click listener; the fragment has
    // no field for it.
    view = Utils.findRequiredView(source, R.id.ivSearch, "method 'ivSearch'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivSearch();
      }
    });
  }

  @Override
  public void unbind() {
    UsersRecommendFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rvFilter = null;
    target.ivChangeDisplayMode = null;
    target.stateLayout = null;
    target.refreshLayout = null;
    target.filter = null;

    // Removing the listeners drops their references to the fragment.
    ivChangeDisplayModeView.setOnClickListener(null);
    ivChangeDisplayModeView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
