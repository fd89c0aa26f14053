/*
 * Plays a muted, looping video behind an activity's content and follows that activity's lifecycle.
 * Creating it registers the object as a lifecycle observer and makes a MediaPlayer. setRaw or
 * setUri then records the source and listens on a TextureView. When that view's surface becomes
 * available, play configures the player and prepares it asynchronously. isResourcePrepared turns
 * true only after preparation finishes, and pause, resume and teardown touch the player only then.
 */
package com.lorvoro.social.ui.account.utils;

import android.content.ContentResolver;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.IOException;

public class VideoBackground implements LifecycleEventObserver, TextureView.SurfaceTextureListener {
    private FrameLayout container;
    private final AppCompatActivity activity;
    private TextureView textureView;

    /**
     * Each call makes a new instance, and the constructor registers it right away, so each call
     * yields its own player and lifecycle observer.
     */
    public static VideoBackground with(AppCompatActivity activity){
        return new VideoBackground(activity);
    }

    private VideoBackground(AppCompatActivity activity){
        this.activity = activity;
        initialize();
    }

    private void initialize(){
        activity.getLifecycle().addObserver(this);
        mediaPlayer = new MediaPlayer();
    }

    private MediaPlayer mediaPlayer;
    private Uri uri;
    /**
     * Set only in onPrepared, and checked before every later player call, so pause, start and stop
     * are never sent to a player that has not finished preparing.
     */
    private boolean isResourcePrepared;
    public void setRaw(int rawId){
        setUri(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + activity.getPackageName() + "/" + rawId));
    }
    public void setUri(Uri uri){
        container = new FrameLayout(activity);
        textureView = new TextureView(activity);

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // add a new view in decor as the bottom container
        decorView.addView(container,0);

        // The container and TextureView both start at full size; onPrepared later widens the
        // TextureView, and centre gravity keeps it centred in the container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        container.addView(textureView,params);


        setUri(uri,textureView);
    }
    /**
     * Only stores the URI and attaches the listener; nothing plays until this TextureView reports
     * that its surface is available.
     */
    public void setUri(Uri uri, TextureView textureView){
        this.uri = uri;
        textureView.setSurfaceTextureListener(this);
    }

    private Surface surface;
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // play reads this field when it calls setSurface, so the Surface must be created before
        // play is called.
        this.surface = new Surface(surface);
        play();

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.e("video","release ok");
        // Returning true lets the TextureView release the SurfaceTexture itself; the player is
        // stopped and released only if it was prepared.
        this.surface = null;
        if (isResourcePrepared) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        return true;
    }

    private void play() {
        try {
            // The data source, surface, stream type and listener must all be set before
            // prepareAsync; if opening the source throws IOException, it is printed and playback
            // never starts.
            mediaPlayer.setDataSource(activity,uri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mediaPlayer) {
                    mediaPlayer.setVolume(0,0);/*静音*/
                    // scale the width so the video fills the container height
                    int targetWidth = (int) ((1.f * container.getHeight() / mediaPlayer.getVideoHeight()) * mediaPlayer.getVideoWidth());
                    // With a container 1920 px tall and a 1280x720 video, targetWidth is
                    // 1920/720*1280, about 3413 px, which keeps the aspect ratio; the 1.f makes
                    // the division floating point so a ratio below 1 is not cut to 0.
                    ViewGroup.LayoutParams params = textureView.getLayoutParams();
                    params.width = targetWidth;
                    textureView.requestLayout();

                    //循环播放
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                    // Set after start, so the lifecycle callbacks act on a player that is already
                    // started.
                    isResourcePrepared = true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only ON_PAUSE and ON_RESUME are handled; every other event passes through the switch
        // without effect.
        switch (event){
            case ON_PAUSE:
                if (isResourcePrepared){
                    mediaPlayer.pause();

                }
                break;
            case ON_RESUME:
                if (isResourcePrepared){
                    mediaPlayer.start();
                }
                break;
        }
    }
}
