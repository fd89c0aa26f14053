/*
 * Requests the city list from the network service for an area-picker view and hands it to the view
 * as a list of Province objects. A loading state is shown until the reply arrives. The request is
 * registered through BasePresenter's addTask. The view gets a list only when the parsed response
 * reports success.
 */
package com.lorvoro.social.ui.home.components.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.area.Province;
import com.lorvoro.social.ui.home.components.contract.HomeContract;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;

/**
 * 1.获取城市列表
 */
public class AreaPickerPresenter extends BasePresenter<HomeContract.AreaPickerView> {

    public void getCityList(){
        HomeContract.AreaPickerView view = getView();
        view.showLoading();
        addTask(RetrofitUtil.service().getCityList(), new Consumer<String>() {
            @Override
            public void accept(String data) throws Exception {
                // Loading is hidden before parsing, so it ends whether or not the response is OK.
                getView().hideLoading();
                StringRespond respond = StringRespond.parse(data,getView());
                if (respond.isOK()) {
                    List<Province> list = new Gson().fromJson(respond.data, new TypeToken<List<Province>>() {
                    }.getType());
                    getView().onGetCityList(list);

                }
            }
        });
    }
}
