/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock plugins: image and file; location once a location provider is set; voice and video
 * calls in private chats. The list returned is the caller's to change.
 */
public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public void onInit(String appKey) {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType type) {
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new ImagePlugin());
        plugins.add(new FilePlugin());
        if (RongContext.getInstance().getLocationProvider() != null) {
            plugins.add(new DefaultLocationPlugin());
        }
        if (type == Conversation.ConversationType.PRIVATE) {
            plugins.add(new AudioPlugin());
            plugins.add(new VideoPlugin());
        }
        return plugins;
    }
}
