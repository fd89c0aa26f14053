/*
 * Loads one page of the tasks the current user published, ten per page, and hands the parsed list
 * to MineTaskView.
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

public class MineTaskPresenter extends BasePresenter<TaskContract.MineTaskView> {

    public void getMineTaskList(int current) {
        // current is the page index, passed straight through; size is fixed at 10.
        JSONReqParams params = JSONReqParams.construct().put("current", current)
                .put("size", 10)
                .put("timestamp", System.currentTimeMillis());
        addTask(RetrofitUtil.service().getMyPublishTaskList(params.getEncryptedJSONString(), params.getMap()), result -> {
            StringRespond resp = StringRespond.parse(result, getView());
            // The data is parsed before the status is checked. On success the list goes to the
            // view as parsed. On failure the view gets a toast and onNoNetwork instead.
            List<TaskItemBean> tasks = new Gson().fromJson(resp.data, new TypeToken<List<TaskItemBean>>() {
            }.getType());
            if (resp.isOK()) {
                getView().onGetTaskItem(tasks);
            } else {
                ToastHelper.show(resp.msg);
                getView().onNoNetwork();
            }
        });
    }

}
