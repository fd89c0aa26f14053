/*
 * Runs the Rong IM session for the logged-in user and sends the app's custom chat messages.
 * onAppLaunched first configures push, initializes RongIM and registers the receive, connection,
 * provider, click, location and extension hooks. It then calls login, which takes a per-user IM
 * token from SharedPreferences or fetches one, connects with it and posts contact and conversation
 * refresh events on success. A token the server rejects is cleared and fetched again after a
 * delay. LoginEvent and LogoutEvent from the event bus tear the session down and, for login,
 * rebuild it, while the send helpers wrap RongIM.sendMessage with fixed push texts.
 */
package com.lorvoro.social.manager.im;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Pair;

import com.lorvoro.social.QApplication;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.events.LoginEvent;
import com.lorvoro.social.events.LogoutEvent;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.im.constants.DefinedMessages;
import com.lorvoro.social.manager.im.events.RefreshContactEvent;
import com.lorvoro.social.manager.im.events.RefreshConversationEvent;
import com.lorvoro.social.manager.im.messages.AddUserToClubMessage;
import com.lorvoro.social.manager.im.messages.AdventureEnvelopeMessage;
import com.lorvoro.social.manager.im.messages.GiftMessage;
import com.lorvoro.social.manager.im.messages.InviteToClubMessage;
import com.lorvoro.social.manager.im.messages.InviteToPartyMessage;
import com.lorvoro.social.manager.im.messages.RedEnvelopeMessage;
import com.lorvoro.social.manager.im.messages.TestMessage;
import com.lorvoro.social.manager.im.messages.TopicMessage;
import com.lorvoro.social.manager.im.providers.GroupInfoProvider;
import com.lorvoro.social.manager.im.providers.UserInfoProvider;
import com.lorvoro.social.network.NetExceptionHandler;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.UIHandler;
import com.lorvoro.social.ui.club.utils.Clubs;
import com.lorvoro.social.ui.home.home3.bean.FriendBean;
import com.lorvoro.social.ui.im.bean.AdventureEnvelopeBundle;
import com.lorvoro.social.ui.im.bean.EnvelopeBundle;
import com.lorvoro.social.ui.im.bean.GiftBundle;
import com.lorvoro.social.ui.im.bean.TestEnvelopeBundle;
import com.lorvoro.social.ui.im.bean.UserTopic;
import com.lorvoro.social.widgets.EmptyChecker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.torletor.core.AppConfig;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.LogHelper;

public final class QIMManager {

    /**
     * Eager and public; the constructor runs at class load and reads QApplication.getContext(), so
     * the application context must be ready before this class is first touched.
     */
    public static final QIMManager instance = new QIMManager();
    private static final String LOG_TAG = "QIMManager";
    private static final String CONFIG_FILE = "q_im_config";
    private static final String KEY_IM_TOKEN_PREFIX = "im_token_";
    /**
     * Set only from the id returned by a successful connect; sendGroupTextMessage treats null as
     * not connected yet.
     */
    private String userId;//登录成功用户id
    /**
     * Holds the in-flight token request so that logout can drop it.
     */
    private final CompositeDisposable compositeDisposable;
    /**
     * Private preference file q_im_config; token keys carry the app user id, so each account keeps
     * its own cached token.
     */
    private final SharedPreferences preferences;

    private QIMManager() {
        EventBus.getDefault().register(this);
        compositeDisposable = new CompositeDisposable();
        preferences = QApplication.getContext().getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
    }

    /**
     * 初始化
     */
    public void onAppLaunched() {
        // Setup must finish before login, since login can end in RongIMClient.connect.
        initRCloud();
        login();
    }

    private void initRCloud() {
        RongPushClient.setPushConfig(new PushConfig.Builder().enableMiPush("YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY").enableOppoPush("YOUR_OPPO_PUSH_APP_KEY", "YOUR_OPPO_PUSH_APP_SECRET").enableHWPush(true).enableVivoPush(true).build());

        RongIM.init(QApplication.getContext(), AppConfig.RONG_CLOUD_APP_KEY);//必须要先初始化，再注册

        DefinedMessages.registerMessages();//注册自定义消息，这个要在init之后，init之前get不到clazz的

        DefinedMessages.registerMessageProviders();//注册消息的展现

        // Every incoming message reaches MessagePreHandler before default processing.
        RongIM.setOnReceiveMessageListener(MessagePreHandler.get());
        RongIM.setConnectionStatusListener(ConnectionStatusObserver.get());//融云状态监听

        RongIM.setUserInfoProvider(UserInfoProvider.get(), false);//不缓存用户信息

        RongIM.setGroupInfoProvider(GroupInfoProvider.get(), false);//不缓存群组信息

        // Mentions and calls take group members from two different providers.
        RongMentionManager.getInstance().setGroupMembersProvider(GroupMembersProvider2.get());

        RongCallKit.setGroupMemberProvider(GroupMembersProvider.get());

        RongIM.setConversationClickListener(QConversationClickListener.get());

        RongIM.setLocationProvider(QLocationProvider.get());

        QExtensionModuleManager.get().registerModules();

        // Called only to create the observer; the returned instance is not kept.
        IMInternalEventObserver.get();
    }

