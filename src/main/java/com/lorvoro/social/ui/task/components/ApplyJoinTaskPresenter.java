/*
 * Submits the current user's completion report for a task. On a successful reply it tells the rest
 * of the app by posting a TaskCompleteEvent on EventBus, and tells the bound ApplyJoinTaskView
 * through onFinishTask.
 */
package com.lorvoro.social.ui.task.components;

import com.lorvoro.social.events.TaskCompleteEvent;
import com.lorvoro.social.network.StringRespond;

import org.greenrobot.eventbus.EventBus;
import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class ApplyJoinTaskPresenter extends BasePresenter<TaskContract.ApplyJoinTaskView> {

    public void accomplishTask(String content, String taskId, String taskUrl, int type) {
        JSONReqParams params = JSONReqParams.construct().put("content", content)
                .put("taskId", taskId)
                .put("taskUrl", taskUrl)
                .put("type", type)
                .put("timestamp", System.currentTimeMillis());
        // Loading is shown before the request and hidden first thing in the callback, whatever the
        // outcome.
        getView().showLoading();
        addTask(RetrofitUtil.service().accomplishTask(params.getEncryptedJSONString(), params.getMap()), result -> {
            getView().hideLoading();
            StringRespond resp = StringRespond.parse(result, getView());
            // On failure only a toast of the server message follows, and the view gets no
            // completion callback.
            if (resp.isOK()) {
                // 通知任务完成
                EventBus.getDefault().post(new TaskCompleteEvent());
                // 通知view任务完成
                getView().onFinishTask();
            } else {
                ToastHelper.show(resp.msg);
            }
        });
    }





}
