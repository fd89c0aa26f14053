/*
 * Singleton that fetches red envelope data by bonusId and shows a loading dialog while each
 * request runs. Each method builds a JSONReqParams with the single key "bonusId" and sends it to a
 * RetrofitUtil service endpoint as an encrypted JSON string plus a map. Work runs on the IO
 * scheduler and results arrive on the main thread, where the dialog is dismissed and the body is
 * parsed with StringRespond.parse. Only an OK response reaches the caller's callback, or the
 * details page in pickUpEnvelope. A non-OK response shows its msg as a toast, and a network error
 * goes to NetExceptionHandler.
 */
package com.lorvoro.social.manager.im.extensions.envelope;

import android.content.Context;

import com.google.gson.Gson;
import com.lorvoro.social.network.NetExceptionHandler;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.im.bean.AdventureEnvelopeDetails;
import com.lorvoro.social.ui.im.bean.EnvelopeDetails;
import com.lorvoro.social.ui.im.plugins.envelope.RedEnvelopeDetailsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;
import org.torletor.core.widgets.dialog.LoadingDialog;

public class RedEnvelopeExecutor {
    /**
     * Created eagerly when the class loads; get() returns this same instance on every call.
     */
    private static final RedEnvelopeExecutor instance = new RedEnvelopeExecutor();
    /**
     * Private, so get() is the only way to obtain an executor.
     */
    private RedEnvelopeExecutor(){

    }

    public static RedEnvelopeExecutor get(){
        return instance;
    }

    /**
     * Claims the envelope through getBonus, then opens the details page for bonusId whether or not
     * the server reports success. A non-OK result also shows the server's message.
     */
    public void pickUpEnvelope(Context context,String bonusId){
        JSONReqParams reqParams = JSONReqParams.construct()
                .put("bonusId",bonusId);
        // The dialog is made non-cancelable, so it stays up until the success or error handler
        // dismisses it.
        LoadingDialog loadingDialog = new LoadingDialog.Builder(context).build();
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // The request is not kept by this singleton, so once it ends it holds neither the context
        // nor its dialog.
        RetrofitUtil.service()
                .getBonus(reqParams.getEncryptedJSONString(),reqParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    loadingDialog.dismiss();
                    // Every path through the success handler opens the details page; an error
                    // skips it.
                    StringRespond stringRespond = StringRespond.parse(s,null);
                    if (stringRespond.isOK()){
                        RedEnvelopeDetailsActivity.start(context,bonusId);
                    }else{
                        RedEnvelopeDetailsActivity.start(context,bonusId);
                        ToastHelper.show(stringRespond.msg);
                    }
                },throwable -> {
                    // On failure the details page is not opened; the error handler runs before the
                    // dialog is dismissed.
                    NetExceptionHandler.get().accept(throwable);
                    loadingDialog.dismiss();
                });
    }

    /**
     * Loads the details through getBonusDetail. The callback receives an EnvelopeDetails only when
     * the response is OK; on a non-OK response or an error the caller is never called back.
     */
    public void getEnvelopeDetails(Context context,String bonusId, Callback1<EnvelopeDetails> callback){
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
                        // The data field is turned into EnvelopeDetails by a fresh Gson instance
                        // on each response.
                        callback.callback(new Gson().fromJson(stringRespond.data, EnvelopeDetails.class));
                    }else{
                        ToastHelper.show(stringRespond.msg);
                    }
                },throwable -> {
                    NetExceptionHandler.get().accept(throwable);
                    loadingDialog.dismiss();
                });
    }

    /**
     * Uses the same flow as getEnvelopeDetails, but calls the getPenaltyBonusDetail endpoint and
     * deserializes into AdventureEnvelopeDetails.
     */
    public void getPenaltyBonusDetail(Context context,String bonusId, Callback1<AdventureEnvelopeDetails> callback){
        JSONReqParams reqParams = JSONReqParams.construct()
                .put("bonusId",bonusId);
        LoadingDialog loadingDialog = new LoadingDialog.Builder(context).build();
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        RetrofitUtil.service()
                .getPenaltyBonusDetail(reqParams.getEncryptedJSONString(),reqParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    loadingDialog.dismiss();
                    StringRespond stringRespond = StringRespond.parse(s,null);
                    if (stringRespond.isOK()){
                        callback.callback(new Gson().fromJson(stringRespond.data, AdventureEnvelopeDetails.class));
                    }else{
                        ToastHelper.show(stringRespond.msg);
                    }
                },throwable -> {
                    NetExceptionHandler.get().accept(throwable);
                    loadingDialog.dismiss();
                });
    }
}