    /**
     * 获取融云im token
     */
    private void getIMToken() {
        // Null means no token is cached for the current user, which leads to the remote fetch.
        String rongToken = preferences.getString(getUserSpTokenKey(), null);
        if (rongToken != null) {
            // A cached token is used unchecked; if the server rejects it, the token-incorrect path
            // in loginInternal clears it and fetches a fresh one.
            onGetIMToken(rongToken);
        } else {
            getIMTokenRemote();
        }
    }

    private void getIMTokenRemote() {
        Pair<String, Map<String, String>> pair = NoneParam.getPair();
        // The request runs on the io scheduler and its result is handled on the main thread;
        // network errors go to NetExceptionHandler.
        compositeDisposable.add(RetrofitUtil.service().getRongYunToken(pair.first, pair.second)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    StringRespond respond = StringRespond.parse(body, null);
                    // A response that is not OK leaves no token saved and starts no connection.
                    if (respond.isOK()) {
                        // The token is saved before connecting, so it stays cached even if the
                        // connect later fails for another reason.
                        saveIMToken(respond.data);
                        onGetIMToken(respond.data);
                    }
                }, NetExceptionHandler.get()));
    }

    private void onGetIMToken(String token) {
        loginInternal(token);
    }

    private void onIMTokenInvalidate() {
        // The token is cleared before the fetch, so if the fetch fails the next login also goes
        // remote instead of reusing the rejected token.
        clearIMToken();
        getIMTokenRemote();
    }

    private void saveIMToken(String token) {
        preferences.edit().putString(getUserSpTokenKey(), token).apply();
    }

    public void clearIMToken() {
        preferences.edit().remove(getUserSpTokenKey()).apply();
    }

    private String getUserSpTokenKey() {
        // For app user id 42 the key is im_token_42; this reads getUser(), so it needs a current
        // user.
        return KEY_IM_TOKEN_PREFIX + UserManager.instance().getUser().userId;
    }

    public String getUserId() {
        return userId;
    }

    public void login() {
        // Without an app login, no token is read or requested.
        if (!UserManager.instance().isLogin()) {//用户未登录，不需要登录融云
            LogHelper.e(LOG_TAG, "用户未登录，无需登录融云");
            return;
        }
        getIMToken();
    }

    private void loginInternal(String rongToken) {
        LogHelper.e(LOG_TAG, "登录融云");
        RongIMClient.connect(rongToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                // The id Rong reports for the connected account.
                userId = s;
                LogHelper.e(LOG_TAG, "融云登录成功" + s);
                onIMLoginSuccess();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {
                // Only a rejected token is retried: 2000 ms later on the UI handler the cache is
                // cleared and a new token is fetched, while every other error is just logged.
                if (e == RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT) {
                    //token无效，清除后重新获取
                    UIHandler.get().postDelayed(() -> {
                        LogHelper.e("融云token过期？！");
                        onIMTokenInvalidate();
                    }, 2000);
                } else {
                    LogHelper.e(LOG_TAG, String.format("登录融云失败code: %s", e.getValue()));
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });
    }

    /**
     * im登录成功后的操作
     */
    private void onIMLoginSuccess() {
        // Both lists reload after each successful connect, including reconnects after a login
        // event.
        EventBus.getDefault().post(new RefreshContactEvent());//发送联系人更新事件
        EventBus.getDefault().post(new RefreshConversationEvent());//发送会话更新事件
    }

    public void logout() {
        LogHelper.e(LOG_TAG, "退出融云");
        // A token still on its way belongs to the session that ends here: dropped, so that it
        // connects no one after the logout and is not saved under the next user's key.
        compositeDisposable.clear();
        RongIMClient.getInstance().logout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        // The old session and any pending token request are ended first; login then runs 200 ms
        // later through UIHandler.
        logout();
        UIHandler.get().postDelayed(this::login, 200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent loginEvent) {
        // Only disconnects; the cached token stays in preferences for the next login of the same
        // user.
        logout();
    }




    /**
     * 通知好友，申请已通过
     *
     * @param targetId 通知谁
     */
    public void notifyFriendApplicationPassed(String targetId) {
        // A null target sends nothing; the same sentence is used as the message and as its push
        // text.
        if (targetId == null) {
            return;
        }

        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId,
                new TextMessage("我同意了你的好友请求，现在我们可以开始聊天了"),
                "我同意了你的好友请求，现在我们可以开始聊天了",
                null, null);
    }

    /**
     * 发送--群组文本消息
     */
    public void sendGroupTextMessage(String targetId, String text) {
        // Nothing is sent before a connect has succeeded; the text fills both slots after the
        // content.
        if (userId == null) {
            return;
        }
        RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, targetId,
                new TextMessage(text),
                text,
                text, null);
    }

    @Deprecated
    public void notifyUsersJoinedClub(String clubId, List<FriendBean> userList) {
        // Sends one AddUserToClubMessage per friend into the group whose id Clubs derives from
        // clubId; an empty list sends nothing.
        LoggedInUser loggedInUser = UserManager.instance().getUser();
        String rId = Clubs.generateRongCouldId(clubId);
        for (FriendBean f : userList) {
            AddUserToClubMessage addUserToClubMessage = new AddUserToClubMessage(loggedInUser.userId, loggedInUser.nickname, f.friendUserId, f.friendNickname);
            RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, rId,
                    addUserToClubMessage,
                    "[新成员加入]",
                    null, null);
        }
    }

    public void inviteFriendToClub(String userId, String clubId, String clubName) {
        // EmptyChecker stops the send when either id is empty. With nickname Ann and club Chess,
        // the push text is Ann邀请你加入Chess.
        if (EmptyChecker.isEmpty(userId, "接收者id为空")) {
            return;
        }
        if (EmptyChecker.isEmpty(clubId, "社团id为空")) {
            return;
        }
        String pushContent = String.format("%s邀请你加入%s", UserManager.instance().getUser().nickname, clubName);
        LogHelper.e(String.format("userId:%s clubId:%s clubName:%s", userId, clubId, clubName));
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, userId, new InviteToClubMessage(clubId, clubName), pushContent, null, null);
    }



    public void inviteFriendToParty(String userId, String partyId, String partyName) {
        if (EmptyChecker.isEmpty(userId, "接收者id为空")) {
            return;
        }
        if (EmptyChecker.isEmpty(partyId, "聚会id为空")) {
            return;
        }
        // For the party name Picnic, the push text is 聚会:Picnic.
        String pushContent = String.format("聚会:%s", partyName);
        LogHelper.e(String.format("userId:%s clubId:%s clubName:%s", userId, partyId, partyName));

        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, userId,
                new InviteToPartyMessage(partyId, partyName),
                pushContent, null, null);
    }

    /**
     * 发送红包消息
     */
    public void sendRedEnvelope(String targetId, Conversation.ConversationType conversationType, EnvelopeBundle envelopeBundle) {
        // Envelope and test senders take the conversation type from the caller, while the gift and
        // topic senders below always use a private conversation; each uses a fixed bracketed push
        // text.
        RongIM.getInstance().sendMessage(conversationType, targetId, RedEnvelopeMessage.obtain(envelopeBundle), "[红包]", null, null);
    }

    /**
     * 发送冒险红包消息
     */
    public void sendAdventureEnvelope(String targetId, Conversation.ConversationType conversationType, AdventureEnvelopeBundle envelopeBundle) {
        RongIM.getInstance().sendMessage(conversationType, targetId, AdventureEnvelopeMessage.obtain(envelopeBundle), "[冒险红包]", null, null);
    }

    /**
     * 发送测试消息
     */
    public void sendTest(String targetId, Conversation.ConversationType conversationType, TestEnvelopeBundle testBundle) {
        RongIM.getInstance().sendMessage(conversationType, targetId, TestMessage.obtain(testBundle), "[性格匹配测试]", null, null);
    }

    /**
     * 发送礼物消息
     */
    public void sendGift(String targetId, GiftBundle giftBundle) {
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId,
                GiftMessage.obtain(giftBundle), "[礼物]", null, null);
    }

    /**
     * 发送话题引用消息
     *
     * @param targetId     接收者
     * @param userTopic    话题
     * @param referenceMsg 引用言
     */
    public void sendTopicReference(String targetId, UserTopic userTopic, String referenceMsg) {
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId,
                TopicMessage.obtain(userTopic, referenceMsg), "[话题]", null, null);
    }
}
