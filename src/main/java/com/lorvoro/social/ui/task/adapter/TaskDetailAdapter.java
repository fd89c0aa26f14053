/*
 * Shows task submissions in a RecyclerView: each row has the poster's avatar, name, time and text,
 * plus either a photo grid or a video player. The constructor builds a FeedImageHelper whose click
 * handler opens the image browser; onCreateViewHolder wires avatar and operate clicks that look up
 * the row position when tapped; onBindViewHolder fills the text and picks the photo or video
 * branch. The task list is kept by reference, so later changes to the caller's list are what the
 * adapter reads.
 */
package com.lorvoro.social.ui.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.tools.components.BrowseImageActivity;
import com.lorvoro.social.tools.components.FriendCircleVideo;
import com.lorvoro.social.ui.home.home3.adapter.image.FeedImageHelper;
import com.lorvoro.social.ui.task.bean.TaskItemBean;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class TaskDetailAdapter extends RecyclerView.Adapter<TaskDetailAdapter.TaskHolder> {
    /**
     * Play tag given to every row's player in setVideo, alongside the row position.
     */
    public static final String VIDEO_TAG = "task_detail_video";

    private final List<TaskItemBean> tasks;
    private FeedImageHelper imageHelper;
    /**
     * Package-visible and may stay null; operate taps are ignored until a listener is set.
     */
    OnComplaintListener onComplaintListener;

    public TaskDetailAdapter(Context context, List<TaskItemBean> tasks) {
        this.tasks = tasks;
        setupImageHelper(context);
    }

    private void setupImageHelper(Context context) {
        imageHelper = new FeedImageHelper(context);
        imageHelper.setClickHandler((view, position, index, urls, obj) -> {
            // The handler rereads thumbnails from tasks using the position passed to
            // imageHelper.load at bind time; the cast requires getFileThumbnailURLs to return an
            // ArrayList, or it throws ClassCastException.
            ArrayList<String> thumbURLs = (ArrayList<String>) tasks.get(position).getFileThumbnailURLs();
            BrowseImageActivity.start(context, thumbURLs, index);
        });
    }

    @NonNull
    @Override
    public TaskHolder
    onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TaskHolder holder = new TaskHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_task_detail, parent, false));
        // Listeners are attached once per holder, and the position is read at tap time, so a
        // reused holder reports the row it currently shows.
        holder.findViewById(R.id.ivAvatar).setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (p != RecyclerView.NO_POSITION) {
                PageGuider.INSTANCE.userDetails(parent.getContext(), tasks.get(p).userId);
            }
        });
        holder.findViewById(R.id.ivOperate).setOnClickListener(v -> {
            if (onComplaintListener != null) {
                // This can be NO_POSITION (-1) if the row is being removed, and the click is then
                // ignored.
                int p = holder.getAdapterPosition();
                if (p != RecyclerView.NO_POSITION) {
                    onComplaintListener.onComplaint(v, p, tasks.get(p));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
        TaskItemBean bean = tasks.get(position);
        QImageLoader.loadAvatar(holder.findViewById(R.id.ivAvatar), bean.avatar);
        holder.text(R.id.tvName, bean.nickname);
        holder.text(R.id.tvTaskApply, bean.createTime);
        holder.text(R.id.tvCommitContent, bean.joinContent);

        // Both visibilities are set on every bind because holders are reused: a holder that showed
        // a video and is rebound to a photo row hides its video container, and a row that is
        // neither hides both.
        holder.flPhotoContainer.setVisibility(bean.isPhotoContent() ? View.VISIBLE : View.GONE);
        holder.flVideoContainer.setVisibility(bean.isVideoContent() ? View.VISIBLE : View.GONE);
        if (bean.isPhotoContent()) {
            imageHelper.load(holder.flPhotoContainer, position, bean.getFileThumbnailURLs());
        } else if (bean.isVideoContent()) {
            setVideo(holder, position, bean);
        }
    }

    private void setVideo(TaskHolder holder, int position, TaskItemBean bean) {
        // The builder belongs to the holder and is reused across binds, so every setter overwrites
        // the previous row's settings before build applies them to holder.video.
        GSYVideoOptionBuilder gsyVideoOption = holder.gsyVideoOptionBuilder;
        gsyVideoOption.setIsTouchWiget(false)
                .setUrl(bean.getVideoURL())
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setCacheWithPlay(true)
                .setPlayTag(VIDEO_TAG)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(position)
                .setVideoAllCallBack(new GSYSampleCallBack() {

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        holder.video.isIfCurrentIsFullscreen();
                    }


                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        // Mute is switched off on the shared GSYVideoManager instance, which
                        // affects every player using it, not just this row.
                        GSYVideoManager.instance().setNeedMute(false);
                        // Assumes the callback's first argument is present and a String; otherwise
                        // the cast or index throws.
                        holder.video.getCurrentPlayer().getTitleTextView().setText(((String) objects[0]));
                    }
                })
                .build(holder.video);
        // The same video thumbnail fills the cover and, blurred, the background image.
        QImageLoader.load((ImageView) holder.video.getCoverImage(), bean.getVideoThumbnail());
        QImageLoader.loadBlurred((ImageView) holder.video.getBackgroundImage(),
                bean.getVideoThumbnail(), 25, 2);
    }

    @Override
    public void onViewRecycled(@NonNull TaskHolder holder) {
        super.onViewRecycled(holder);
        // Only the photo container goes back to the image helper; the video builder stays on the
        // holder for the next bind.
        imageHelper.recycle(holder.flPhotoContainer);
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public void setOnComplaintListener(OnComplaintListener onComplaintListener) {
        this.onComplaintListener = onComplaintListener;
    }

    public interface OnComplaintListener {
        void onComplaint(View v, int p, TaskItemBean bean);
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter; its three view fields are
     * filled by ButterKnife.bind through the generated binding class.
     */
    public class TaskHolder extends ViewHolder {
        @BindView(R.id.flPhotoContainer)
        FrameLayout flPhotoContainer;
        @BindView(R.id.flVideoContainer)
        FrameLayout flVideoContainer;
        @BindView(R.id.video)
        FriendCircleVideo video;
        GSYVideoOptionBuilder gsyVideoOptionBuilder;

        public TaskHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // One builder per holder, reused by setVideo on every bind.
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        }
    }
}
