/*
 * Pool of inflated multi-picture layouts for one layout resource. produce builds each new layout
 * and stores its ImageView children as a list in the layout's tag.
 */
package com.lorvoro.social.ui.home.home3.adapter.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvoro.social.tools.ObjectPool;

import java.util.ArrayList;
import java.util.List;

public class FeedImageLayoutPool extends ObjectPool<ViewGroup> {
    private final Context context;
    private final int layoutRes;
    private final LayoutInflater inflater;

    /**
     * FeedImageHelper creates one of these for each picture count, each with its own layout
     * resource.
     */
    public FeedImageLayoutPool(Context context, int layoutRes) {
        super();
        this.context = context;
        this.layoutRes = layoutRes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewGroup produce() {
        // Inflates with no parent so the layout can be added to any host later.
        ViewGroup vg = (ViewGroup) inflater.inflate(layoutRes, null);
        List<ImageView> allImage = new ArrayList<>();
        for (int i = 0; i < vg.getChildCount(); i++) {
            allImage.add((ImageView) vg.getChildAt(i));
        }
        // FeedImageHelper reads this list back when a picture is clicked; every child must be an
        // ImageView or the cast above fails.
        vg.setTag(allImage);
        return vg;
    }
}
