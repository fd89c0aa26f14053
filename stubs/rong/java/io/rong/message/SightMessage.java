/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;

/** A short video: where the file is, and its length in seconds. */
@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED)
public class SightMessage extends MediaContent {
    private SightMessage() {
        super("sightUrl");
    }

    public SightMessage(byte[] data) {
        this();
        decode(data);
    }

    public static SightMessage obtain(Uri localPath, int duration) {
        SightMessage message = new SightMessage();
        message.set(localPath, duration);
        return message;
    }

    public static final Creator<SightMessage> CREATOR = creator(SightMessage::new, new SightMessage[0]);
}
