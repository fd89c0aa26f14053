/*
 * Declares the custom message content classes and their view providers, and registers them with
 * RongIM in bulk. Both lists are filled by static initializers when the class loads, so every
 * provider object exists before either register method runs. registerMessages passes each content
 * class to RongIM.registerMessageType. registerMessageProviders passes each provider to
 * RongIM.registerMessageTemplate. Adding a new message kind normally means adding an entry to each
 * list.
 */
package com.lorvoro.social.manager.im.constants;

import com.lorvoro.social.manager.im.messages.AddUserToClubMessage;
import com.lorvoro.social.manager.im.messages.AddUserToClubMessageProvider;
import com.lorvoro.social.manager.im.messages.AdventureEnvelopeMessage;
import com.lorvoro.social.manager.im.messages.AdventureEnvelopeMessageProvider;
import com.lorvoro.social.manager.im.messages.ChatSystemMessage;
import com.lorvoro.social.manager.im.messages.ChatSystemMessageProvider;
import com.lorvoro.social.manager.im.messages.GiftMessage;
import com.lorvoro.social.manager.im.messages.GiftMessageProvider;
import com.lorvoro.social.manager.im.messages.InviteToClubMessage;
import com.lorvoro.social.manager.im.messages.InviteToClubMessageProvider;
import com.lorvoro.social.manager.im.messages.InviteToPartyMessage;
import com.lorvoro.social.manager.im.messages.InviteToPartyMessageProvider;
import com.lorvoro.social.manager.im.messages.RedEnvelopeMessage;
import com.lorvoro.social.manager.im.messages.RedEnvelopeMessageProvider;
import com.lorvoro.social.manager.im.messages.TestMessage;
import com.lorvoro.social.manager.im.messages.TestMessageProvider;
import com.lorvoro.social.manager.im.messages.TopicMessage;
import com.lorvoro.social.manager.im.messages.TopicMessageProvider;
import com.lorvoro.social.manager.im.messages.notify.QSystemMessage;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class DefinedMessages {
    /**
     * Ten content classes, each passed to registerMessageType in list order; QSystemMessage is the
     * only entry here with no matching provider in messageProviders.
     */
    private static final List<Class<? extends MessageContent>> messages;
    static {
        messages = new ArrayList<>();
        messages.add(InviteToClubMessage.class);
        messages.add(InviteToPartyMessage.class);
        messages.add(AddUserToClubMessage.class);
        messages.add(RedEnvelopeMessage.class);
        messages.add(AdventureEnvelopeMessage.class);
        messages.add(GiftMessage.class);
        messages.add(TopicMessage.class);
        messages.add(ChatSystemMessage.class);
        messages.add(TestMessage.class);
        messages.add(QSystemMessage.class);
    }
    /**
     * Nine provider instances, one per content class above except QSystemMessage; each is a single
     * shared object created at class load.
     */
    private static final List<IContainerItemProvider.MessageProvider<? extends MessageContent>> messageProviders;
    static {
        messageProviders = new ArrayList<>();
        messageProviders.add(new InviteToClubMessageProvider());
        messageProviders.add(new InviteToPartyMessageProvider());
        messageProviders.add(new AddUserToClubMessageProvider());
        messageProviders.add(new RedEnvelopeMessageProvider());
        messageProviders.add(new AdventureEnvelopeMessageProvider());
        messageProviders.add(new GiftMessageProvider());
        messageProviders.add(new TopicMessageProvider());
        messageProviders.add(new ChatSystemMessageProvider());
        messageProviders.add(new TestMessageProvider());
    }

    /**
     * Uses a raw Class loop variable so the wildcard-typed elements can be passed straight to
     * registerMessageType.
     */
    public static void registerMessages() {
        for (Class clazz : messages) {
            RongIM.registerMessageType(clazz);
        }
    }

    /**
     * Registers each provider object itself, so later registrations reuse the same instances built
     * in the static block.
     */
    public static void registerMessageProviders() {
        for (IContainerItemProvider.MessageProvider provider : messageProviders) {
            RongIM.registerMessageTemplate(provider);
        }
    }
}
