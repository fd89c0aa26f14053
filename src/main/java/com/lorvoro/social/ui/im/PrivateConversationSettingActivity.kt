/*
 * Shows the settings screen for a one-to-one chat: do-not-disturb, pin to top, blacklist,
 * complaint and friend deletion. start() packs the title, target id and an optional conversation
 * into the intent, and init() reads them back. initView() wires each switch to ConversationManager
 * or the presenter, and initData() asks the presenter for the friend and blacklist state. init()
 * must run before initView() and initData(), since both use targetId. The presenter reports a
 * finished deletion through onFriendDeleted().
 */
package com.lorvoro.social.ui.im

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.lorvoro.social.R
import com.lorvoro.social.events.FriendDeletedEvent
import com.lorvoro.social.kotlin.support.postDelayed
import com.lorvoro.social.manager.im.ConversationManager
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.ui.im.components.IMContract
import com.lorvoro.social.ui.im.components.PrivateConversationSettingPresenter
import com.lorvoro.social.ui.im.plugins.report.ComplaintUserReasonActivity
import com.lorvoro.social.widgets.SwitchView

import io.rong.imlib.model.Conversation

import org.greenrobot.eventbus.EventBus
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.widgets.SuperTextView

/**
 * 私聊设置
 */
class PrivateConversationSettingActivity : BaseMvpActivity<IMContract.PrivateConversationSettingView, PrivateConversationSettingPresenter>(), IMContract.PrivateConversationSettingView {
    private var conversation: Conversation? = null
    private var title: String? = null
    private lateinit var targetId: String

    override fun setContentLayoutRes(): Int = R.layout.activity_private_conversation_setting

    override fun init() {
        super.init()
        conversation = intent.getParcelableExtra("conversation")
        title = intent.getStringExtra("title")
        // Throws if the extra is absent; start() always supplies it.
        targetId = intent.getStringExtra("targetId")!!
    }

    override fun initView() {
        //设置免打扰
        conversation?.let {
            // The current status arrives asynchronously and is shown by setting the switch from
            // code.
            ConversationManager.get().getConversationNotificationStatus(it) {
                findViewById<SwitchView>(R.id.swIgnoreNotify).setChecked(it == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)
            }
            findViewById<SwitchView>(R.id.swIgnoreNotify).setOnCheckedChangeListener(object : SwitchView.OnCheckedChangeListener {
                override fun onCheckedChanged(view: SwitchView, isChecked: Boolean, fromUser: Boolean) {
                    // Changes made from code pass fromUser as false, so the loaded state is not
                    // written back to the server.
                    if (!fromUser) return
                    ConversationManager.get().setConversationNotificationStatus(it, isChecked) {
                        // The callback value is the state to show, so the switch takes on whatever
                        // that call returns.
                        view.setChecked(it)
                    }
                }
            })

            // Pin state is read from a fresh lookup by type and target id, not from the passed
            // conversation object.
            ConversationManager.get().getConversation(it.conversationType, it.targetId) {
                findViewById<SwitchView>(R.id.swSetTop).setChecked(it.isTop)
            }
            findViewById<SwitchView>(R.id.swSetTop).setOnCheckedChangeListener(object : SwitchView.OnCheckedChangeListener {
                override fun onCheckedChanged(view: SwitchView, isChecked: Boolean, fromUser: Boolean) {
                    if (!fromUser) return
                    // The callback value says whether the change took; on failure the switch goes back.
                    ConversationManager.get().setConversationTop(it, isChecked) {
                        if (!it) view.setChecked(!isChecked)
                    }
                }
            })
        }

        //设置黑名单
        findViewById<SwitchView>(R.id.swBlackList).setOnCheckedChangeListener(object : SwitchView.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchView, isChecked: Boolean, fromUser: Boolean) {
                if (!fromUser) return
                // The presenter's callback is true on success; on failure the switch is flipped
                // back after 300 ms.
                presenter.addBlacklist(targetId, isChecked) {
                    if (!it){
                        postDelayed(300){
                            view.toggle()
                        }
                    }
                }
            }
        })

        //投诉
        findViewById<TextView>(R.id.tvComplaint).setOnClickListener {
            // Opens the complaint flow for this user; nothing on this screen changes.
            ComplaintUserReasonActivity.start(this, targetId)
        }

        //删除好友
        findViewById<SuperTextView>(R.id.tvDeleteFriend).setOnClickListener {
            // A null title leaves the name out of the prompt.
            QAlertDialog.Builder(this@PrivateConversationSettingActivity).setContent("确认删除好友${title ?: ""}?").setPositiveButton {
                it.dismiss()
                // The dialog closes at once; success is reported later through onFriendDeleted().
                presenter.deleteFriend(targetId)
            }.show()
        }
    }

    override fun initData() {
        //判断是否为我的好友,然后设置是否展示删除按钮
        presenter.getUserInfo(targetId) {
            // The delete button shows only if the loaded user is a friend, so strangers never see
            // it.
            findViewById<SuperTextView>(R.id.tvDeleteFriend).visibility = if (it.isFriend()) View.VISIBLE else View.GONE
        }
        //初始化黑名单状态
        presenter.isInBlackList(targetId) {
            // Set from code, so the blacklist listener ignores it.
            findViewById<SwitchView>(R.id.swBlackList).setChecked(it)
        }
    }

    override fun createPresenter(): PrivateConversationSettingPresenter = PrivateConversationSettingPresenter()

    override fun onFriendDeleted() {
        // Posts a deletion event with targetId, then closes the screen.
        EventBus.getDefault().post(FriendDeletedEvent.deleteFriend(targetId))
        finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, title: String, targetId: String, conversation: Conversation?) {
            val intent = Intent(context, PrivateConversationSettingActivity::class.java)
            intent.putExtra("conversation", conversation)
            intent.putExtra("title", title)
            intent.putExtra("targetId", targetId)
            context.startActivity(intent)
        }
    }
}
