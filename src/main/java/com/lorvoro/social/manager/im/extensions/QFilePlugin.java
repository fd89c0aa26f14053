/*
 * Wraps RongIM's file plugin with a VIP check on click and, in chat rooms, routes the picked-file
 * result through ChatRoomSender before the parent sends it. onClick stores the context, target id
 * and conversation type in fields. onActivityResult later reads those fields to choose a path, so
 * it relies on a prior onClick that passed the check.
 */
package com.lorvoro.social.manager.im.extensions;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.lorvoro.social.bean.constants.user.Genders;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.ui.chatroom.ChatRoomSender;

import io.rong.imkit.RongExtension;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

public class QFilePlugin extends FilePlugin {

    /**
     * Set only after the VIP check passes; a failed click leaves the value from an earlier click,
     * or null.
     */
    private Conversation.ConversationType conversationType;
    private Context context;
    private String targetId;

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The context is stored before the VIP check, unlike targetId and conversationType.
        this.context = currentFragment.getContext();
        boolean vip = UserManager.instance().isServiceVipWithDialog(currentFragment.getContext());
        if (!vip) {
            return;
        }
        this.targetId = extension.getTargetId();
        this.conversationType = extension.getConversationType();
        super.onClick(currentFragment, extension);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A null or non-chatroom type goes straight to the parent, so only chat rooms get the
        // extra steps.
        if (this.conversationType == Conversation.ConversationType.CHATROOM) {
            // Female users skip showTipsIfNeeded and go straight to sendFiles.
            if (UserManager.instance().getUser().sex == Genders.FEMALE) {
                ChatRoomSender.get().sendFiles(this.context, "send files", () -> {
                   // Qualified super reaches FilePlugin's method from inside the callback, so the
                   // file is sent only after sendFiles calls back.
                   QFilePlugin.super.onActivityResult(requestCode, resultCode, data);
                });
            } else {
                // Runs in three steps: showTipsIfNeeded first, then sendFiles, then the parent
                // result handler.
                ChatRoomSender.get().showTipsIfNeeded(this.context, () -> {
                    ChatRoomSender.get().sendFiles(this.context, "send files", () -> {
                        QFilePlugin.super.onActivityResult(requestCode, resultCode, data);
                    });
                });
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
