/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (the library is not served). Decoding a
 * video is a device's job, so this player decodes nothing: it shows its cover (the thumb view), a
 * title, a start button and a full screen button, and it reports play. startPlayLogic() makes it
 * the one playing player in GSYVideoManager and calls onPrepared(url, title, player); the full
 * screen button switches the full screen state and calls onEnterFullscreen / onQuitFullscreen
 * with the same objects. Subclasses add their own views in their constructors.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    private static final int NORMAL = 0, PLAYING = 1, PAUSED = 2;

    private final FrameLayout thumbContainer;
    private final TextView titleTextView;
    private final TextView startButton;
    private final ImageView fullscreenButton;
    private GSYSampleCallBack callBack;
    private String url;
    private String title = "";
    private String playTag = "";
    private int state = NORMAL;
    private boolean fullscreen;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.BLACK);

        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setPadding((int) (12 * dp), (int) (8 * dp), (int) (12 * dp), (int) (8 * dp));
        addView(titleTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        startButton = new TextView(context);
        startButton.setGravity(Gravity.CENTER);
        startButton.setTextColor(Color.WHITE);
        startButton.setTextSize(20);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(0x88000000);
        startButton.setBackground(round);
        startButton.setOnClickListener(v -> {
            if (state == PLAYING) onVideoPause();
            else if (state == PAUSED) onVideoResume();
            else startPlayLogic();
        });
        addView(startButton, new LayoutParams((int) (56 * dp), (int) (56 * dp), Gravity.CENTER));

        fullscreenButton = new ImageView(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) (2 * dp), Color.WHITE);
        fullscreenButton.setImageDrawable(frame);
        fullscreenButton.setPadding((int) (10 * dp), (int) (10 * dp), (int) (10 * dp), (int) (10 * dp));
        // Only the flag flips here; the library moves the player into a full screen window.
        fullscreenButton.setOnClickListener(v -> {
            fullscreen = !fullscreen;
            if (callBack == null) return;
            if (fullscreen) callBack.onEnterFullscreen(url, title, this);
            else callBack.onQuitFullscreen(url, title, this);
        });
        addView(fullscreenButton, new LayoutParams((int) (40 * dp), (int) (40 * dp), Gravity.BOTTOM | Gravity.END));
        showState();
    }

    private void showState() {
        startButton.setText(state == PLAYING ? "❚❚" : "▶");
    }

    /**
     * cacheWithPlay is ignored here; GSYVideoPlayer caches the stream to disk while it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // A player that is not stopped is the manager's current one (a start stops the one before).
        if (state != NORMAL) GSYVideoManager.releaseAllVideos();
        state = NORMAL;
        this.url = url;
        this.title = title == null ? "" : title;
        titleTextView.setText(this.title);
        showState();
        return true;
    }

    /** The cover, shown behind the buttons for as long as the player is on screen. */
    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view instanceof ImageView) ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Touch gestures seek and change the volume; with nothing decoded there is nothing to seek. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /** Nothing is decoded, so playback never ends and never loops. */
    public void setLooping(boolean looping) {
    }

    public void startPlayLogic() {
        GSYVideoManager.instance().setCurrent(this);
        state = PLAYING;
        showState();
        // Called at once here; the library calls onPrepared only once the media source is
        // prepared.
        if (callBack != null) callBack.onPrepared(url, title, this);
    }

    public void onVideoPause() {
        if (state != PLAYING) return;
        state = PAUSED;
        showState();
    }

    public void onVideoResume() {
        if (state != PAUSED) return;
        state = PLAYING;
        showState();
    }

    /** Called by GSYVideoManager when another player starts or all are released. */
    public void release() {
        state = NORMAL;
        showState();
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public boolean isIfCurrentIsFullscreen() {
        return fullscreen;
    }

    /**
     * Always this player here; the library returns the full screen player while full screen is
     * shown.
     */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag == null ? "" : playTag;
    }

    public String getPlayTag() {
        return playTag;
    }
}
