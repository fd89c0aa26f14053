/*
 * A player that takes a list of sources but plays only the first one. It also shows a cover image,
 * loaded with Glide, before and behind playback.
 */
package com.lorvoro.social.tools.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvoro.social.tools.media.GlideApp;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

/**
 * GSY player over a list of sources; it plays the first one and can show a cover picture.
 */
public class SampleVideo extends StandardGSYVideoPlayer {

    public SampleVideo(Context context) {
        super(context);
    }

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty list sets nothing up and returns false.
     */
    public boolean setUp(List<SwitchVideoModel> urls, boolean cacheWithPlay, String title) {
        if (urls == null || urls.isEmpty()) return false;
        // Entries after the first are ignored. The result is the player's own setUp result for
        // that URL.
        return setUp(urls.get(0).getUrl(), cacheWithPlay, title);
    }

    /**
     * The cover shown before and behind the video, loaded from its URL.
     */
    public void setThumbnail(String url) {
        // Each call makes a new cover view, which replaces the previous one in the player.
        ImageView cover = new ImageView(getContext());
        setThumbImageView(cover);
        // The load follows the player's context, not a fragment or activity lifecycle.
        GlideApp.with(getContext()).load(url).into(cover);
    }
}
