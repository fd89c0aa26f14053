/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/** Stock call plugin: a call with the other side of a private chat. */
public class VideoPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(0xFF9C27B0);
    }

    @Override
    public String obtainTitle(Context context) {
        return "视频通话";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Only private chats start a call here; RongCloud's plugin also starts group calls once
        // members are picked.
        if (extension.getConversationType() == Conversation.ConversationType.PRIVATE) {
            RongCallKit.startSingleCall(currentFragment.getContext(), extension.getTargetId(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
