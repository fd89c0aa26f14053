/*
 * Pauses the shared GSY video player when its current play tag equals this helper's tag. This
 * happens as soon as the attached list scrolls while something is playing, or when the activity
 * reaches ON_PAUSE. The constructor registers the helper on the activity lifecycle, but the caller
 * must still add it to the RecyclerView as a scroll listener.
 */
package com.lorvoro.social.ui.home.home3.adapter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.tools.LogHelper;

/**
 * description: 朋友圈视频控制：列表滚动或页面暂停时暂停对应标签的视频
 */
public class FriendCircleVideoHelper extends RecyclerView.OnScrollListener implements LifecycleEventObserver {

    private final String tag;

    public FriendCircleVideoHelper(BaseActivity activity, String tag) {
        this.tag = tag;
        activity.getLifecycle().addObserver(this);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Any scroll movement triggers the check, not only a settled scroll state.
        if (GSYVideoManager.instance().isPlaying()) {
            LogHelper.e("onScrolled:->停止播放" + tag + "视频");
            if (GSYVideoManager.instance().getPlayTag().equals(tag)) {
                GSYVideoManager.onPause();
            }
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (Lifecycle.Event.ON_PAUSE == event) {
            LogHelper.e("ON_PAUSE:->停止播放" + tag + "视频");
            if (GSYVideoManager.instance().getPlayTag().equals(tag)) {
                GSYVideoManager.onPause();
            }
        }
    }

}
