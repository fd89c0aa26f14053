/*
 * A video player that adds two images to the standard player: a backdrop inserted under every
 * child, and a cover set as the player's thumbnail view. Callers fill both images themselves,
 * usually a blurred copy behind and the full picture in front, and open the full screen through
 * the exposed button.
 */
package com.lorvoro.social.tools.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * List player of a post: a blurred backdrop filling the view, the cover fitted in front of it,
 * and the full screen button the lists open the video screen with.
 */
public class FriendCircleVideo extends StandardGSYVideoPlayer {
    private final ImageView backgroundImage;
    private final ImageView coverImage;

    public FriendCircleVideo(Context context) {
        // This passes null attributes, so the view gets the player's default setup.
        this(context, null);
    }

    public FriendCircleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundImage = new ImageView(context);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Index 0 puts the backdrop behind every other child, including the video surface and the
        // controls.
        addView(backgroundImage, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coverImage = new ImageView(context);
        setThumbImageView(coverImage);
        // After setThumbImageView, which crops its view to fill: the cover shows whole.
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public ImageView getIvFullscreen() {
        // Returns the player's own full-screen button, so callers can attach their own click
        // handler.
        return getFullscreenButton();
    }

    public ImageView getCoverImage() {
        return coverImage;
    }

    public ImageView getBackgroundImage() {
        return backgroundImage;
    }
}
