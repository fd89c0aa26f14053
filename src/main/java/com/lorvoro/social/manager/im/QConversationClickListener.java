/*
 * Customizes taps and long-presses inside RongIM conversation screens as one shared listener.
 * Portrait taps open the tapped user's detail page unless the user is the assistant, and message
 * links open through a VIEW intent. Long-presses are taken over for the assistant conversation and
 * for red envelope, adventure envelope, chat system and test messages, while the remaining
 * callbacks return false and add nothing.
 */
package com.lorvoro.social.manager.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorvoro.social.bean.QAssistant;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.manager.im.messages.AdventureEnvelopeMessage;
import com.lorvoro.social.manager.im.messages.ChatSystemMessage;
import com.lorvoro.social.manager.im.messages.RedEnvelopeMessage;
import com.lorvoro.social.manager.im.messages.TestMessage;
import com.lorvoro.social.tools.FastClickDetector;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public final class QConversationClickListener implements RongIM.ConversationClickListener {

    private static final QConversationClickListener instance = new QConversationClickListener();

    public static QConversationClickListener get() {
        return instance;
    }

    private QConversationClickListener() {
    }


    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
        /**
         * 系统助手的头像不需要响应点击事件
         */
        if (QAssistant.compareId(userInfo.getUserId())) {
            // The assistant's portrait tap is swallowed with no action; every path of this method
            // returns true.
            return true;
        } else {
            // Navigation goes through FastClickDetector.detect instead of being called directly,
            // using the portrait's user id.
            FastClickDetector.detect(() -> {
                PageGuider.userDetails(context, userInfo.getUserId());
            });
        }

        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s, Message message) {

        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(s);
            intent.setData(content_url);

            // NEW_TASK lets startActivity work when the passed context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no app handling the URI, is printed and returns false instead
            // of crashing.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        // The assistant check uses the conversation target id, so every message in that
        // conversation is covered regardless of content type.
        if (QAssistant.compareId(message.getTargetId())) {
            //系统助手
            return true;
        }
        if (message.getContent() instanceof RedEnvelopeMessage) {
            //红包
            return true;
        }
        if (message.getContent() instanceof AdventureEnvelopeMessage) {
            //冒险红包
            return true;
        }
        if (message.getContent() instanceof ChatSystemMessage) {
            //通用系统消息
            return true;
        }
        if (message.getContent() instanceof TestMessage) {
            //开始性格测试
            return true;
        }
        return false;
    }
}
