/*
 * Shows and edits the settings of one club, opened through start with a club id. init reads that
 * id, initView wires the row clicks and switches and starts an asynchronous lookup of the club's
 * group conversation, and initData asks the presenter for the club. The reply, onGetClubInfo,
 * caches the club in clubInfo, fills the views, rebuilds the member grid and shows the rows
 * allowed for the member's role. Each edit goes to the presenter with clubId. EventBus events for
 * this club, received between onCreate and onDestroy, close the screen or reload it.
 */
package com.lorvoro.social.ui.club

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.manager.im.ConversationManager
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.QiNiuStorageHelper
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.tools.media.PicChooser
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration
import com.lorvoro.social.ui.club.adapters.ClubGroupMemberAdapter
import com.lorvoro.social.ui.club.beans.ClubDetail
import com.lorvoro.social.ui.club.components.ClubContract
import com.lorvoro.social.ui.club.components.ClubSettingPresenter
import com.lorvoro.social.ui.club.events.DeleteClubEvent
import com.lorvoro.social.ui.club.events.QuitClubEvent
import com.lorvoro.social.ui.club.events.RefreshClubSetting
import com.lorvoro.social.ui.club.utils.Clubs
import com.lorvoro.social.ui.home.home3.SetPresentCountActivity
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.ui.task.TaskHallActivity
import com.lorvoro.social.ui.user.EditUserPropertyActivity
import com.lorvoro.social.widgets.SwitchView
import com.lorvoro.social.widgets.dialog.ChooseDateDialog

import io.rong.imlib.model.Conversation

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.base.NoScrollGridLayoutManager
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ArrayUtils
import org.torletor.core.tools.ToastHelper
import org.torletor.core.widgets.DataStateLayout
import org.torletor.core.widgets.RoundCornerImageView
import org.torletor.core.widgets.SuperTextView

class ClubSettingActivity : BaseMvpActivity<ClubContract.ClubSettingView, ClubSettingPresenter>(), ClubContract.ClubSettingView {
    companion object {
        @JvmStatic
        fun start(context: Context, clubId: String) {
            // The id travels under the "clubId" extra, which init reads back with !!, so an Intent
            // built elsewhere without that extra throws as soon as init runs.
            val intent = Intent(context, ClubSettingActivity::class.java)
            intent.putExtra("clubId", clubId)
            context.startActivity(intent)
        }
    }

    /**
     * Rebuilt on every onGetClubInfo, so it exists only after the first club reply, and each
     * refresh replaces it together with its listeners.
     */
    private lateinit var memberAdapter: ClubGroupMemberAdapter
    /**
     * Shared by the grid layout manager and the spacing decoration in initView, so both always
     * agree on the number of columns.
     */
    private val memberColumnCount = 5

    private lateinit var storageHelper: QiNiuStorageHelper
    private lateinit var clubId: String
    /**
     * Null until the first onGetClubInfo and replaced on each refresh; the click handlers that
     * check it ignore taps made before the first reply.
     */
    private var clubInfo: ClubDetail? = null
    /**
     * Filled in asynchronously by the conversation lookup in initView and null until that lookup
     * answers; the no-disturb switch and the quit and delete handlers pass it to
     * ConversationManager.
     */
    var conversation: Conversation? = null
    override fun setContentLayoutRes(): Int {
        return R.layout.activity_club_setting
    }

    override fun init() {
        super.init()
        clubId = intent.getStringExtra("clubId")!!
        // Used only by the group-avatar upload in initView.
        storageHelper = QiNiuStorageHelper.with(this)
    }

    override fun createPresenter(): ClubSettingPresenter? {
        return ClubSettingPresenter()
    }

