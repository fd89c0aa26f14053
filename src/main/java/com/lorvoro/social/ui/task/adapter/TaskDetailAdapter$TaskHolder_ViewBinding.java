/*
 * Looks up the task holder's photo container, video container and video player in the row view by
 * id and stores them on the holder, then nulls those fields again when unbound.
 */
package com.lorvoro.social.ui.task.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.components.FriendCircleVideo;

public class TaskDetailAdapter$TaskHolder_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
     */
    private TaskDetailAdapter.TaskHolder target;

    @UiThread
    public TaskDetailAdapter$TaskHolder_ViewBinding(TaskDetailAdapter.TaskHolder target, View source) {
        this.target = target;

        // Each lookup is required, so a layout lacking the id or holding a view of another type
        // fails here, named by the given field description.
        target.flPhotoContainer = Utils.findRequiredViewAsType(source, R.id.flPhotoContainer, "field 'flPhotoContainer'", FrameLayout.class);
        target.flVideoContainer = Utils.findRequiredViewAsType(source, R.id.flVideoContainer, "field 'flVideoContainer'", FrameLayout.class);
        target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", FriendCircleVideo.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskDetailAdapter.TaskHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flPhotoContainer = null;
        target.flVideoContainer = null;
        target.video = null;
    }
}
