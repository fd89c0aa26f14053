/*
 * Runs one IM chat screen. The conversation type, title and target id are read from the launching
 * URI, and the title bar, topic plugin, adventure status panel and a QConversationFragment are
 * then built from them. Private chats other than with the assistant get a more button that opens
 * private settings, and group chats get one that opens club settings. A topic picked in
 * TopicPlugin reaches the fragment through onTopicPickCallback. Friend-deletion and club quit or
 * delete events from the app bus close the screen when they match this conversation, and group
 * info from the IM bus renames the title.
 */
package com.lorvoro.social.ui.im;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvoro.social.R;
import com.lorvoro.social.bean.QAssistant;
import com.lorvoro.social.events.FriendDeletedEvent;
import com.lorvoro.social.manager.im.ConversationManager;
import com.lorvoro.social.manager.im.utils.Conversations;
import com.lorvoro.social.tools.ActivityHelper;
import com.lorvoro.social.tools.FastClickDetector;
import com.lorvoro.social.ui.club.events.DeleteClubEvent;
import com.lorvoro.social.ui.club.events.QuitClubEvent;
import com.lorvoro.social.ui.club.utils.Clubs;
import com.lorvoro.social.ui.im.bean.UserTopic;
import com.lorvoro.social.ui.im.interfaces.TopicPickCallback;
import com.lorvoro.social.ui.im.plugins.adventure.AdventureStatusFragment;
import com.lorvoro.social.ui.im.plugins.topic.TopicPlugin;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.torletor.core.base.BaseActivity;
import org.torletor.core.tools.ToastHelper;

