/*
 * Singleton that loads details for a test envelope by bonusId. It follows the same request flow as
 * the red envelope executor: a non-cancelable loading dialog, and an encrypted "bonusId" request
 * to getBonusDetail on the IO scheduler. The response is handled on the main thread.
 */
package com.lorvoro.social.manager.im.extensions.test;

import android.content.Context;

import com.google.gson.Gson;
import com.lorvoro.social.network.NetExceptionHandler;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.im.bean.TestEnvelopeDetails;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;
import org.torletor.core.widgets.dialog.LoadingDialog;

public class TestEnvelopeExecutor {
    private static final TestEnvelopeExecutor instance = new TestEnvelopeExecutor();
    private TestEnvelopeExecutor(){

    }

    public static TestEnvelopeExecutor get(){
        return instance;
    }

    /**
     * Calls the same getBonusDetail endpoint as the red envelope details, but deserializes the
     * data into TestEnvelopeDetails. The callback runs only on an OK response; a non-OK response
     * shows a toast, and an error goes to NetExceptionHandler without calling back.
     */
    public void getEnvelopeDetails(Context context,String bonusId, Callback1<TestEnvelopeDetails> callback){
        JSONReqParams reqParams = JSONReqParams.construct()
                .put("bonusId",bonusId);
        LoadingDialog loadingDialog = new LoadingDialog.Builder(context).build();
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        RetrofitUtil.service()
                .getBonusDetail(reqParams.getEncryptedJSONString(),reqParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    loadingDialog.dismiss();
                    StringRespond stringRespond = StringRespond.parse(s,null);
                    if (stringRespond.isOK()){
                        callback.callback(new Gson().fromJson(stringRespond.data, TestEnvelopeDetails.class));
                    }else{
                        ToastHelper.show(stringRespond.msg);
                    }
                },throwable -> {
                    NetExceptionHandler.get().accept(throwable);
                    loadingDialog.dismiss();
                });
    }
}
