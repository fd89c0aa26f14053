/*
 * Wraps RongIM's sight plugin with a VIP check on click and, in chat rooms, routes the captured
 * video result through ChatRoomSender before the parent handles it. onClick stores the
 * conversation type and context in fields, and onActivityResult reads them later. The button label
 * is replaced with a fixed string.
 */
package com.lorvoro.social.manager.im.extensions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.lorvoro.social.bean.constants.user.Genders;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.ui.chatroom.ChatRoomSender;

import io.rong.imkit.RongExtension;
import io.rong.imlib.model.Conversation;
import io.rong.sight.SightPlugin;

public class QSightPlugin extends SightPlugin {

    private Conversation.ConversationType conversationType;
    private Context context;

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Both fields are stored before the VIP check, so a failed check still updates them for
        // any later result.
        this.conversationType = extension.getConversationType();
        this.context = currentFragment.getContext();
        boolean vip = UserManager.instance().isServiceVipWithDialog(currentFragment.getContext());
        if (!vip) {
            return;
        }
        super.onClick(currentFragment, extension);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (this.conversationType == Conversation.ConversationType.CHATROOM) {
            // In chat rooms, only an OK result with request 104 and non-null data is
            // forwarded. Any other result is dropped without calling super.
            if (resultCode == Activity.RESULT_OK) {
                // 104 is the only request code accepted here; a null data intent is dropped as
                // well.
                if (requestCode == 104 && data != null) {
                    // Female users skip showTipsIfNeeded and go straight to sendSight.
                    if (UserManager.instance().getUser().sex == Genders.FEMALE) {
                        ChatRoomSender.get().sendSight(this.context, "send video", () -> {
                            // Qualified super reaches SightPlugin's method from inside the
                            // callback, so the parent handles the result only after sendSight
                            // calls back.
                            QSightPlugin.super.onActivityResult(requestCode, resultCode, data);
                        });
                    } else {
                        // Runs in three steps: showTipsIfNeeded first, then sendSight, then the
                        // parent result handler.
                        ChatRoomSender.get().showTipsIfNeeded(this.context, () -> {
                            ChatRoomSender.get().sendSight(this.context, "send video", () -> {
                                QSightPlugin.super.onActivityResult(requestCode, resultCode, data);
                            });
                        });
                    }
                }
            }

        } else {
            // A null or non-chatroom type forwards every result unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String obtainTitle(Context context) {
        // Fixed label, returned for every context.
        return "拍摄";
    }

}
