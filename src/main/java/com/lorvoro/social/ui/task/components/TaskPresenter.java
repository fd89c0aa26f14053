/*
 * Loads paged task lists for a club and for a specific user, ten per page, through two endpoints
 * with identical reply handling. Each reply's data is parsed into TaskItemBean items. The view
 * gets onGetTasks only when the status is OK and the parsed list is non-null. Otherwise the server
 * message is toasted and onNoNetwork is called.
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

public class TaskPresenter extends BasePresenter<TaskContract.TaskView> {

    public void getTasks(int current, String clubId) {
        // current selects the page and clubId is sent exactly as given.
        JSONReqParams params = JSONReqParams.construct().put("current", current)
                .put("size", 10)
                .put("clubId", clubId);
        addTask(RetrofitUtil.service().getTaskList(params.getEncryptedJSONString(), params.getMap()), result -> {
            StringRespond resp = StringRespond.parse(result, getView());
            List<TaskItemBean> tasks = new Gson().fromJson(resp.data, new TypeToken<List<TaskItemBean>>() {
            }.getType());
            // An OK reply whose data parses to null also takes the failure branch, so the toast
            // shows whatever msg that reply carried.
            if (resp.isOK() && tasks != null) {
                getView().onGetTasks(tasks);
            } else {
                ToastHelper.show(resp.msg);
                getView().onNoNetwork();
            }
        });
    }


    /**
     * 获取他的任务列表
     *
     * @param current
     * @param userId
     */
    public void getSpecificUserTasks(int current, String userId) {
        // Same page size and handling as getTasks, but keyed by userId instead of clubId and sent
        // to getHeTaskList.
        JSONReqParams params = JSONReqParams.construct().put("userId", userId)
                .put("current", current)
                .put("size", 10);
        addTask(RetrofitUtil.service().getHeTaskList(params.getEncryptedJSONString(), params.getMap()), result -> {
            StringRespond resp = StringRespond.parse(result, getView());
            List<TaskItemBean> tasks = new Gson().fromJson(resp.data, new TypeToken<List<TaskItemBean>>() {
            }.getType());
            if (resp.isOK() && tasks != null) {
                getView().onGetTasks(tasks);
            } else {
                ToastHelper.show(resp.msg);
                getView().onNoNetwork();
            }
        });
    }







}
