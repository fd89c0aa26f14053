/*
 * Plays a single video full screen, opened with a shared-element transition from the tapped view.
 * start puts the thumbnail and URL in the Intent, and init reads them. initData then gives the
 * player a one-entry source list, sets an optional cover image, creates the OrientationUtils and
 * starts playback. Pause and resume are forwarded to the player; back first leaves landscape, and
 * only then releases all players and closes.
 */
package com.lorvoro.social.tools.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.media.GlideApp;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.tools.TextHelper;

public class BrowseVideoActivity extends BaseActivity {
    public static void start(View view, String thumbnail, String url) {
        Context context = view.getContext();
        // The view's context is cast to Activity, so start needs a view hosted directly in an
        // activity. The transition animates from that view to the element named videoElement in
        // the opened screen.
        if (context == null) throw new IllegalStateException("view not attached to context.");
        Activity activity = (Activity) context;
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "videoElement");
        Bundle bundle = options.toBundle();
        Intent intent = new Intent(activity, BrowseVideoActivity.class);
        intent.putExtra("thumbnail", thumbnail);
        intent.putExtra("video_url", url);
        activity.startActivity(intent, bundle);
    }

    @BindView(R.id.video_player)
    SampleVideo videoPlayer;
    OrientationUtils orientationUtils;
    String video_url;
    String thumbnail;

    @Override
    protected void init() {
        video_url = getIntent().getStringExtra("video_url");
        thumbnail = getIntent().getStringExtra("thumbnail");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        initDataV();
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_browse_video;
    }

    private void initDataV() {
        // A single SwitchVideoModel with an empty label wraps the URL.
        SwitchVideoModel model = new SwitchVideoModel("", video_url);
        List<SwitchVideoModel> list = new ArrayList<>();
        list.add(model);

        videoPlayer.setUp(list, true, "");

        // A cover image view is added only when the thumbnail is non-blank after trimming.
        if (!TextHelper.isEmptyAfterTrim(thumbnail)) {
            ImageView imageView = new ImageView(this);
            videoPlayer.setThumbImageView(imageView);
            GlideApp.with(this).load(thumbnail).into(imageView);
        }

        // Kept in a field for the landscape check in onBackPressed and released in onDestroy.
        orientationUtils = new OrientationUtils(this, videoPlayer);

        videoPlayer.setIsTouchWiget(true);
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();

    }

    @Override
    public void onBackPressed() {
        // In landscape, back presses the fullscreen button to return to the normal view and keeps
        // the activity open.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // Removes the player's callbacks, then releases every player managed by GSYVideoManager
        // before closing.
        videoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationUtils != null)
            orientationUtils.releaseListener();


    }
}
