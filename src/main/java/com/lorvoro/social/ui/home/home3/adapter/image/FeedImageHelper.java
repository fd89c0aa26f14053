/*
 * Fills a feed item's image host with a grid layout chosen by the picture count, and returns those
 * layouts to per-count pools for reuse. load clears the host and takes a layout from the pool for
 * the list size. It then loads each URL into the matching child and gives each child a click that
 * goes to the ClickHandler. recycle detaches the layout, clears its images and returns it to the
 * pool for its child count. Pools are created when first needed and kept in poolMap. load removes
 * whatever the host holds without pooling it, so recycle must run first if the old layout is to be
 * reused.
 */
package com.lorvoro.social.ui.home.home3.adapter.image;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.widgets.SquareImageView;

import java.util.HashMap;
import java.util.List;

import org.torletor.core.tools.LogHelper;

public class FeedImageHelper {

    /**
     * Layout for each picture count, read at index count - 1, so one picture uses the first entry
     * and nine the last; counts must lie between 1 and 9.
     */
    private static final int[] LAYOUTS = new int[]{
            R.layout.layout_friend_circle_photo1_wrapped,
            R.layout.layout_friend_circle_photo2,
            R.layout.layout_friend_circle_photo3,
            R.layout.layout_friend_circle_photo4,
            R.layout.layout_friend_circle_photo5,
            R.layout.layout_friend_circle_photo6,
            R.layout.layout_friend_circle_photo7,
            R.layout.layout_friend_circle_photo8,
            R.layout.layout_friend_circle_photo9,
    };
    private final Context context;
    /**
     * Maps a picture count to the pool of layouts for that count; getPoolByCount adds each pool on
     * first use.
     */
    private final HashMap<Integer, FeedImageLayoutPool> poolMap;

    public FeedImageHelper(Context context) {
        this.context = context;
        this.poolMap = new HashMap<>();
    }

    /**
     * Precondition: the chosen layout needs at least as many children as there are URLs, each a
     * SquareImageView, otherwise getChildAt yields null or the cast fails.
     */
    public void load(FrameLayout flImageLayoutHost, int position, List<String> imageUrls) {

        // Clears the host first, so a null or empty list leaves it blank instead of still showing
        // the previous item's pictures.
        flImageLayoutHost.removeAllViews();
        if (imageUrls == null || imageUrls.isEmpty()) {
            return;
        }
        // For example, three URLs select the pool keyed 3, which inflates LAYOUTS[2].
        ViewGroup imageLayout = getPoolByCount(imageUrls.size()).obtain();
        flImageLayoutHost.addView(imageLayout);
        for (int i = 0; i < imageUrls.size(); i++) {
            SquareImageView iv = (SquareImageView) imageLayout.getChildAt(i);
            // Copies the loop index into an effectively final local so the click lambda can
            // capture it.
            int index = i;
            iv.setOnClickListener(v -> {
                if (clickHandler != null) {
                    // The tag holds the layout's ImageView list, stored when FeedImageLayoutPool
                    // produced it, so the handler gets every view alongside every URL.
                    List<ImageView> imageViews = (List<ImageView>) imageLayout.getTag();
                    clickHandler.onPhotoClicked((ImageView) v, position, index, imageViews, imageUrls);
                }
            });
            QImageLoader.load(iv, imageUrls.get(i));
        }


    }

    /**
     * Detaches the host's first child and returns it to the pool that matches its child count; an
     * empty host is left as it is.
     */
    public void recycle(FrameLayout flContent) {
        if (flContent.getChildCount() == 0) {
            return;
        }
        ViewGroup temp = (ViewGroup) flContent.getChildAt(0);
        flContent.removeView(temp);
        int count = temp.getChildCount();
        for (int i = 0; i < count; i++) {
            SquareImageView iv = (SquareImageView) temp.getChildAt(i);
            // Clears the tag and the bitmap so a pooled layout keeps no picture from its last
            // item.
            iv.setTag(null);
            iv.setImageBitmap(null);
        }
        // The child count picks the pool. It matches the count used in load only while each layout
        // has exactly as many children as the pictures it was chosen for.
        getPoolByCount(count).recycle(temp);
        LogHelper.e(String.format("回收-%s图片布局", count));
    }

    /**
     * Returns the pool for a count, creating and storing it on the first request; count must be 1
     * to 9 to index LAYOUTS.
     */
    private FeedImageLayoutPool getPoolByCount(int count) {
        FeedImageLayoutPool imageLayoutPool = poolMap.get(count);
        if (imageLayoutPool == null) {
            LogHelper.e(String.format("创建-%s图片布局", count));
            imageLayoutPool = new FeedImageLayoutPool(context, LAYOUTS[count - 1]);
            poolMap.put(count, imageLayoutPool);
        }
        return imageLayoutPool;
    }

    /**
     * Receives the clicked view, the position given to load, the picture index, and the full lists
     * of views and URLs.
     */
    public interface ClickHandler {

        void onPhotoClicked(ImageView imageView, int position, int index, List<ImageView> allImages, List<String> allUrls);
    }

    public void setClickHandler(ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    private ClickHandler clickHandler;

}
