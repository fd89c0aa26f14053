/*
 * Runs two relationship-plugin actions from one process-wide singleton: claiming a red envelope
 * over the network, and opening the relationship-building dialog. pickUpEnvelope shows a loading
 * dialog that cannot be cancelled, then sends the request on the io scheduler. The reply is
 * handled on the main thread, where the dialog is dismissed before anything else. open uses a
 * versioned preference flag to decide whether the tips dialog comes first. Either path ends in
 * openInternal, which needs the context to be an AppCompatActivity.
 */
package com.lorvoro.social.ui.im.plugins.relationship;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvoro.social.manager.UserPreference;
import com.lorvoro.social.network.NetExceptionHandler;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.im.plugins.envelope.RedEnvelopeDetailsActivity;
import com.lorvoro.social.ui.im.widgets.RelationshipTipsDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;
import org.torletor.core.widgets.dialog.LoadingDialog;

public class RelationshipExecutor {

    private static final RelationshipExecutor instance = new RelationshipExecutor();
    /**
     * Collects the subscription of each envelope request made through the singleton.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private RelationshipExecutor() {
    }

    public static RelationshipExecutor get() {
        return instance;
    }

    public void pickUpEnvelope(final Context context, final String bonusId) {
        final JSONReqParams params = JSONReqParams.construct().put("bonusId", bonusId);
        final LoadingDialog dialog = makeTemporaryDialog(context);
        dialog.show();
        compositeDisposable.add(RetrofitUtil.service()
                .getBonus(params.getEncryptedJSONString(), params.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((String respond) -> {
                    dialog.dismiss();
                    final StringRespond stringRespond = StringRespond.parse(respond, null);
                    // Both outcomes open the details screen for bonusId; a reply that is not OK
                    // also toasts the server's message.
                    if (stringRespond.isOK()) {
                        RedEnvelopeDetailsActivity.start(context, bonusId);
                    } else {
                        RedEnvelopeDetailsActivity.start(context, bonusId);
                        ToastHelper.show(stringRespond.msg);
                    }
                }, throwable -> {
                    // Errors go to the shared network handler before the dialog is dismissed, so
                    // the loading dialog does not stay on screen after a failure.
                    NetExceptionHandler.get().accept(throwable);
                    dialog.dismiss();
                })
        );
    }

    public void open(final Context context, final String id) {
        // The flag is cleared right after the tips dialog is shown. The tips therefore appear once
        // per stored flag, and later calls go straight to openInternal.
        if (UserPreference.get().getSignWithVersion("show_relationship_tips")) {
            new RelationshipTipsDialog.Builder(context)
                    .setCancelable(false)
                    .setCallback(dialog -> {
                        dialog.dismiss();
                        /*给用户展示一下*/
                        openInternal((AppCompatActivity) context, id);
                    })
                    .show();
            UserPreference.get().setSignWithVersion("show_relationship_tips", false);
        } else {
            openInternal((AppCompatActivity) context, id);
        }
    }

    private void openInternal(AppCompatActivity context, String targetId) {
        // showNow commits the fragment at once, with no tag, through the activity's support
        // fragment manager.
        BuildRelationshipDialog.newInstance(targetId).showNow(context.getSupportFragmentManager(), null);
    }

    private LoadingDialog makeTemporaryDialog(final Context context) {
        final LoadingDialog dialog = new LoadingDialog.Builder(context).build();
        dialog.setCancelable(false);
        return dialog;
    }
}