public class ConversationActivity extends BaseActivity implements TopicPickCallback {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.titleContainer)
    LinearLayout titleContainer;
    @BindView(R.id.topicContainer)
    FrameLayout topicContainer;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.topicMask)
    View topicMask;

    /**
     * All four fields are filled by getConversationInfo. With no URI they stay null, so neither
     * isPrivateChatMode nor isGroupChatMode holds.
     */
    private Conversation.ConversationType conversationType;
    /**
     * Assigned only inside the ConversationManager callback. It is what the private settings
     * screen and the club quit and delete handlers pass on.
     */
    private Conversation conversation;
    private String title;
    private String targetId;


    private QConversationFragment conversationFragment;
    /**
     * Built for every conversation type in setupTopicPlugin, so onBackPressed and
     * onTopicPickCallback call it directly.
     */
    private TopicPlugin topicPlugin;

    @Override
    protected void setupStatusBarStyle() {
        // The light-status-bar flag exists from API 23 on; it turns the status bar icons dark so
        // they stay visible on the white bar set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(option);
        }
        getWindow().setStatusBarColor(Color.WHITE);
        // Opaque light grey window background, in ARGB form.
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFF8F8F8));
    }


    @Override
    protected void init() {
        // Has to run before initView, which reads the type, title and target id set here.
        getConversationInfo();
    }

    private void getConversationInfo() {
        // The last path segment names the conversation type, and title and targetId come from
        // query parameters; a missing parameter leaves its field null.
        Uri uri = getIntent().getData();
        if(uri != null) {
            conversationType = Conversations.getConversationTypeByName(uri.getLastPathSegment());
            title = uri.getQueryParameter("title");
            targetId = uri.getQueryParameter("targetId");
            // The conversation object is set only when this callback runs; nothing else in the
            // screen assigns it.
            ConversationManager.get().getConversation(conversationType, targetId, conversation -> {
                this.conversation = conversation;
            });
        }
    }


    @Override
    protected void initView() {
        setupTitleBar();
        setupTopicPlugin();
        setupAdventurePlugin();

        conversationFragment = new QConversationFragment();
        // commit only schedules the transaction, so the fragment's views do not exist yet when
        // initView returns.
        getSupportFragmentManager().beginTransaction()
                .replace(org.torletor.core.R.id.container, conversationFragment)
                .commit();
    }


    private void setupTitleBar() {
        tvTitle.setText(title);
        // A private chat with the assistant never gets the more button. When neither mode holds,
        // ivMore keeps whatever visibility the layout gives it.
        if(isPrivateChatMode() && !QAssistant.compareId(targetId)) {
            ivMore.setVisibility(View.VISIBLE);
            ivMore.setOnClickListener(v -> {
                FastClickDetector.detect(() -> {
                    // The topic panel is closed first, and the settings screen opens only from
                    // close's callback.
                    topicPlugin.close(() -> {
                        PrivateConversationSettingActivity.start(this, title, targetId, conversation);
                    });
                });
            });
        }

        if(isGroupChatMode()) {
            ivMore.setVisibility(View.VISIBLE);
            ivMore.setOnClickListener(v -> {
                // Group target ids are turned into club ids with Clubs.getClubId before the club
                // settings screen is opened.
                // The club's settings page is named rather than imported while its area (ui/club) is
                // not in the build.
                FastClickDetector.detect(() -> startActivity(new Intent().setClassName(this, "com.lorvoro.social.ui.club.ClubSettingActivity")
                        .putExtra("clubId", Clubs.getClubId(targetId))));
            });
        }
    }


    private void setupTopicPlugin() {
        // The fourth argument is true only for a private chat with someone other than the
        // assistant, but the plugin is built in every case; only private chats also get the user
        // id.
        topicPlugin = TopicPlugin.with(topicContainer, ivArrow, topicMask, isPrivateChatMode() && !QAssistant.compareId(targetId), titleContainer);
        if(isPrivateChatMode()) {
            topicPlugin.setUserId(targetId);
        }
    }


    private void setupAdventurePlugin() {
        // The null check keeps Clubs.getClubId from receiving a null target id. The status
        // fragment goes into adventureLayer, keyed by the derived club id.
        if(isGroupChatMode() && targetId != null) {
            String clubId = Clubs.getClubId(targetId);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.adventureLayer, AdventureStatusFragment.newInstance(clubId))
                    .commit();
        }
    }


    @Override
    public void onTopicPickCallback(UserTopic userTopic) {
        // Closes the picker and hands the topic to the fragment, which shows it as #topic# and
        // attaches it to the next private text.
        topicPlugin.close();
        conversationFragment.setTopicReference(userTopic);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendDeletedEvent event) {
        // Friend events only matter in private chats, where targetId is the other user's id.
        if(!isPrivateChatMode()) return;
        if(targetId.equals(event.friendId)) {
            // ACTION_DELETED_BY_FRIEND shows the "deleted by the other side" toast; for every other
            // action the screen just closes.
            if(event.action == FriendDeletedEvent.ACTION_DELETED_BY_FRIEND) {
                ToastHelper.show("你已被对方删除");
            }
            finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuitClubEvent event) {
        if(!isGroupChatMode()) return;
        // Club events carry a club id, so the group target id is converted before comparing. On a
        // match, the local conversation is removed with no callback and then the screen closes.
        String clubId = Clubs.getClubId(targetId);
        if(event.clubId.equals(clubId)) {
            ConversationManager.get().removeConversation(conversation, null);
            finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteClubEvent event) {
        if(!isGroupChatMode()) return;
        // Handled the same way as quitting the club.
        String clubId = Clubs.getClubId(targetId);
        if(event.clubId.equals(clubId)) {
            ConversationManager.get().removeConversation(conversation, null);
            finish();
        }
    }

    //群组信息，包含群名称、群 Id 。
    public void onEventMainThread(Group group) {
        // This method has no @Subscribe, so the greenrobot bus does not deliver to it; only the
        // io.rong bus registered in onCreate can reach it.
        if(!isGroupChatMode()) return;
        if(targetId.equals(group.getId())) {
            tvTitle.setText(group.getName());
        }
    }


    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_conversation;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both buses are registered after super.onCreate and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        io.rong.eventbus.EventBus.getDefault().register(this);
    }


    private boolean isPrivateChatMode() {
        return conversationType == Conversation.ConversationType.PRIVATE;
    }


    private boolean isGroupChatMode() {
        return conversationType == Conversation.ConversationType.GROUP;
    }


    @Override
    protected void initData() {

    }


    @Override
    public void onBackPressed() {
        // A false result from topicPlugin.onBackPressed consumes the press. Otherwise
        // rebootIfItIsRoot may consume it, and only when neither does the default back handling
        // run.
        if(!topicPlugin.onBackPressed()) {
            return;
        }
        if(ActivityHelper.rebootIfItIsRoot(this)) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        io.rong.eventbus.EventBus.getDefault().unregister(this);
    }
}
