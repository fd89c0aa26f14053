/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.LinkedHashMap;

/**
 * The chat screen. The conversation comes from the activity's rong://.../conversation/<type>?targetId=..
 * URI. Its view is the app's layout rc_fr_conversation, which holds a ListView for the messages
 * and the RongExtension input bar. Opening the chat marks it read; new messages of this chat are
 * added as they are sent or arrive.
 */
public class ConversationFragment extends Fragment {
    private RongExtension mRongExtension;
    private MessageListAdapter mListAdapter;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;

    private final Object mEventListener = new Object() {
        public void onEventMainThread(Message message) {
            if (mListAdapter == null || message.getConversationType() != mConversationType || !TextUtils.equals(message.getTargetId(), mTargetId)) {
                return;
            }
            mListAdapter.add(new UIMessage(message));
            mListAdapter.notifyDataSetChanged();
            RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
        }

        public void onEventMainThread(UserInfo userInfo) {
            if (mListAdapter != null) {
                mListAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = requireActivity().getIntent().getData();
        if (uri != null) {
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                if (type.getName().equals(uri.getLastPathSegment())) {
                    mConversationType = type;
                }
            }
            mTargetId = uri.getQueryParameter("targetId");
        }
        EventBus.getDefault().register(mEventListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        View view = inflater.inflate(context.getResources().getIdentifier("rc_fr_conversation", "layout", context.getPackageName()), container, false);
        // The list and the input bar are taken as the first ListView and the first RongExtension
        // met in a depth-first walk of the layout, not looked up by view id as the kit does.
        ListView list = find(view, ListView.class);
        mRongExtension = find(view, RongExtension.class);
        mRongExtension.setConversation(mConversationType, mTargetId, this);
        mListAdapter = onResolveAdapter(context);
        // Every stored message of the chat is added at once, unlike the kit, which loads history a
        // page at a time as the user scrolls up.
        for (Message message : RongIMClient.getInstance().getStoredMessages(mConversationType, mTargetId)) {
            mListAdapter.add(new UIMessage(message));
        }
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        list.setAdapter(mListAdapter);
        RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
        return view;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mEventListener);
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    public MessageListAdapter getMessageAdapter() {
        return mListAdapter;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    /** The send button of the input bar: sends the text typed. */
    public void onSendToggleClick(View v, String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, new TextMessage(text)), null, null, null);
    }

    /** Pictures picked by the image plugin; the kit's picker is not here, so none arrive. */
    public void onImageResult(LinkedHashMap<String, Integer> selectedMedias, boolean origin) {
    }

    /** Touches of the hold-to-talk button; recording needs the device's microphone, which is not here. */
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
    }
}
