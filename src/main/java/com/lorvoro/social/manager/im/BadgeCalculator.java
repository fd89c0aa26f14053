/*
 * Keeps the launcher icon badge equal to the total unread conversation messages plus the number of
 * friend requests. It recomputes on every friend-request, conversation-refresh or unread-count
 * event. The eager singleton registers itself with both the app's EventBus and the IM library's
 * own EventBus in its constructor, so one call to init starts all listening.
 */
package com.lorvoro.social.manager.im;

import com.lorvoro.social.QApplication;
import com.lorvoro.social.manager.im.events.FriendRequestEvent;
import com.lorvoro.social.manager.im.events.RefreshConversationEvent;
import com.lorvoro.social.manager.im.utils.MessageCounter;

import io.rong.imkit.model.Event;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 计算应用角标数，在会话或好友申请变化时重新计算
 */
public final class BadgeCalculator {
    /**
     * Building the instance at class load runs the constructor, which is what the empty init
     * method relies on.
     */
    private final static BadgeCalculator instance = new BadgeCalculator();

    private BadgeCalculator() {
        EventBus.getDefault().register(this);
        // The IM library has its own bus; the onEventMainThread handler below is found by that
        // bus's method-name convention rather than by @Subscribe.
        io.rong.eventbus.EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendRequestEvent event) {
        calculate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshConversationEvent event) {
        calculate();
    }

    /**
     * 会话未读数变化时重新计算
     */
    public void onEventMainThread(Event.ConversationUnreadEvent event) {
        calculate();
    }

    /**
     * 角标数 = 会话列表的总未读数 + 好友申请的数量
     */
    private void calculate() {
        //1.会话列表的总未读数
        MessageCounter.get().getUnreadConversationCount(unreadNum -> {
            //2.加入好友申请的数量
            Integer unreadHandlerCount = unreadNum + MessageCounter.get().getFriendRequestCount();
            // The badge is set inside the asynchronous callback, after the unread query returns;
            // for example, 3 unread messages and 2 friend requests give a badge of 5.
            ShortcutBadger.applyCount(QApplication.getContext(), unreadHandlerCount);
        });
    }

    /**
     * 触发单例初始化，完成事件注册
     */
    public static void init() {
    }
}
