/*
 * Extends the IM kit's ConversationFragment to change how messages leave the screen. Chat-room
 * text, images and voice pass through ChatRoomSender, and the actual send runs only from its
 * callback. Private text may instead go through VIVO, or go out as a topic reference that
 * ConversationActivity sets. Voice recording is handled here around QAudioRecordManager, with a
 * VIP gate on press and slide-up-to-cancel tracking. The fragment is on the greenrobot bus from
 * onCreate to onDestroy for envelope refreshes and chat-room voice sends.
 */
package com.lorvoro.social.ui.im;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lorvoro.social.R;
import com.lorvoro.social.bean.QAssistant;
import com.lorvoro.social.bean.constants.user.Genders;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.im.QIMManager;
import com.lorvoro.social.manager.im.events.UpdateEnvelopeEvent;
import com.lorvoro.social.ui.chatroom.ChatRoomSender;
import com.lorvoro.social.ui.im.adapters.QMessageListAdapter;
import com.lorvoro.social.ui.im.bean.UserTopic;
import com.lorvoro.social.ui.im.events.SendChatRoomVoiceEvent;
import com.lorvoro.social.ui.im.utils.QAudioRecordManager;
import com.lorvoro.social.ui.im.utils.VIVO;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IMLibExtensionModuleManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.HardwareResource;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.torletor.core.tools.DimensionHelper;
import org.torletor.core.tools.LogHelper;

public class QConversationFragment extends ConversationFragment {


    /**
     * 70 dp in pixels; the finger must rise more than this far above the press point to mark the
     * recording for cancel.
     */
    private final float mOffsetLimit = DimensionHelper.dip2px(70);

    /**
     * Topic attached to the next private text; when null, the reference bar is hidden.
     */
    private UserTopic topicReference;

    /**
     * True while the recording is marked for cancel. mLastTouchY holds the Y of the press, not of
     * the last move, because only ACTION_DOWN sets it.
     */
    private boolean mUpDirection;
    private float mLastTouchY;

    private ViewGroup topicReferenceContainer;
    private TextView topicTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        topicReferenceContainer = view.findViewById(R.id.topicReferenceContainer);
        topicTitle = view.findViewById(R.id.topicTitle);
        view.findViewById(R.id.removeTopic).setOnClickListener(v -> removeTopicReference());

