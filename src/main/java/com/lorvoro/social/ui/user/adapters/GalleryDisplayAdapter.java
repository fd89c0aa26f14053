/*
 * Supplies a ViewPager2 with one AvatarPreviewFragment per QMedia in the list passed in. Item ids
 * are the media objects' hash codes, so containsItem scans the list for a matching hash to decide
 * whether a kept fragment still belongs to a current item.
 */
package com.lorvoro.social.ui.user.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lorvoro.social.ui.user.AvatarPreviewFragment;
import com.lorvoro.social.ui.user.beans.QMedia;

import java.util.List;

public class GalleryDisplayAdapter extends FragmentStateAdapter {

  /**
   * The caller's list itself is kept; getItemCount and createFragment read it as it is at call
   * time.
   */
  private List<QMedia> medias;

  public GalleryDisplayAdapter(Fragment fragment, List<QMedia> medias) {
    super(fragment);
    this.medias = medias;
  }

  @NonNull @Override public Fragment createFragment(int position) {
    return AvatarPreviewFragment.newInstance(medias.get(position));
  }

  @Override public int getItemCount() {
    return medias.size();
  }

  @Override public long getItemId(int position) {
    return medias.get(position).hashCode();
  }

  /**
   * Linear scan, so each check costs time proportional to the list size.
   */
  @Override public boolean containsItem(long itemId) {
    for (QMedia media : medias) {
      if (media.hashCode() == itemId) {
        return true;
      }
    }
    return false;
  }
}
