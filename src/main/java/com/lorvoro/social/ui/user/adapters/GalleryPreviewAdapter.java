/*
 * Shows media thumbnails as a single-selection strip that stays in step with a ViewPager2.
 * Selecting a thumbnail jumps the pager to that page without animation through
 * onSingleSelectionChanged, and swiping the pager selects the matching thumbnail through the page
 * callback registered in setViewPager2. Each bound cell shows a selection mask, the thumbnail and
 * an optional status label.
 */
package com.lorvoro.social.ui.user.adapters;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.viewpager2.widget.ViewPager2;

import com.lorvoro.social.R;
import com.lorvoro.social.ui.user.beans.QMedia;

import java.util.List;

import org.torletor.core.adapter.SelectionAdapter;
import org.torletor.core.adapter.ViewHolder;

public class GalleryPreviewAdapter extends SelectionAdapter<QMedia> implements
    SelectionAdapter.OnSelectionChangedListener<QMedia> {


  private final Context context;
  private ViewPager2 viewPager2;

  public GalleryPreviewAdapter(Context context, List<QMedia> medias) {
    super(context, R.layout.item_avatar_preview_thumbnail, medias, 100);
    // The adapter listens to its own selection changes so it can drive the pager.
    setOnSelectionChangedListener(this);
    this.context = context;
  }

  @Override
  protected void onBindData(ViewHolder holder, int position, QMedia item, boolean selected,
      boolean fromSelectionClick) {
    // The mask fades only when the bind comes from a selection click; ordinary rebinds just show
    // the current mask state.
    if (fromSelectionClick) {
      int resId = selected? android.R.anim.fade_in: android.R.anim.fade_out;
      Animation anim = AnimationUtils.loadAnimation(context, resId);
      holder.findViewById(R.id.mask).setAnimation(anim);
    }
    holder.setVisibility(R.id.mask, selected?View.VISIBLE:View.GONE);
    holder.image(R.id.image, item.getThumbnail());
    holder.setVisibility(R.id.tvStatus, item.needShowStatus()? View.VISIBLE: View.GONE);
    // STATUS_NOT_PASSED is drawn red, and every other status white.
    holder.textColor(R.id.tvStatus, item.status == QMedia.STATUS_NOT_PASSED? 0xFFFF6666: 0xFFFFFFFF);
    holder.text(R.id.tvStatus, item.getShortStatusText());
  }

  /**
   * Until this is called, selections move no pager because viewPager2 is null; each call registers
   * another page callback on the given pager.
   */
  public void setViewPager2(ViewPager2 viewPager2) {
    this.viewPager2 = viewPager2;
    viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override public void onPageSelected(int position) {
        setSingleSelection(position);
      }
    });
  }

  @Override
  public void onSingleSelectionChanged(QMedia item, int position, boolean selected) {
    // Deselection leaves the pager where it is, and selection jumps straight to the page rather
    // than scrolling.
    if(selected && viewPager2 != null){
      viewPager2.setCurrentItem(position, false);
    }
  }
}
