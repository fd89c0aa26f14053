/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit.widget.provider;

import io.rong.imkit.model.ProviderTag;
import io.rong.message.LocationMessage;

/** A place, by its name. */
@ProviderTag(messageContent = LocationMessage.class)
public class LocationMessageItemProvider extends LabelItemProvider<LocationMessage> {
    public LocationMessageItemProvider() {
        super("[位置]", 0xFFFFFFFF, null);
    }

    @Override
    String detail(LocationMessage content) {
        // Only the place name shows here, while the kit's provider also shows a map snapshot.
        return content.getPoi();
    }
}
