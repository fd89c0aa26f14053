/*
 * Runs user requests from places without their own presenter: inject pairs a new BaseViewImpl with
 * this presenter and attaches it, and each method queues a request through addTask.
 * getMineUserInfo parses the reply, stores the user in UserManager and hands it to the callback;
 * updateMyLocation sends the chosen city with the current coordinates and ignores the reply.
 */
package com.lorvoro.social.ui.home.components.helper;

import android.content.Context;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.config.ServerArea;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.map.amap.AMapUtils;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public final class UserPresenterProxy extends BasePresenter<BaseViewImpl> {

    private BaseViewImpl viewImpl;

    /**
     * Returns a new injected instance.
     *
     * @param context The <code>Context</code> where the view locates.
     * @return A new injected instance.
     */
    public static UserPresenterProxy inject(Context context) {
        return new UserPresenterProxy(BaseViewImpl.create(context));
    }

    private UserPresenterProxy(BaseViewImpl viewImpl) {
        this.viewImpl = viewImpl;
        this.attach(viewImpl);
    }

    /**
     * Get the information of the current user.
     */
    public void getMineUserInfo(Callback<LoggedInUser> callback) {
        Pair<String, Map<String, String>> pair = NoneParam.getPair();
        addTask(
                RetrofitUtil.service().getMyUserDetail(pair.first, pair.second),
                respond -> {
                    // Only an OK reply reaches the callback; on failure the server message is
                    // toasted and the callback is never called, so callers must not wait on it.
                    StringRespond stringRespond = StringRespond.parse(respond, null);
                    if (stringRespond.isOK()) {
                        LoggedInUser user = new Gson().fromJson(stringRespond.data, LoggedInUser.class);
                        // UserManager is updated before the callback, so both are given the same
                        // parsed user.
                        UserManager.instance().updateUser(user);
                        callback.result(user);
                    } else {
                        ToastHelper.show(stringRespond.msg);
                    }
                }
        );
    }

    /**
     * Change the located city.
     */
    public void updateMyLocation(ServerArea serverArea) {
        // A null city sends nothing.
        if (serverArea == null) {
            return;
        }

        // Index 0 is sent as latitude and index 1 as longitude.
        String[] coordinates = AMapUtils.getCoordinates();
        JSONReqParams params = JSONReqParams.construct()
                .put("cityId", serverArea.id)
                .put("cityName", serverArea.cityName)
                .put("latitude", coordinates[0])
                .put("longitude", coordinates[1])
                .put("timestamp", System.currentTimeMillis());
        // The reply is ignored, so a failed update is not reported.
        addTask(
                RetrofitUtil.service().updateUserInfo(params.getEncryptedJSONString(), params.getMap()),
                respond -> {

                }
        );
    }

    public interface Callback<T> {
        void result(T result);

    }

    /**
     * Extends Callback with prepare and error hooks, which this class never calls.
     */
    public interface Callback2<T> extends Callback<T> {

        void prepare();

        void error();
    }

}
