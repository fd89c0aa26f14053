/*
 * Sends messages to the world channel through one shared instance. Each send method only fixes the
 * msgType passed to send. send posts the type and content, then on the main thread either shows
 * the low-balance dialog, runs the caller's callback, or toasts the server's message.
 * showTipsIfNeeded runs a block at once unless a stored preference says to confirm the cost first
 * in a dialog.
 */
package com.lorvoro.social.ui.chatroom;

import android.content.Context;

import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.manager.UserPreference;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.network.NetExceptionHandler;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.home.home3.dialog.AgreementDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.torletor.core.base.utils.Block;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public final class ChatRoomSender {
    private static final ChatRoomSender instance = new ChatRoomSender();
    private ChatRoomSender() {
    }

    public static ChatRoomSender get() {
        return instance;
    }

    public void sendText(Context context, String content, Callback callback) {
        send(context, ChatRoomRecord.MSG_TYPE_TEXT, content, callback);
    }

    public void sendImages(Context context, String path, Callback callback) {
        send(context, ChatRoomRecord.MSG_TYPE_PHOTO, path, callback);
    }

    /**
     * Files are sent with the MSG_TYPE_CLUB code.
     */
    public void sendFiles(Context context, String path, Callback callback) {
        send(context, ChatRoomRecord.MSG_TYPE_CLUB, path, callback);
    }

    public void sendVoice(Context context, String path, Callback callback) {
        send(context, ChatRoomRecord.MSG_TYPE_VOICE, path, callback);
    }

    public void sendSight(Context context, String path, Callback callback) {
        send(context, ChatRoomRecord.MSG_TYPE_VIDEO, path, callback);
    }

    /**
     * The content is the text or the path, exactly as the caller passes it.
     */
    private void send(Context context, int msgType, String content, Callback callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("msgType", msgType)
                .put("content", content);
        RetrofitUtil.service()
                .sendWorldMsg(params.getEncryptedJSONString(), params.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    StringRespond respond = StringRespond.parse(data, null);
                    // Low balance is checked before OK, so the callback runs only on a plain
                    // success.
                    if (respond.isBalanceNotEnough()) {
                        PageGuider.showBalanceNotEnoughDialog(context);
                    } else if (respond.isOK()) {
                        callback.callback();
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                }, NetExceptionHandler.get());
    }

    public void showTipsIfNeeded(Context context, Block block) {
        if (!showTips()) {
            block.perform();
        } else {
            // The cost and the currency name come from server config and fill the two %s slots in
            // the dialog text.
            String consume = "" + ServerConfigData.worldSendMsgConsume;
            String integralName = ServerConfigData.integralName;
            new AgreementDialog.Builder(context)
                    .setTitle("发送消息")
                    .setContent(String.format(
                            "在广场发送消息需要消耗\n%s%s，请您确认后发送。",
                            consume, integralName))
                    .setCancelable(false)
                    .setPositiveText("确认发送")
                    .setCallback((dialog, isChecked) -> {
                        dialog.dismiss();
                        // Ticking the dialog's box stores false, so later sends skip the dialog.
                        // The block runs after dismissal either way.
                        setShowTips(!isChecked);
                        block.perform();
                        return null;
                    })
                    .show();
        }
    }

    private boolean showTips() {
        // The value defaults to true, so the dialog shows until the user ticks it away.
        return UserPreference.get().getBoolean("show_world_chanel_tips", true);
    }

    private void setShowTips(boolean isShow) {
        UserPreference.get().putBoolean("show_world_chanel_tips", isShow);
    }

    /**
     * Runs on the main thread after the server accepts a message.
     */
    public interface Callback {
        void callback();
    }
}
