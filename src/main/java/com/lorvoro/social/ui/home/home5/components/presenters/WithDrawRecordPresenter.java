/*
 * Fetches withdrawal records for one month and hands them to a caller-supplied callback instead of
 * the view. The time argument is sent under the month key. An OK reply's data is mapped to a list
 * of WithDrawRecord, while any other reply only shows the server message, leaving the callback
 * uncalled.
 */
package com.lorvoro.social.ui.home.home5.components.presenters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.home.home5.components.beans.WithDrawRecord;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class WithDrawRecordPresenter extends BasePresenter<Home5Contract.WithDrawRecordView> {
    public void withdrawRecord(String time, Callback1<List<WithDrawRecord>> callback) {
        JSONReqParams jsonReqParams = JSONReqParams.construct().put("month",time);
        addTask(RetrofitUtil.service().withdrawRecord(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), s -> {
            StringRespond stringRespond = StringRespond.parse(s,getView());
            if (stringRespond.isOK()) {
                // With no null guard, the callback can receive null when data is null.
                List<WithDrawRecord> withDrawRecordList = new Gson().fromJson(stringRespond.data,new TypeToken<List<WithDrawRecord>>(){}.getType());
                callback.callback(withDrawRecordList);
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }
}
