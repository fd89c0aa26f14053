/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit.widget.provider;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.SightMessage;

/** A short video, by its length; a click plays it in the device's player. */
@ProviderTag(messageContent = SightMessage.class)
public class SightMessageItemProvider extends LabelItemProvider<SightMessage> {
    public SightMessageItemProvider() {
        super("[小视频]", 0xFF424242, 0xFFFFFFFF);
    }

    @Override
    String detail(SightMessage content) {
        return content.getDuration() + "\"";
    }

    @Override
    public void onItemClick(View view, int position, SightMessage content, UIMessage message) {
        try {
            // The device's video player opens here, while the kit plays the clip in its own
            // screen.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(content.getLocalPath(), "video/*"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