    override fun initView() {
        QImageLoader.loadOriginal(findViewById<ImageView>(R.id.ivIntegral), ServerConfigData.consumeIntegralIcon)
        // Retry reruns initData, which shows the loading layout again and refetches the club.
        findViewById<DataStateLayout>(R.id.stateLayout).setOnTryAgainListener(object : DataStateLayout.OnTryAgainListener {
            override fun onTryAgain() {
                initData()
            }
        })
        // Normal members and taps before the club has loaded are ignored; otherwise the picture is
        // cropped to 400 by 400, uploaded as a one-file list, and the first returned key, which is
        // that file's key, becomes the new avatar.
        findViewById<LinearLayout>(R.id.llGroupAvatar).setOnClickListener(View.OnClickListener {
            if (clubInfo == null) return@OnClickListener
            if(clubInfo!!.isNormalClubMember()) return@OnClickListener
            PicChooser.selectWithCrop(this, 400, 400) { file ->
                storageHelper.uploadFile(mutableListOf(file),object :QiNiuStorageHelper.SimpleUploadCallback(){
                    override fun onSuccess(keys: List<String>) {
                        getPresenter().updateClubAvatar(clubId, keys[0])
                    }

                })
            }
        })
        // No role or load check here, so any member can open the preview even before the club
        // reply arrives.
        findViewById<LinearLayout>(R.id.llClubDetails).setOnClickListener(View.OnClickListener {
            ClubPreviewActivity.start(this, clubId)
        })
        findViewById<LinearLayout>(R.id.llClubName).setOnClickListener(View.OnClickListener {
            if (clubInfo == null) return@OnClickListener
            if(clubInfo!!.isNormalClubMember()) return@OnClickListener
            // The editor opens prefilled with the cached name, and the confirmed text is sent to
            // the presenter unchanged.
            EditUserPropertyActivity.start(this, "社团名称", clubInfo!!.clubName, "社团名称", object : EditUserPropertyActivity.Callback {
                override fun callback(text: String) {
                    getPresenter().updateClubName(clubId, text)
                }
            })
        })

        findViewById<LinearLayout>(R.id.llClubSecretary).setOnClickListener(View.OnClickListener {
            if (clubInfo == null) return@OnClickListener
            // The club's secretary state decides the target screen: the list when a secretary
            // exists, otherwise the screen for setting one.
            if (clubInfo!!.hasSecretary()) {
                SecretaryListActivity.start(this, clubId)
            } else {
                SetSecretaryActivity.start(this, clubId)
            }
        })
        findViewById<LinearLayout>(R.id.llDailyPresentCount).setOnClickListener(View.OnClickListener {
            if (!clubInfo!!.isClubOwner()) return@OnClickListener
            // The presets come from the server config, each converted with toInt, and the first
            // one is passed as the preselected amount, so this row needs a non-empty list.
            val presentCounts = ArrayUtils.listToList(ServerConfigData.clubEverydayIntegrals, { o -> o.toInt() })
            SetPresentCountActivity.start(this, "每日红包金额", presentCounts, presentCounts[0], "人", "自定义金额", object : Callback1<Int> {
                override fun callback(arg: Int) {
                    getPresenter().updateClubGiftRoseCount(clubId, arg)
                }
            })
        })
        findViewById<LinearLayout>(R.id.llPresentDeliverTime).setOnClickListener(View.OnClickListener {
            if (!clubInfo!!.isClubOwner()) return@OnClickListener
            ChooseDateDialog.Builder(this)
                    .setMode(ChooseDateDialog.MODE_TIME)
                    .setCallback { dialog, date, format ->
                        dialog.dismiss()
                        // The picked time is formatted on a 24-hour clock, so 8:05 in the evening
                        // is sent as "20:05".
                        val time = format.format("HH:mm", date)
                        getPresenter().updateClubGiftTime(clubId, time)
                    }
                    .show()
        })
        findViewById<LinearLayout>(R.id.llClubDescription).setOnClickListener(View.OnClickListener {
            if(clubInfo!!.isNormalClubMember()) return@OnClickListener
            EditUserPropertyActivity.start(this, "社团介绍", clubInfo!!.introduce, "社团介绍", object : EditUserPropertyActivity.Callback {
                override fun callback(text: String) {
                    getPresenter().updateClubIntroduce(clubId, text)
                }
            })
        })
        // Opens for every member, with no role or load check.
        findViewById<LinearLayout>(R.id.llClubTask).setOnClickListener(View.OnClickListener {
            TaskHallActivity.start(this,clubId)
        })
        // The group conversation id is derived from clubId by Clubs.generateRongCouldId, and its
        // current notification status then sets the no-disturb switch.
        ConversationManager.get().getConversation(Conversation.ConversationType.GROUP, Clubs.generateRongCouldId(clubId), object : Callback1<Conversation> {
            override fun callback(arg: Conversation) {
                conversation = arg
                ConversationManager.get().getConversationNotificationStatus(conversation,
                    object : Callback1<Conversation.ConversationNotificationStatus> {
                        override fun callback(status: Conversation.ConversationNotificationStatus) {
                            val swNoDisturb = findViewById<SwitchView>(R.id.swNoDisturb)
                            // Only DO_NOT_DISTURB shows the switch as on; every other status shows
                            // it off.
                            swNoDisturb.setChecked(status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)
                            // The listener is attached after setChecked, and it also filters on
                            // fromUser, so loading the saved state never writes it back.
                            findViewById<SwitchView>(R.id.swNoDisturb).setOnCheckedChangeListener(object : SwitchView.OnCheckedChangeListener {
                                override fun onCheckedChanged(compoundButton: SwitchView, isChecked: Boolean, fromUser: Boolean) {
                                    if (fromUser) {
                                        // Only changes made by the user are stored, and the
                                        // boolean returned in the callback is ignored.
                                        ConversationManager.get().setConversationNotificationStatus(conversation, isChecked,
                                            object : Callback1<Boolean> {
                                                override fun callback(nonDisturb: Boolean) {
                                                }
                                            })
                                    }
                                }
                            })
                        }
                    })
            }
        })

        findViewById<SwitchView>(R.id.swHidden).setOnCheckedChangeListener(object : SwitchView.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: SwitchView, isChecked: Boolean, fromUser: Boolean) {
                // fromUser keeps the setChecked call in onGetClubInfo from sending the server's
                // own value back as a new request.
                if (fromUser) {
                    getPresenter().setClubHidden(clubId, isChecked)
                }
            }
        })
        //隐藏成员
        findViewById<SwitchView>(R.id.swHiddenMember).setOnCheckedChangeListener(object : SwitchView.OnCheckedChangeListener {
            // Same fromUser filter as the hidden-club switch; the shown state is reset from
            // isHideMember on every club reply.
            override fun onCheckedChanged(compoundButton: SwitchView, isChecked: Boolean, fromUser: Boolean) {
                if (fromUser) {
                    getPresenter().setHideMember(clubId, isChecked)
                }
            }
        })
        findViewById<SuperTextView>(R.id.tvDisbandClub).setOnClickListener(View.OnClickListener {
            // The club is deleted only after the user confirms. This handler does not close the
            // screen; the DeleteClubEvent subscriber below does that when an event for this club
            // arrives.
            QAlertDialog.Builder(this@ClubSettingActivity)
                    .setContent("确认解散社团?")
                    .setPositiveButton { dialog ->
                        dialog.dismiss()
                        getPresenter().deleteClub(clubId)
                    }
                    .show()
        })
        findViewById<SuperTextView>(R.id.tvQuitClub).setOnClickListener(View.OnClickListener {
            // The quit request is also sent only after confirmation, and closing is likewise left
            // to the QuitClubEvent subscriber.
            QAlertDialog.Builder(this@ClubSettingActivity)
                    .setContent("确认退出社团?")
                    .setPositiveButton { dialog ->
                        dialog.dismiss()
                        getPresenter().quitClub(clubId)
                    }
                    .show()
        })
        // The layout manager and spacing decoration are added once here and not in onGetClubInfo,
        // so refreshes swap the adapter without stacking another decoration.
        findViewById<RecyclerView>(R.id.rvGroupMember).setLayoutManager(NoScrollGridLayoutManager(this, memberColumnCount))
        findViewById<RecyclerView>(R.id.rvGroupMember).addItemDecoration(GridSpacingItemDecoration(memberColumnCount, dip2px(10f), false))
    }

    override fun initData() {
        // The presenter answers through onGetClubInfo; timeouts and lost network go to onTimeout
        // and onNoNetwork, which show the error layout whose retry comes back here.
        findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        getClubInfo()
    }

    private fun getClubInfo() {
        getPresenter().getClubInfo(clubId)
    }

    override fun onGetClubInfo(club: ClubDetail) {
        // The club is cached before the membership check, so a non-member reply still replaces
        // clubInfo just before the screen finishes.
        clubInfo = club
        // A non-member sees a toast and the screen closes without ever leaving the loading layout.
        if (!club.isClubMember()) {
            ToastHelper.show("非该社团成员")
            finish()
            return
        }
        findViewById<DataStateLayout>(R.id.stateLayout).showContentLayout()
        QImageLoader.loadAvatar(findViewById<RoundCornerImageView>(R.id.ivGroupAvatar), club.clubAvatar)
        findViewById<TextView>(R.id.tvClubDetails).text = club.clubName
        findViewById<TextView>(R.id.tvClubName).text = club.clubName
        // With giftRoseCount 10 this reads "x10", then the configured integral name, then "/" and
        // the per-person unit.
        findViewById<TextView>(R.id.tvDailyPresentCount).text = "x" + club.giftRoseCount + ServerConfigData.integralName + "/" + "人"
        // Shows only the time after the last space, e.g. "day 08:30" and "08:30" both give "08:30".
        // A null giftTime clears the label.
        findViewById<TextView>(R.id.tvPresentDeliverTime).text = club.giftTime?.substringAfterLast(' ')
        findViewById<TextView>(R.id.tvClubDescription).text = club.introduce
        findViewById<SwitchView>(R.id.swHidden).setChecked(club.isHidden())
        findViewById<SwitchView>(R.id.swHiddenMember).setChecked(club.isHideMember())

        // Management actions are enabled in the grid for everyone who is not a normal member.
        memberAdapter = ClubGroupMemberAdapter(club.getMemberAvatars(), !club.isNormalClubMember())
        memberAdapter.setCanBrowseUser(true)
        memberAdapter.setOnInviteMemberListener(object : ClubGroupMemberAdapter.OnInviteMemberListener {
            override fun onInviteMember() {
                // The club name is captured from this reply, while kick-out reads memberRole from
                // clubInfo at click time and so sees the latest refresh.
                InviteFriendActivity.addFriendsToClub(this@ClubSettingActivity, clubId, club.clubName)
            }

        })
        memberAdapter.setOnKickOutMemberListener(object : ClubGroupMemberAdapter.OnKickOutMemberListener {
            override fun onKickOutMember() {
                RemoveClubMemberActivity.start(this@ClubSettingActivity, clubId, clubInfo!!.memberRole)
            }

        })
        findViewById<RecyclerView>(R.id.rvGroupMember).setAdapter(memberAdapter)
        // Must run after clubInfo is set at the top of this method, because showOperations reads
        // the role from it with !!.
        showOperations()
    }

    private fun showOperations() {
        // All six rows are hidden first, so a role change on refresh leaves nothing from the old
        // role visible, and any role other than 1, 2 or 3 ends with every row hidden.
        hideOperations()
        // role 1 gets the management operations, roles 2 and 3 may only quit
        when (clubInfo!!.memberRole) {
            1 -> {
                showSecretaryOp(true)
                showPrivateModeOp(true)
                showHideMemberOp(true)
                showDisbandClubOp(true)
            }
            2 -> {
                showQuitClubOp(true)
            }
            3 -> showQuitClubOp(true)
        }
    }

    private fun hideOperations() {
        showSecretaryOp(false)
        showSuperClubOp(false)
        showPrivateModeOp(false)
        showHideMemberOp(false)
        showDisbandClubOp(false)
        showQuitClubOp(false)
    }

    private fun showSecretaryOp(show: Boolean) {
        // Each row is toggled together with its divider, so a hidden row leaves no stray
        // separator.
        findViewById<LinearLayout>(R.id.llClubSecretary).setVisibility(if (show) View.VISIBLE else View.GONE)
        findViewById<View>(R.id.lineClubSecretary).setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    private fun showSuperClubOp(show: Boolean) {
        findViewById<LinearLayout>(R.id.llSuperClub).setVisibility(if (show) View.VISIBLE else View.GONE)
        findViewById<View>(R.id.lineSuperClub).setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    private fun showPrivateModeOp(show: Boolean) {
        findViewById<LinearLayout>(R.id.llPrivateMode).setVisibility(if (show) View.VISIBLE else View.GONE)
        findViewById<View>(R.id.linePrivateMode).setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    private fun showHideMemberOp(show: Boolean) {
        findViewById<LinearLayout>(R.id.llHideMember).setVisibility(if (show) View.VISIBLE else View.GONE)
        findViewById<View>(R.id.lineHideMember).setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    private fun showDisbandClubOp(show: Boolean) {
        findViewById<SuperTextView>(R.id.tvDisbandClub).setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    private fun showQuitClubOp(show: Boolean) {
        findViewById<SuperTextView>(R.id.tvQuitClub).setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    override fun onTimeout() {
        super.onTimeout()
        // The base handling runs first, then the error layout replaces loading or content, and its
        // retry leads back to initData.
        findViewById<DataStateLayout>(R.id.stateLayout).showErrorLayout()
    }

    override fun onNoNetwork() {
        super.onNoNetwork()
        findViewById<DataStateLayout>(R.id.stateLayout).showErrorLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so events are received for the whole life
        // of the screen, even while it sits in the background.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuitClubEvent) {
        // Every subscriber here compares the event's club id with this screen's id, so events for
        // other clubs are ignored; all three run on the main thread.
        if (clubId == event.clubId) {
            // The local group conversation is removed, with no result callback, before the screen
            // closes.
            ConversationManager.get().removeConversation(conversation, null)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteClubEvent) {
        if (clubId == event.clubId) {
            ConversationManager.get().removeConversation(conversation, null)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshClubSetting) {
        if (clubId == event.clubId) {
            // Refetches without showing the loading layout, so the current content stays on screen
            // until onGetClubInfo redraws it.
            getClubInfo()
        }
    }


}
