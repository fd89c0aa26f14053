/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

/** Supplies the "+" panel's plugins of a conversation type. */
public interface IExtensionModule {
    /**
     * RongCloud's interface also has onConnect, onDisconnect and extension attach and detach
     * hooks, which are absent here.
     */
    void onInit(String appKey);

    List<IPluginModule> getPluginModules(Conversation.ConversationType type);
}
