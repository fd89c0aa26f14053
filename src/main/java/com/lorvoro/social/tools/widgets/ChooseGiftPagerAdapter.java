/*
 * Shows a gift list as ViewPager pages. The constructor splits the gifts into pages once with
 * PagerDataSplitter.split, and each page is built on demand as a four-column RecyclerView grid. A
 * tap on a gift runs through FastClickDetector.detect and then reports that gift to the optional
 * GiftCallback. The page list is built only in the constructor, and nothing here rebuilds it.
 */
package com.lorvoro.social.tools.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvoro.social.R;
import com.lorvoro.social.bean.GiftBean;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.FastClickDetector;
import com.lorvoro.social.tools.PagerDataSplitter;
import com.lorvoro.social.tools.QImageLoader;

import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;

public class ChooseGiftPagerAdapter extends PagerAdapter {

    public interface GiftCallback {
        void onGiftCallback(GiftBean gift);
    }

    private final List<List<GiftBean>> list;

    private GiftCallback giftCallback;

    private List<GiftBean> gifts;

    public ChooseGiftPagerAdapter(List<GiftBean> gifts) {
        this.gifts = gifts;
        this.list = PagerDataSplitter.split(this.gifts, 2, 4);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(new FastAdapter<GiftBean>(context, list.get(position), R.layout.item_gift) {
            @Override
            protected void onHolderCreated(ViewHolder holder) {
                // The listener is set once per holder and reads the holder's position at tap time,
                // so it stays correct after the holder is rebound to another gift.
                holder.itemView.setOnClickListener(v -> {
                    FastClickDetector.detect(() -> {
                        if (null != giftCallback) {
                            giftCallback.onGiftCallback(getDataList().get(holder.getAdapterPosition()));
                        }
                    });
                });
                // The points icon is the same for every gift, so it is loaded once when the holder
                // is created; per-gift price and image are set in onBindHolderData.
                holder.image(R.id.moon_gift_icon, QImageLoader.getOriginalUrl(ServerConfigData.consumeIntegralIcon));
            }

            @Override
            protected void onBindHolderData(ViewHolder holder, int position, GiftBean gift) {
                holder.text(R.id.moon_gift_price, gift.integral);
                QImageLoader.loadOriginal(holder.findViewById(R.id.icon), gift.icon);
            }
        });

        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the RecyclerView added in instantiateItem; if the page comes back, a new
        // RecyclerView and adapter are built.
        container.removeView((View) object);
    }

    /**
     * The callback is read at tap time, so it can be set or replaced after pages already exist.
     */
    public void setGiftCallback(GiftCallback giftCallback) {
        this.giftCallback = giftCallback;
    }
}
