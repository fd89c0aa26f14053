/*
 * Singleton front for the RongIM, RongIMClient and RongCallKit APIs that opens chats and calls and
 * reads or changes conversation state. Each query or update is asynchronous: the library's
 * ResultCallback hands the result to the caller's Callback1. A failed call either toasts the error
 * code or is dropped, so callers cannot count on being called back. Removing a conversation,
 * directly or because a friend was deleted, posts RefreshConversationEvent on the app EventBus,
 * which BadgeCalculator listens for to recompute the badge.
 */
package com.lorvoro.social.manager.im;

import android.content.Context;
import android.os.Bundle;

import com.lorvoro.social.R;
import com.lorvoro.social.events.FriendDeletedEvent;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.manager.im.events.RefreshConversationEvent;
import com.lorvoro.social.tools.Strings;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.im.ConversationActivity;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.torletor.core.base.utils.ActivityStackManager;
import org.torletor.core.tools.TextHelper;
import org.torletor.core.tools.ToastHelper;

/**
 * 会话管理者，单例对象
 */
public final class ConversationManager {
    private final static ConversationManager instance = new ConversationManager();
    /**
     * Passed to getConversationListByPage as the count, so each page holds at most 10
     * conversations.
     */
    private static final int PAGE_SIZE = 10;

    private ConversationManager() {
        // Registers once, when the eager singleton is built, so that onEvent(FriendDeletedEvent)
        // receives deletions.
        EventBus.getDefault().register(this);
    }

    public static ConversationManager get() {
        return instance;
    }

    /**
     * 发起语音通话
     */
    public void startVoiceCall(Context context, String targetId) {
        RongCallKit.startSingleCall(context, targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
    }

    /**
     * 发起视频通话
     */
    public void startVideoCall(Context context, String uid) {
        RongCallKit.startSingleCall(context, uid, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
    }

    /**
     * The private, group and chat-room helpers all funnel through here with a null bundle.
     */
    public void openConversation(Context context, Conversation.ConversationType type, String targetId, String title, Bundle bundle) {
        RongIM.getInstance().startConversation(context, type, targetId, title, bundle);
    }

    public void openPrivateConversation(Context context, String targetId, String title) {
        // Any open ConversationActivity is closed first, so the new private chat does not stack on
        // top of an earlier one.
        closeConversationActivities();
        openConversation(context, Conversation.ConversationType.PRIVATE, targetId, title, null);
    }

    public void openGroupConversation(Context context, String targetId, String title) {
        closeConversationActivities();
        openConversation(context, Conversation.ConversationType.GROUP, targetId, title, null);
    }

    /**
     * 打开聊天室
     */
    public void openChatRoom(Context context) {
        String worldRoomId = ServerConfigData.worldRoomId;
        // An empty or whitespace-only room id from the server config stops here with a toast, so
        // no chat room opens until the config supplies an id.
        if (TextHelper.isEmptyAfterTrim(worldRoomId)) {
            ToastHelper.show(R.string.chat_room_id_null);
            return;
        }
        String title = Strings.getString(R.string.world_channel);
        openConversation(context, Conversation.ConversationType.CHATROOM, worldRoomId, title, null);
    }

    private void closeConversationActivities() {
        ActivityStackManager.closeSpecificActivity(false, ConversationActivity.class);
    }

    /**
     * 分页获取私聊和群聊会话列表，每页10条
     */
    public void getConversations(long startTime, Callback1<List<Conversation>> callback) {
        // Only private and group chats are listed; chat rooms and other types are left out.
        Conversation.ConversationType[] conversationType = new Conversation.ConversationType[]{
                Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP
        };
        final RongIMClient.ResultCallback<List<Conversation>> resultCallback = new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // A null result is swapped for an empty list, so on success the callback always
                // gets a non-null list.
                if (conversations == null) {
                    conversations = new ArrayList<>();
                }
                callback.callback(conversations);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On failure only the error code is toasted and the caller's callback is never
                // invoked.
                ToastHelper.show(errorCode.toString());
            }
        };
        // startTime is passed through unchanged as the paging position, along with the fixed page
        // size.
        RongIMClient.getInstance().getConversationListByPage(resultCallback, startTime, PAGE_SIZE, conversationType);
    }

    /**
     * 设置会话置顶
     */
    public void setConversationTop(Conversation conversation, boolean isTop, final Callback1<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(conversation.getConversationType(), conversation.getTargetId(), isTop, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isTop) {
                // This isTop parameter shadows the method's isTop argument, so the callback gets
                // the value the library reports, not the one requested.
                callback.callback(isTop);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastHelper.show(errorCode.toString());
            }
        });
    }

    /**
     * 删除会话数据
     */
    public void removeConversation(Conversation conversation, final Callback1<Boolean> callback) {
        // A null conversation returns at once, without any callback or refresh event.
        if (conversation == null) {
            return;
        }
        Conversation.ConversationType type = conversation.getConversationType();
        String targetId = conversation.getTargetId();
        RongIMClient.ResultCallback resultCallback = new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                // The refresh event is posted on every success, even when isSuccess is false or
                // null. The callback is optional and is skipped when the result is null.
                EventBus.getDefault().post(new RefreshConversationEvent());
                if (callback != null && isSuccess != null) {
                    callback.callback(isSuccess);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        };
        RongIM.getInstance().removeConversation(type, targetId, resultCallback);
    }

    /**
     * 获取对话免打扰状态
     */
    public void getConversationNotificationStatus(Conversation conversation, final Callback1<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationType type = conversation.getConversationType();
        String targetId = conversation.getTargetId();
        RongIMClient.ResultCallback callbackMethod = new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus status) {
                // A null status is dropped, so the callback fires only with a real value.
                if (status != null) {
                    callback.callback(status);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        };
        RongIM.getInstance().getConversationNotificationStatus(type, targetId, callbackMethod);
    }

    /**
     * 设置会话消息免打扰
     */
    public void setConversationNotificationStatus(Conversation conversation, boolean nonDisturb, final Callback1<Boolean> callback) {
        Conversation.ConversationType type = conversation.getConversationType();
        String targetId = conversation.getTargetId();
        // true maps to DO_NOT_DISTURB and false to NOTIFY.
        Conversation.ConversationNotificationStatus notificationStatus = nonDisturb ?
                Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY;
        RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> resultCallback = new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus status) {
                // Reports whether the status the library returns is DO_NOT_DISTURB; for example,
                // nonDisturb=true yields true once it has been applied.
                callback.callback(status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        };
        RongIM.getInstance().setConversationNotificationStatus(type, targetId, notificationStatus, resultCallback);
    }

    /**
     * 获取会话数据
     */
    public void getConversation(Conversation.ConversationType type, String targetId, final Callback1<Conversation> callback) {
        RongIMClient.ResultCallback<Conversation> resultCallback = new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                // When the library finds no conversation (null), the callback is simply not
                // called.
                if (conversation != null) {
                    callback.callback(conversation);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        };
        RongIM.getInstance().getConversation(type, targetId, resultCallback);
    }

    /**
     * 删除好友时，需要删除对应的私聊会话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendDeletedEvent event) {
        // The deleted friend's id is the target id of the private conversation with that friend.
        String targetId = event.friendId;
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        RongIMClient.ResultCallback resultCallback = new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                // Unlike removeConversation, the refresh is posted only when removal reports true.
                if (isSuccess != null && isSuccess) {
                    EventBus.getDefault().post(new RefreshConversationEvent());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        };
        RongIM.getInstance().removeConversation(conversationType, targetId, resultCallback);
    }
}
