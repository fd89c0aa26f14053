/*
 * Shows one card per VIP service in a ViewPager, using the list ServerConfigData returns when the
 * adapter is created. Each page is a card whose image comes from the service's tag image URL.
 * Tapping a page reports its position and service to the listener set through
 * setOnItemClickListener, if one is set. Pages are keyed by their own views for isViewFromObject
 * and destroyItem.
 */
package com.lorvoro.social.ui.user.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvoro.social.R;
import com.lorvoro.social.bean.ServiceVip;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.QImageLoader;

import java.util.List;

import org.torletor.core.adapter.OnItemClickListener;
import org.torletor.core.adapter.ViewHolder;

public class VipDisplayAdapter extends PagerAdapter {

  /**
   * Fetched once, when the adapter is constructed; getCount and instantiateItem both read this
   * same list.
   */
  private final List<ServiceVip> serviceVips = ServerConfigData.getServiceVips();
  private OnItemClickListener<ServiceVip> onItemClickListener;

  @Override public int getCount() {
    return serviceVips.size();
  }

  @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
    ServiceVip vip = serviceVips.get(position);
    View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_vip_display_card, container, false);
    Holder holder = new Holder(view);
    holder.image(R.id.card, QImageLoader.getOriginalUrl(vip.vipTagImg));
    // The listener is looked up at click time, so setting it after pages already exist still takes
    // effect.
    holder.itemView.setOnClickListener(v -> {
      if (onItemClickListener == null) return;
      onItemClickListener.onItemClick(position, holder, serviceVips.get(position));
    });
    container.addView(view);
    return view;
  }

  @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }

  @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }

  /**
   * Exists only so the page view gets the shared ViewHolder helpers, such as image, without adding
   * any state.
   */
  private static class Holder extends ViewHolder {
    public Holder(View view) {
      super(view);
    }
  }

  public void setOnItemClickListener(OnItemClickListener<ServiceVip> onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }
}
