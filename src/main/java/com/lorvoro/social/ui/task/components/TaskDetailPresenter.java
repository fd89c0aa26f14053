/*
 * Fetches the details of one task and files a complaint against a task for a given user. Both
 * requests are wrapped in show and hide loading calls. Details come back as a list of
 * TaskItemBean, parsed only when the reply is OK, and are passed to TaskDetailView. The complaint
 * flow reports to the user only through toasts.
 */
package com.lorvoro.social.ui.task.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.task.bean.TaskItemBean;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class TaskDetailPresenter extends BasePresenter<TaskContract.TaskDetailView> {

    /**
     * 任务详情
     *
     * @param taskId
     */
    public void getTaskDetail(String taskId) {
        // Unlike the list and release requests, these params carry no timestamp.
        JSONReqParams params = JSONReqParams.construct()
                .put("taskId", taskId);
        getView().showLoading();
        // Detail reuses the getMyTaskList endpoint, keyed only by taskId.
        addTask(RetrofitUtil.service().getMyTaskList(params.getEncryptedJSONString(), params.getMap()), result -> {
            getView().hideLoading();
            StringRespond resp = StringRespond.parse(result, getView());
            if (resp.isOK()) {
                List<TaskItemBean> tasks = new Gson().fromJson(resp.data, new TypeToken<List<TaskItemBean>>() {
                }.getType());
                getView().onGetTaskDetails(tasks);
            } else {
                ToastHelper.show(resp.msg);
            }
        });
    }

    public void submitTaskComplaint(String taskId, String userId) {
        JSONReqParams params = JSONReqParams.construct().put("taskId", taskId)
                .put("userId", userId);
        getView().showLoading();
        addTask(RetrofitUtil.service().submitTaskComplaint(params.getEncryptedJSONString(), params.getMap()), result ->
        {
            getView().hideLoading();
            StringRespond resp = StringRespond.parse(result, getView());
            if (resp.isOK()) {
                // Success shows a fixed message saying the objection was submitted and awaits
                // review; the view gets no callback in either branch.
                ToastHelper.show("已提交任务异议申请，待审核");
            } else {
                ToastHelper.show(resp.msg);
            }
        });
    }


}
