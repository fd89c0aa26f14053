/*
 * A one-line wrapper that builds the conversation list's row model from a Conversation, always
 * passing false as the third argument of UIConversation.obtain.
 */
package com.lorvoro.social.manager.im.utils;

import android.content.Context;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

/**
 * Builds the row model of the conversation list.
 */
public final class UIConversationUtils {

    private UIConversationUtils() {
    }

    public static UIConversation obtain(Context context, Conversation conversation) {
        return UIConversation.obtain(context, conversation, false);
    }
}
