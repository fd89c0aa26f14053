/*
 * Binds one topic post to a reused item view: author, avatar thumbnail, topic tag, content,
 * optional city, elapsed post time, counts and praise icon. The forward button opens
 * TopicPostActivity for the last item bound, and the adapters that create this holder wire its
 * other buttons.
 */
package com.lorvoro.social.ui.topic.adapter;

import android.view.View;

import com.lorvoro.social.R;
import com.lorvoro.social.kotlin.support.FunctionsKt;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.topic.TopicPostActivity;
import com.lorvoro.social.ui.topic.bean.TopicPointItem;

import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.tools.TextHelper;

public class TopicItemHolder extends ViewHolder {
    /**
     * Stays null until the first non-null bindData, so forward taps before that are ignored.
     */
    private TopicPointItem currentItem;

    public TopicItemHolder(View itemView) {
        super(itemView);
        findViewById(R.id.ivForward).setOnClickListener(v -> {
            if (currentItem == null) return;
            TopicPostActivity.start(v.getContext(), currentItem.getTopicInfo(), true);
        });
    }

    public void bindData(TopicPointItem item) {
        // A null item leaves the view and currentItem showing the previous post.
        if (item == null) return;
        this.currentItem = item;
        text(R.id.tvNickName, item.nickname);

        QImageLoader.loadThumbnail(findViewById(R.id.ivAvatar), item.avatar);
        // The topic is wrapped in hash marks, so "cats" shows as "#cats#".
        text(R.id.tvTopic, "#"+item.topic+"#");
        text(R.id.tvContent, item.content);
        boolean isShowCity = !TextHelper.isEmpty(item.cityName);
        setVisibility(R.id.tvCity, isShowCity ? View.VISIBLE : View.GONE);
        text(R.id.tvCity, item.cityName);
        text(R.id.tvPostTime, FunctionsKt.elapsedTime(item.createTime));
        text(R.id.tvRaisedCount, item.supportCount+"");
        text(R.id.tvComment, item.commentCount+"");
        image(R.id.ivPraise, item.isPraised() ? R.mipmap.ic_topic_praised : R.mipmap.ic_topic_praise);
        // Delete and forward are exclusive: the author sees only delete, everyone else only
        // forward.
        setVisibility(R.id.ivDelete, item.isSelf() ? View.VISIBLE : View.GONE);
        setVisibility(R.id.ivForward, item.isSelf() ? View.GONE : View.VISIBLE);
    }
}
