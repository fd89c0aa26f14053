/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.LocationMessageItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imkit.widget.provider.VoiceMessageItemProvider;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.Map;

/** The kit's registry: which provider shows which message type, and the app's listeners. */
public class RongContext {
    private static final RongContext instance = new RongContext();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<>();
    private RongIM.ConversationClickListener conversationClickListener;
    private RongIM.LocationProvider locationProvider;

    public static RongContext getInstance() {
        return instance;
    }

    void reset() {
        templates.clear();
        conversationClickListener = null;
        locationProvider = null;
        // Unlike the RongCloud kit, which registers default providers for its other built-in types
        // such as images and files, this stub registers only text, location and voice, so
        // getMessageTemplate gives null for those other types.
        registerMessageTemplate(new TextMessageItemProvider());
        registerMessageTemplate(new LocationMessageItemProvider());
        registerMessageTemplate(new VoiceMessageItemProvider());
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass() + " has no @ProviderTag");
        }
        templates.put(tag.messageContent(), provider);
    }

    public ProviderTag getMessageProviderTag(Class<? extends MessageContent> type) {
        IContainerItemProvider.MessageProvider<?> provider = templates.get(type);
        return provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
    }

    public IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    public RongIM.ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    void setConversationClickListener(RongIM.ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public RongIM.LocationProvider getLocationProvider() {
        return locationProvider;
    }

    void setLocationProvider(RongIM.LocationProvider provider) {
        locationProvider = provider;
    }
}
