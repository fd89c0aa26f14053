/*
 * Chat extension plugin that sends a red envelope into the current conversation. The constructor
 * picks a type, private or group, which is passed on to SendEnvelopeActivity. A tap first runs the
 * user permission check. Once that check lets it through, it opens the send screen, and that
 * screen's result bundle is sent by QIMManager to the same conversation.
 */
package com.lorvoro.social.manager.im.extensions.envelope;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.im.QIMManager;
import com.lorvoro.social.manager.permission.UserPermissionChecker;
import com.lorvoro.social.ui.im.plugins.envelope.SendEnvelopeActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class RedEnvelopePlugin implements IPluginModule {
    /**
     * Type values used by the constructor argument and forwarded unchanged to
     * SendEnvelopeActivity.start.
     */
    public static final int TYPE_SEND_PRIVATE_ENVELOPE = 1;
    public static final int TYPE_SEND_GROUP_ENVELOPE = 2;

    private final int type;

    public RedEnvelopePlugin(int type) {
        this.type = type;
    }



    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.selector_ext_red_envelope);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The send callback captures the extension and reads its target id and conversation type
        // when the bundle arrives, not at tap time.
        UserPermissionChecker.get().sendRedEnvelopeCheck(currentFragment.getContext(), () ->
                SendEnvelopeActivity.start(currentFragment.getContext(), type, extension.getTargetId(), redEnvelopeBundle ->
                        QIMManager.instance.sendRedEnvelope(extension.getTargetId(),extension.getConversationType(),redEnvelopeBundle)));

    }

    @Override
    public String obtainTitle(Context context) {
        return "红包";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
