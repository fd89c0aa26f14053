/*
 * Shows a preview of one club, chosen by the id passed through start, and lets the viewer apply to
 * join or open the club's group chat. init reads the id, initView wires the member grid and
 * buttons, and initData shows the loading state and asks the presenter for details. onGetClubInfo
 * then fills the screen and picks the one action button to show. Timeouts and lost network switch
 * to the error layout, whose retry calls initData again, and EventBus join-request or quit events
 * for the same club trigger the same reload.
 */
package com.lorvoro.social.ui.club

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.manager.im.ConversationManager
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration
import com.lorvoro.social.ui.club.adapters.ClubGroupMemberAdapter
import com.lorvoro.social.ui.club.beans.ClubDetail
import com.lorvoro.social.ui.club.beans.ClubMember
import com.lorvoro.social.ui.club.components.ClubContract
import com.lorvoro.social.ui.club.components.ClubPreviewPresenter
import com.lorvoro.social.ui.club.events.OnSendClubJoinReqEvent
import com.lorvoro.social.ui.club.events.QuitClubEvent

import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.interfaces.Callback

import kotlinx.android.synthetic.main.activity_club_preview.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.base.NoScrollGridLayoutManager
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.widgets.DataStateLayout

class ClubPreviewActivity : BaseMvpActivity<ClubContract.ClubPreviewView, ClubPreviewPresenter>(), ClubContract.ClubPreviewView {
    override fun setupStatusBarStyle() {
        setStatusBarStyle(0, false)
    }

    override fun createPresenter(): ClubPreviewPresenter = ClubPreviewPresenter()

    private lateinit var clubId: String
    private var clubInfo: ClubDetail? = null
    private lateinit var memberAdapter: ClubGroupMemberAdapter
    /**
     * Shared by the grid layout manager and the spacing decoration so the spacing is computed for
     * the same number of columns.
     */
    private val memberColumnCount = 5
    private val clubMembers = ArrayList<ClubMember>()
    companion object {
        @JvmStatic
        fun start(context: Context, clubId: String?) {
            // A null id launches nothing, so the activity is only started with the extra that init
            // reads.
            clubId?.let {
                val intent = Intent(context, ClubPreviewActivity::class.java)
                intent.putExtra("clubId", clubId)
                context.startActivity(intent)
            }
        }
    }
    override fun init() {
        super.init()
        // Throws if the extra is absent, which happens only when the activity is started without
        // going through start.
        clubId = intent.getStringExtra("clubId")!!
    }
    override fun setContentLayoutRes(): Int = R.layout.activity_club_preview

    override fun initView() {
        stateLayout.setOnTryAgainListener(object : DataStateLayout.OnTryAgainListener {
            override fun onTryAgain() {
                initData()
            }
        })
        QImageLoader.loadOriginal(findViewById<ImageView?>(R.id.ivIntegral), ServerConfigData.consumeIntegralIcon)
        QImageLoader.loadOriginal(findViewById<ImageView?>(R.id.ivIntegral1), ServerConfigData.consumeIntegralIcon)
        rvGroupMember.layoutManager = NoScrollGridLayoutManager(this, memberColumnCount)
        rvGroupMember.addItemDecoration(GridSpacingItemDecoration(memberColumnCount, dip2px(10f), false))
        // The adapter is handed the same clubMembers list, so later loads refill that list in
        // place and notify the adapter instead of creating a new one.
        memberAdapter = ClubGroupMemberAdapter(clubMembers, false)
        rvGroupMember.adapter = memberAdapter

        tvApplyJoinIn.setOnClickListener {
            // The join form opens only if joinClubCheck invokes the callback.
            UserPermissionChecker.get().joinClubCheck(this@ClubPreviewActivity,object:Callback{
                override fun callback() {
                    JoinClubApplyActivity.start(this@ClubPreviewActivity, clubId)
                }
            })
        }
        tvEnterChat.setOnClickListener {
            // clubInfo stays null until the first successful load, so taps before then do nothing.
            if (clubInfo != null) {
                ConversationManager.get().openGroupConversation(this@ClubPreviewActivity, clubInfo!!.rongCloudId, clubInfo!!.clubName)
            }
        }
    }

    override fun initData() {
        findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        getClubInfo()
    }

    private fun getClubInfo() {
        getPresenter().getClubInfo(clubId)
    }

    override fun onGetClubInfo(club: ClubDetail?) {
        // A null result shows the empty layout and leaves any earlier clubInfo in place.
        if (club == null) {
            stateLayout.showEmptyLayout()
            return
        }
        clubInfo = club
        tvNickname.text = club.nickname
        tvClubName.text = club.clubName
        tvCityName.text = club.cityName
        // The count and the configured integral name are joined with no separator, e.g. 12 and a
        // name N give "12N".
        tvDailyPresentCount.text = club.giftRoseCount.toString() + ServerConfigData.integralName
        tvDeliveredPresentCount.text = club.totalSendRose.toString() + ServerConfigData.integralName
        QImageLoader.loadAvatar(ivOwnerAvatar, club.avatar)
        QImageLoader.loadOriginal(ivClubAvatar, club.clubAvatar)
        // Cleared before the branch so that, when members are hidden, avatars from an earlier load
        // do not remain in the list.
        clubMembers.clear()
        // Clubs may hide their member list from visitors who have not joined
        if (club.isHideMember && !club.isClubMember) {
            flHideMember.visibility = View.VISIBLE
            rvGroupMember.visibility = View.GONE
        } else {
            flHideMember.visibility = View.GONE
            rvGroupMember.visibility = View.VISIBLE
            clubMembers.addAll(club.memberAvatars)
        }
        memberAdapter.notifyDataSetChanged()
        // Resetting all three buttons first lets a reload leave exactly one visible; being a
        // member takes precedence over a pending application.
        hideAllOperations()
        if (club.isClubMember) {
            tvEnterChat.visibility = View.VISIBLE
        } else if (club.isApplying) {
            tvApplying.visibility = View.VISIBLE
        } else {
            tvApplyJoinIn.visibility = View.VISIBLE
        }
        stateLayout.showContentLayout()
    }

    private fun hideAllOperations() {
        tvApplyJoinIn.visibility = View.GONE
        tvEnterChat.visibility = View.GONE
        tvApplying.visibility = View.GONE
    }

    override fun onTimeout() {
        super.onTimeout()
        stateLayout.showErrorLayout()
    }

    override fun onNoNetwork() {
        super.onNoNetwork()
        stateLayout.showErrorLayout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnSendClubJoinReqEvent) {
        // Events for other clubs are ignored; a matching join request reloads the screen so it can
        // switch to the applying state.
        if (clubId == event.clubId) {
            initData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuitClubEvent) {
        // After quitting, the reload recomputes membership, the member-list visibility and the
        // action button.
        if (clubId == event.clubId) {
            initData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy so the subscriber methods stop receiving
        // events once the activity is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
