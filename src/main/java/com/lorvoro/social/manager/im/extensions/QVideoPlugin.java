/*
 * Replaces the RongIM video call plugin so that private chats must pass
 * UserPermissionChecker.videoChatCheck before a call starts. Other conversation types start the
 * call directly, and the button label is replaced with a fixed string.
 */
package com.lorvoro.social.manager.im.extensions;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.lorvoro.social.manager.permission.UserPermissionChecker;

import io.rong.callkit.VideoPlugin;
import io.rong.imkit.RongExtension;
import io.rong.imlib.model.Conversation;

public class QVideoPlugin extends VideoPlugin {
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Conversation.ConversationType conversationType = extension.getConversationType();
        // super.onClick runs only in the callback passed to videoChatCheck, so a failed check
        // never starts the call.
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            UserPermissionChecker.get().videoChatCheck(
                    currentFragment.getContext(),
                    () -> {
                        super.onClick(currentFragment, extension);
                    }
            );
        } else {
            super.onClick(currentFragment, extension);
        }
    }

    @Override
    public String obtainTitle(Context context) {
        // Fixed label, returned for every context.
        return "视频";
    }

}
