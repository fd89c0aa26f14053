/*
 * Chat extension plugin that starts a personality matching test from a conversation and later
 * sends the finished test into it. Each instance registers with the default EventBus on
 * construction and tags itself with its class name plus hashCode. A tap checks VIP status, records
 * the conversation, and publishes mode, target and tag through static ChatTypeStore fields before
 * opening TestIntroduceActivity. A SendTestEnvelopeEvent carrying this instance's tag and a
 * non-null bundle is then sent through QIMManager. That send uses the target and conversation type
 * from the last tap, so onClick must run before such an event for them to be set.
 */
package com.lorvoro.social.manager.im.extensions.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.im.QIMManager;
import com.lorvoro.social.manager.im.events.SendTestEnvelopeEvent;
import com.lorvoro.social.ui.im.bean.ChatTypeStore;
import com.lorvoro.social.ui.im.plugins.test.TestIntroduceActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestPlugin implements IPluginModule {
    /**
     * Mode values stored in the mode field and copied into ChatTypeStore.mode on tap.
     */
    public static final int MODE_PRIVATE = 1;
    public static final int MODE_COMMON = 2;

    private int mode;
    /**
     * Both are null until the first onClick, then hold the most recent tapped conversation for
     * onEvent.
     */
    private Conversation.ConversationType conversationType;
    private String targetId;

    private final String pluginTag;

    public TestPlugin(int mode) {
        EventBus.getDefault().register(this);
        this.mode = mode;
        // Gives tags such as "TestPlugin" followed by the identity hash code. Instances usually
        // get distinct tags, so events are routed back to the plugin that started the test.
        pluginTag = getClass().getSimpleName()+hashCode();
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.selector_ext_plugin_test);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        // When this check fails, nothing is recorded and no screen opens.
        if (!UserManager.instance().isServiceVipWithDialog(fragment.getContext())) {
            return;
        }

        // These static fields are shared across the process, so the most recent tap on any
        // TestPlugin overwrites them.
        ChatTypeStore.targetId = extension.getTargetId();
        ChatTypeStore.mode = mode;
        ChatTypeStore.isPublisher = true;
        ChatTypeStore.pluginTag = pluginTag;
        this.targetId = extension.getTargetId();
        this.conversationType = extension.getConversationType();
        TestIntroduceActivity.start(fragment.getContext(),null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendTestEnvelopeEvent event){
        // Events carrying another plugin's tag, or a null bundle, are ignored.
        if (pluginTag.equals(event.pluginTag) && event.bundle!=null){
            QIMManager.instance.sendTest(targetId,conversationType,event.bundle);
        }
    }

    @Override
    public String obtainTitle(Context context) {
        return "性格匹配测试";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
