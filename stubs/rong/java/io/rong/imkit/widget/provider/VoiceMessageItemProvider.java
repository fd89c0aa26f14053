/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit.widget.provider;

import io.rong.imkit.model.ProviderTag;
import io.rong.message.VoiceMessage;

/** A voice message, by its length; playing it needs the device's speaker, which is not here. */
@ProviderTag(messageContent = VoiceMessage.class)
public class VoiceMessageItemProvider extends LabelItemProvider<VoiceMessage> {
    public VoiceMessageItemProvider() {
        super("[语音]", 0xFFE3F2FD, 0xFF222222);
    }

    @Override
    String detail(VoiceMessage content) {
        return content.getDuration() + "\"";
    }
}
