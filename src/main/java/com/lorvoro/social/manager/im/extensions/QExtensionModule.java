/*
 * Extends RongIM's default extension module to register sight messages and to rebuild the input
 * plugin list. getPluginModules takes the parent's list and removes the stock video, audio, file,
 * image and location plugins. It adds the app's own versions and plugins for each conversation
 * type, then sorts the list with ExtensionComparator. The result mixes parent plugins that were
 * kept with the new ones.
 */
package com.lorvoro.social.manager.im.extensions;

import com.lorvoro.social.manager.im.extensions.adventure.AdventurePlugin;
import com.lorvoro.social.manager.im.extensions.envelope.RedEnvelopePlugin;
import com.lorvoro.social.manager.im.extensions.gift.GiftPlugin;
import com.lorvoro.social.manager.im.extensions.relationship.RelationshipPlugin;
import com.lorvoro.social.manager.im.extensions.test.TestPlugin;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.CombineLocationPlugin;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imkit.widget.provider.SightMessageItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.message.SightMessage;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QExtensionModule extends DefaultExtensionModule {
    @Override
    public void onInit(String s) {
        // Calls the parent initialization first, then registers the sight message type and its
        // item provider.
        super.onInit(s);
        RongIM.registerMessageType(SightMessage.class);
        RongIM.registerMessageTemplate(new SightMessageItemProvider());
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // The parent's list is changed in place through its iterator, so removal is safe during
        // the loop.
        List<IPluginModule> modules = super.getPluginModules(conversationType);
        Iterator<IPluginModule> iter = modules.iterator();
        QVideoPlugin qVideoPlugin = null;
        QAudioPlugin qAudioPlugin = null;
        IPluginModule defaultLocationPlugin = null;
        while (iter.hasNext()) {
            IPluginModule item = iter.next();
            // instanceof also matches subclasses, so any plugin extending these stock types is
            // removed too.
            if (item instanceof VideoPlugin) {
                iter.remove();
                qVideoPlugin = new QVideoPlugin();
            }
            if (item instanceof AudioPlugin) {
                iter.remove();
                qAudioPlugin = new QAudioPlugin();
            }
            if (item instanceof FilePlugin) {
                iter.remove();
            }
            if (item instanceof ImagePlugin) {
                iter.remove();
            }
            // If both location types are present, the one seen later wins, because both write to
            // defaultLocationPlugin.
            if (item instanceof CombineLocationPlugin) {
                iter.remove();
                defaultLocationPlugin = new QCombineLocationPlugin();
            }
            if (item instanceof DefaultLocationPlugin) {
                iter.remove();
                defaultLocationPlugin = new QDefaultLocationPlugin();
            }
        }

        //图片
        modules.add(new QImagePlugin());

        //文件
        modules.add(new QFilePlugin());

        //定位
        if (defaultLocationPlugin != null) {
            modules.add(defaultLocationPlugin);
        }

        //视频
        if (qVideoPlugin != null) {
            modules.add(qVideoPlugin);
        }
        //语音
        if (qAudioPlugin != null) {
            modules.add(qAudioPlugin);
        }
        // Sight is always added; order is fixed later by the sort, not by add order.
        modules.add(new QSightPlugin());

        // Red envelope and test plugins take their private value for private chats and their group
        // value for group and chat room chats.
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            modules.add(new RedEnvelopePlugin(RedEnvelopePlugin.TYPE_SEND_PRIVATE_ENVELOPE));
            modules.add(new GiftPlugin());
            modules.add(new TestPlugin(TestPlugin.MODE_PRIVATE));
            modules.add(new RelationshipPlugin());
        }

        // A conversation type that is not private, group or chat room gets only the common plugins
        // above.
        if (conversationType == Conversation.ConversationType.GROUP) {
            modules.add(new RedEnvelopePlugin(RedEnvelopePlugin.TYPE_SEND_GROUP_ENVELOPE));
            modules.add(new TestPlugin(TestPlugin.MODE_COMMON));
            modules.add(new AdventurePlugin());
        }
        if (conversationType == Conversation.ConversationType.CHATROOM) {
            modules.add(new RedEnvelopePlugin(RedEnvelopePlugin.TYPE_SEND_GROUP_ENVELOPE));
            modules.add(new TestPlugin(TestPlugin.MODE_COMMON));
        }
        // For a private chat the order becomes image 1, sight 2, audio 3, video 4, envelope 5,
        // gift 6, location 8, relationship 9, test 10, file 12. Any unranked parent plugin comes
        // last; the stable sort keeps such plugins in their original order.
        Collections.sort(modules, ExtensionComparator.instance());
        return modules;
    }

}
