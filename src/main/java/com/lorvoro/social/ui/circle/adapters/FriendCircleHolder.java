/*
 * Binds one friend-circle post to a list row: author, text, counters, controls that depend on
 * whether the post is the viewer's own, and either a photo pager or a video player. The
 * constructor binds views with ButterKnife, wires the report and add-friend clicks to read the
 * post kept in tempItem, and creates one video option builder for the holder's lifetime. bindData
 * must run on every bind. It stores the item first, then fills the text and visibility, then loads
 * the media. For content type 1 or 2 exactly one of the photo and video containers is visible.
 */
package com.lorvoro.social.ui.circle.adapters;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvoro.social.R;
import com.lorvoro.social.kotlin.support.FunctionsKt;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.tools.components.FriendCircleVideo;
import com.lorvoro.social.ui.circle.ReportCircleContentActivity;
import com.lorvoro.social.ui.circle.bean.FriendCircleItem;
import com.lorvoro.social.ui.circle.utils.CircleImageLoadUtil;
import com.lorvoro.social.ui.home.components.widgets.PagerIndicator;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import org.torletor.core.adapter.ViewHolder;

public class FriendCircleHolder extends ViewHolder {
    /**
     * Post from the latest bindData call; null before the first bind, which is why both click
     * handlers return early on null.
     */
    public FriendCircleItem tempItem;

    @BindView(R.id.vpPhotos)
    ViewPager2 vpPhotos;
    @BindView(R.id.indicator)
    PagerIndicator indicator;
    @BindView(R.id.flPhotoContainer)
    FrameLayout flPhotoContainer;
    @BindView(R.id.flVideoContainer)
    FrameLayout flVideoContainer;
    @BindView(R.id.video)
    FriendCircleVideo videoPlayer;
    /**
     * Passed to the player as the play tag together with the row position, so the player library
     * can tell which row the current playback belongs to.
     */
    private final String videoTag;
    /**
     * Reused across binds; each setVideo call sets every option again before building onto the
     * player.
     */
    GSYVideoOptionBuilder gsyVideoOptionBuilder;

    public FriendCircleHolder(View itemView, String videoTag) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.videoTag = videoTag;
        findViewById(R.id.tvReport).setOnClickListener(v -> {
            if (tempItem == null) return;
            ReportCircleContentActivity.start(v.getContext(), tempItem.momentId);
        });

        findViewById(R.id.ivMakeFriend).setOnClickListener(v -> {
            if (tempItem == null) return;
            PageGuider.INSTANCE.addFriend(v.getContext(), tempItem.userId);
        });
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        // Loaded once per holder because the icon comes from server config and does not depend on
        // the bound post.
        QImageLoader.loadOriginal(findViewById(R.id.ivRaise), ServerConfigData.consumeIntegralIcon);
    }

    public void bindData(int pos, FriendCircleItem item) {
        // Stored before anything else so the click handlers always act on the post currently
        // shown.
        this.tempItem = item;
        bindTextData(item);
        bindMediaData(pos, item);
    }

    private void bindMediaData(int pos, FriendCircleItem item) {
        // A contentType other than photo or video loads no media, and bindTextData hides both
        // containers for it.
        if (item.isPhotoContent()) {
            CircleImageLoadUtil.load(vpPhotos, indicator, item.getFileThumbnails(),item.getFileURLs());
        } else if (item.isVideoContent()) {
            setVideo(pos, item);
        }
    }

    public void bindTextData(FriendCircleItem item) {
        text(R.id.tvNickname, item.nickname);
        QImageLoader.loadThumbnail(findViewById(R.id.ivAvatar), item.avatar);
        text(R.id.tvContent, item.content);
        text(R.id.tvPostTime, FunctionsKt.elapsedTime(item.createTime));
        // Appending "" turns the int counts into strings for the text setter.
        text(R.id.tvRaisedCount, item.supportCount + "");
        text(R.id.tvCommentCount, item.commentCount + "");
        setVisibility(R.id.ivDelete, item.isSelf() ? View.VISIBLE : View.GONE);
        setVisibility(R.id.tvReport, !item.isSelf() ? View.VISIBLE : View.GONE);
        // The make-friend button is hidden on every bind, whoever wrote the post.
        setVisibility(R.id.ivMakeFriend, View.GONE);
        setVisibility(R.id.llRaisedInfoContainer, item.supportCount > 0 ? View.VISIBLE : View.GONE);
        // Summary of like count, earned points and the points unit name; supportGetIntegral is a
        // double, so %s prints values like 3.0.
        text(R.id.tvRaisedInfo, String.format("已获得%s个赞，收到%s%s", item.supportCount, item.supportGetIntegral,ServerConfigData.integralName));
        flVideoContainer.setVisibility(item.isVideoContent() ? View.VISIBLE : View.GONE);
        flPhotoContainer.setVisibility(item.isPhotoContent() ? View.VISIBLE : View.GONE);

    }

    public void setVideo(int pos, FriendCircleItem item) {
        // The row position and videoTag together identify this row's playback; the URL is "" when
        // the post has no attachments.
        gsyVideoOptionBuilder.setIsTouchWiget(false)
                .setUrl(item.getVideoURL())
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setCacheWithPlay(true)
                .setPlayTag(videoTag)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(pos)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        videoPlayer.isIfCurrentIsFullscreen();
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);

                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        // Sound is turned on whenever the player enters full screen.
                        GSYVideoManager.instance().setNeedMute(false);
                        videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }
                }).build(videoPlayer);
        // The same thumbnail is drawn sharp as the cover and blurred as the background behind it.
        QImageLoader.load(videoPlayer.getCoverImage(), item.getVideoThumbnail());
        QImageLoader.loadBlurred(videoPlayer.getBackgroundImage(), item.getVideoThumbnail(), 25, 2);
    }


}