        // In assistant conversations the input extension bar is hidden, so nothing can be typed
        // there.
        if(QAssistant.compareId(getTargetId())) {
            view.findViewById(R.id.rc_extension).setVisibility(View.GONE);
        }
    }

    //发送按钮的点击事件
    @Override
    public void onSendToggleClick(View v, String text) {
        LogHelper.e(v.getClass().getSimpleName() + "--" + text);
        // Chat-room text goes through ChatRoomSender, and the base send runs only from its
        // callback. Users who are not female may first see a tips dialog.
        if(getConversationType() == Conversation.ConversationType.CHATROOM) {
            if (UserManager.instance().getUser().sex == Genders.FEMALE) {
                ChatRoomSender.get().sendText(getBaseFragment().getContext(), text, () -> super.onSendToggleClick(v, text));
            } else {
                ChatRoomSender.get().showTipsIfNeeded(getBaseFragment().getContext(), () -> ChatRoomSender.get().sendText(getBaseFragment().getContext(), text, () -> super.onSendToggleClick(v, text)));
            }
            return;
        }

        // Checked before the topic branch, so in a VIVO build a pending topic reference is not
        // sent with private text and stays set.
        if(VIVO.isIsVivoPackage() && getConversationType() == Conversation.ConversationType.PRIVATE) {
            VIVO.sendText(getBaseFragment().getContext(), () -> super.onSendToggleClick(v, text));
            return;
        }

        if(topicReference != null && getConversationType() == Conversation.ConversationType.PRIVATE) {
            // The text goes out as a topic reference through QIMManager instead of the base send,
            // and the reference is cleared so that the next text is plain.
            QIMManager.instance.sendTopicReference(getTargetId(), topicReference, text);
            removeTopicReference();
            return;
        }

        super.onSendToggleClick(v, text);
    }

    //发送图片的回调
    @Override
    public void onImageResult(LinkedHashMap<String, Integer> checkedImages, boolean origin) {
        if(getConversationType() == Conversation.ConversationType.CHATROOM) {
            if (UserManager.instance().getUser().sex == Genders.FEMALE) {
                // The label carries the image count; for example, 3 checked images give "send 3
                // photos".
                ChatRoomSender.get().sendImages(getBaseFragment().getContext(), String.format("send %s photos", checkedImages.size()), () -> super.onImageResult(checkedImages, origin));
            } else {
                ChatRoomSender.get().showTipsIfNeeded(getBaseFragment().getContext(), () -> ChatRoomSender.get().sendImages(getBaseFragment().getContext(), String.format("send %s photos", checkedImages.size()), () -> super.onImageResult(checkedImages, origin)));
            }
            return;
        }
        super.onImageResult(checkedImages, origin);
    }

    //录音触摸处理
    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        // Only the press is gated. Without service VIP the touch ends here, while later move and
        // up events still run the code below.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(!UserManager.instance().isServiceVipWithDialog(getBaseFragment().getContext())) {
                return;
            }
        }
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};

        if (getBaseFragment().getActivity() == null) {
            return;
        }

        // Permission is requested only on a press, with 100 as the request code.
        if (!PermissionCheckUtil.checkPermissions(getBaseFragment().getActivity(), permissions) && event.getAction() == MotionEvent.ACTION_DOWN) {
            PermissionCheckUtil.requestPermissions(getBaseFragment(), permissions, 100);
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (AudioPlayManager.getInstance().isPlaying()) {
                    //停止播放音频
                    AudioPlayManager.getInstance().stopPlay();
                }

                // If video or audio hardware is reported as occupied, a toast is shown and
                // recording does not start.
                if (IMLibExtensionModuleManager.getInstance().onRequestHardwareResource(HardwareResource.ResourceType.VIDEO) || IMLibExtensionModuleManager.getInstance().onRequestHardwareResource(HardwareResource.ResourceType.AUDIO)) {

                    Toast.makeText(getBaseFragment().getActivity(), getBaseFragment().getActivity().getString(R.string.rc_voip_occupying), Toast.LENGTH_SHORT).show();
                    return;

                } else {
                    // isFireStatus is read by reflection twice here: once for the flag, and once
                    // to choose 10 or 0 for the last argument.
                    QAudioRecordManager.getInstance().startRecord(v.getRootView(), this.getConversationType(), this.getTargetId(), this.isFireStatus(), isFireStatus() ? 10 : 0);
                    mLastTouchY = event.getY();
                    mUpDirection = false;
                    ((Button) v).setText(R.string.rc_audio_input_hover);
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Example, if 70 dp comes to 210 px: a press at y=1000 and a move to 780 gives 220
                // > 210, which marks cancel. A move back to 800 gives 800-1000 = -200 > -210,
                // which resumes recording.
                if (mLastTouchY - event.getY() > mOffsetLimit && !mUpDirection) {
                    QAudioRecordManager.getInstance().willCancelRecord();
                    mUpDirection = true;
                    ((Button) v).setText(R.string.rc_audio_input);
                } else if (event.getY() - mLastTouchY > -mOffsetLimit && mUpDirection) {
                    QAudioRecordManager.getInstance().continueRecord();
                    mUpDirection = false;
                    ((Button) v).setText(R.string.rc_audio_input_hover);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Both up and cancel end the recording through stopRecord.
                QAudioRecordManager.getInstance().stopRecord();
                ((Button) v).setText(R.string.rc_audio_input);
            }
            // In private chats, a typing status with the "RC:VcMsg" type is sent on every touch
            // event that reaches this branch, not only on the press.
            if (this.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                RongIMClient.getInstance().sendTypingStatus(this.getConversationType(), this.getTargetId(), "RC:VcMsg");
            }
        }
    }


    public void setTopicReference(UserTopic userTopic) {
        this.topicReference = userTopic;
        updateTopicReferenceDisplay();
    }


    public void removeTopicReference() {
        setTopicReference(null);
    }


    private void updateTopicReferenceDisplay() {
        // Visibility follows topicReference, and the title is set only when there is one; for
        // example, a topic "travel" shows as "#travel#".
        topicReferenceContainer.setVisibility(topicReference == null ? View.GONE : View.VISIBLE);

        if(topicReference == null) {
            return;
        }

        topicTitle.setText("#" + topicReference.topic + "#");
    }


    // Reads the private mRongExtension field declared by ConversationFragment
    private boolean isFireStatus() {
        try {
            // getDeclaredField only sees fields declared on the class it is called on, which is
            // why the lookup uses ConversationFragment.class and not this subclass.
            Field mRongExtension = ConversationFragment.class.getDeclaredField("mRongExtension");
            mRongExtension.setAccessible(true);
            RongExtension extension = (RongExtension) mRongExtension.get(this);
            return extension.isFireStatus();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateEnvelopeEvent event) {
        // Skips the refresh when the fragment is not attached; otherwise the whole message list is
        // redrawn.
        if(!isActive()) return;
        getMessageAdapter().notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendChatRoomVoiceEvent event) {
        if (UserManager.instance().getUser().sex == Genders.FEMALE) {
            // Voice sent through this event follows the same gender split as text and images.
            // RongIM sends the message only from ChatRoomSender's callback, with both send
            // callbacks null.
            ChatRoomSender.get().sendVoice(getBaseFragment().getContext(), "send voice", () -> RongIM.getInstance().sendMessage(event.message, event.pushContent, null, null));
        } else {
            ChatRoomSender.get().showTipsIfNeeded(getBaseFragment().getContext(), () -> ChatRoomSender.get().sendVoice(getBaseFragment().getContext(), "send voice", () -> RongIM.getInstance().sendMessage(event.message, event.pushContent, null, null)));
        }
    }


    private boolean isActive() {
        return getBaseFragment().isAdded();
    }


    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        // Uses QMessageListAdapter in place of the kit's default list adapter.
        return new QMessageListAdapter(context);
    }


    private Fragment getBaseFragment() {
        // Returns this, typed as an androidx Fragment, as the one place the sends get their
        // context, activity and isAdded state.
        return this;
    }

}
