/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;

/** A voice message: where the recording is, and its length in seconds. */
@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VoiceMessage extends MediaContent {
    private VoiceMessage() {
        super("uri");
    }

    public VoiceMessage(byte[] data) {
        this();
        decode(data);
    }

    public static VoiceMessage obtain(Uri localPath, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.set(localPath, duration);
        return message;
    }

    public static final Creator<VoiceMessage> CREATOR = creator(VoiceMessage::new, new VoiceMessage[0]);
}
