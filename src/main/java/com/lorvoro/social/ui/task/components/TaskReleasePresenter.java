/*
 * Publishes, cancels and edits tasks for TaskReleaseView. Each call shows loading, sends encrypted
 * JSON plus the raw param map, and hides loading in the callback. A successful publish posts a
 * TaskReleaseEvent, and a successful edit posts a MineTaskRefreshEvent, so other subscribers can
 * react; a cancel only notifies the view. Every failure shows the server message as a toast and
 * skips the view callback.
 */
package com.lorvoro.social.ui.task.components;

import com.lorvoro.social.events.MineTaskRefreshEvent;
import com.lorvoro.social.events.TaskReleaseEvent;
import com.lorvoro.social.network.StringRespond;

import org.greenrobot.eventbus.EventBus;
import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class TaskReleasePresenter extends BasePresenter<TaskContract.TaskReleaseView> {

    /**
     * 发布任务
     */
    public void releaseTask(int award, String content, int taskCount,
                                        int type, String clubID) {
        // award and taskCount travel as ints here, while TaskItemBean holds award as a String.
        JSONReqParams params = JSONReqParams.construct().put("award", award)
                .put("clubId", clubID)
                .put("taskType", clubID == null ? 1 :  2) // clubId为空是普通任务，不为空是俱乐部任务
                .put("content", content)
                .put("taskCount", taskCount)
                .put("type", type)
                .put("timestamp", System.currentTimeMillis());
        getView().showLoading();
        addTask(RetrofitUtil.service().releaseTask(params.getEncryptedJSONString(), params.getMap()), result ->
        {
            getView().hideLoading();
            StringRespond resp = StringRespond.parse(result, getView());
            // The release event is posted before the view's onTaskReleased is called.
            if (resp.isOK()) {
                // 通知任务发布成功
                EventBus.getDefault().post(new TaskReleaseEvent());
                // 通知view
                getView().onTaskReleased();
            } else {
                ToastHelper.show(resp.msg);
            }
        });
    }


    /**
     * 取消任务
     *
     * @param taskId
     */
    public void cancelTask(String taskId) {
        // Cancel sends only the taskId, with no timestamp.
        JSONReqParams params = JSONReqParams.construct().put("taskId", taskId);
        getView().showLoading();
        addTask(RetrofitUtil.service().cancelMyTask(params.getEncryptedJSONString(), params.getMap()), result ->
        {
            getView().hideLoading();
            StringRespond resp = StringRespond.parse(result, getView());
            if (resp.isOK()) {
                getView().onTaskCanceled();
            } else {
                ToastHelper.show(resp.msg);
            }
        });
    }

    /**
     * Sends the same fields as releaseTask minus taskType and timestamp, plus taskId to pick the
     * task to update; clubID is passed through as given, null included.
     */
    public void editTask(int award, String content, int taskCount, int type,
                         String taskID, String clubID) {
        JSONReqParams params = JSONReqParams.construct()
                .put("award", award)
                .put("clubId", clubID)
                .put("content", content)
                .put("taskCount", taskCount)
                .put("type", type)
                .put("taskId", taskID);
        getView().showLoading();
        addTask(RetrofitUtil.service().updateTask(params.getEncryptedJSONString(), params.getMap()), result -> {
            getView().hideLoading();
            StringRespond resp = StringRespond.parse(result, getView());
            if (resp.isOK()) {
                // 通知我的任务列表刷新
                EventBus.getDefault().post(new MineTaskRefreshEvent());
                getView().onTaskModifield();
            } else {
                ToastHelper.show(resp.msg);
            }
        });
    }





}
