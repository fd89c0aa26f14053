/*
 * Shows the user's friends in an alphabetical multi-select list and acts on the chosen ones in one
 * of three modes set by the pageType extra: invite to a club, invite to a party, or add straight
 * to a club. init reads the extras, initView binds a ContactAdapter to friendList, and initData
 * asks the presenter for friends. The presenter's callbacks fill friendList, give each friend a
 * pinyin initial, drop existing members in add mode, then sort and refresh. The invite button then
 * acts according to pageType.
 */
package com.lorvoro.social.ui.club

import android.content.Context
import android.content.Intent
import android.widget.ListView
import android.widget.TextView

import com.lorvoro.social.R
import com.lorvoro.social.manager.im.QIMManager
import com.lorvoro.social.tools.PinYinUtils
import com.lorvoro.social.ui.club.beans.ClubMember
import com.lorvoro.social.ui.club.components.ClubContract
import com.lorvoro.social.ui.club.components.InviteFriendPresenter
import com.lorvoro.social.ui.club.events.RefreshClubSetting
import com.lorvoro.social.ui.home.home3.adapter.ContactAdapter
import com.lorvoro.social.ui.home.home3.bean.FriendBean
import com.lorvoro.social.widgets.AlphabetSideBar

import org.greenrobot.eventbus.EventBus
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ToastHelper

class InviteFriendActivity : BaseMvpActivity<ClubContract.InviteFriendView, InviteFriendPresenter>(), ClubContract.InviteFriendView {
    /**
     * Each starter puts its own pageType and extras; any extra a mode does not set is read as null
     * in init.
     */
    companion object {
        @Suppress("unused")
        @JvmStatic
        fun inviteToClub(context: Context, clubId: String, clubName: String) {
            val intent = Intent(context, InviteFriendActivity::class.java)
            intent.putExtra("pageType", TYPE_INVITE_TO_JOIN_CLUB)
            intent.putExtra("clubId", clubId)
            intent.putExtra("clubName", clubName)
            context.startActivity(intent)
        }

        @Suppress("unused")
        @JvmStatic
        fun addFriendsToClub(context: Context, clubId: String, clubName: String) {
            val intent = Intent(context, InviteFriendActivity::class.java)
            intent.putExtra("pageType", TYPE_ADD_FRIENDS_TO_CLUB)
            intent.putExtra("clubId", clubId)
            intent.putExtra("clubName", clubName)
            context.startActivity(intent)
        }

        @Suppress("unused")
        @JvmStatic
        fun inviteToParty(context: Context, activityId: String, subject: String) {
            val intent = Intent(context, InviteFriendActivity::class.java)
            intent.putExtra("pageType", TYPE_INVITE_TO_JOIN_PARTY)
            intent.putExtra("activityId", activityId)
            intent.putExtra("subject", subject)
            context.startActivity(intent)
        }
    }

    /**
     * Club invite is also the default that init passes to getIntExtra, so a missing pageType
     * behaves as a club invite.
     */
    private var pageType : Int = TYPE_INVITE_TO_JOIN_CLUB
    private var clubId: String? = null
    private var clubName: String? = null
    private var activityId: String? = null
    private var subject: String? = null
    private var title: String ?= null
    /**
     * Passed to the adapter in initView, and selection positions are used as indexes into it, so
     * its order must stay the same between display and invite.
     */
    private lateinit var friendList: ArrayList<FriendBean>
    private lateinit var adapter: ContactAdapter
    private val pinYinMap = HashMap<String, Int>()

    override fun init() {
        super.init()
        pageType = intent.getIntExtra("pageType", TYPE_INVITE_TO_JOIN_CLUB)
        clubId = intent.getStringExtra("clubId")
        clubName = intent.getStringExtra("clubName")
        activityId = intent.getStringExtra("activityId")
        subject = intent.getStringExtra("subject")

        friendList = ArrayList()
    }

    override fun createPresenter(): InviteFriendPresenter {
        return InviteFriendPresenter()
    }

    override fun initView() {
        adapter = ContactAdapter(this@InviteFriendActivity, friendList, ContactAdapter.SELECTION_MODE_MULTI)
        val listView: ListView = findViewById(R.id.listView)
        listView.adapter = adapter
        // Nothing is sent or added unless at least one row is selected; a toast is shown instead.
        findViewById<TextView>(R.id.tvInvite).setOnClickListener {
            if (!adapter.hasSelection()) {
                ToastHelper.show("未选择")
                return@setOnClickListener
            }
            onInviteAction()
        }


        findViewById<AlphabetSideBar>(R.id.sideBar).setOnAlphabetChangedListener {
            var index: Int? = pinYinMap[it]
            // fall back to scanning the list for the first matching initial
            if (index == null) {
                val size = friendList.size
                // Takes the first friend whose initial equals the tapped letter; once
                // sortAndDisplay has run, that row starts the letter's group. If no friend
                // matches, index stays null and the list does not move.
                for (i in 0 until size) {
                    val pinyin = friendList[i].pinyin
                    if (pinyin == it) {
                        index = i
                        break
                    }
                }
            }

            if (index != null) {
                // Skips a negative position; the scan itself only yields 0 or more.
                if (index > -1) {
                    val listView = findViewById<ListView>(R.id.listView)
                    listView.setSelection(index)
                }
            }
        }
    }

    override fun initData() {
        presenter.getMyFriends()
    }


    override fun setContentLayoutRes(): Int {
        return R.layout.activity_invite_friend
    }


    /**
     * A null result leaves the current list as it is. Each displayName becomes a pinyin capital,
     * the key for both sorting and side-bar jumps. In add mode the sort waits for the member list
     * so existing members are removed first.
     */
    override fun onGetMyFriends(friends: MutableList<FriendBean>?) {
        if (friends != null) {
            friendList.clear()
            friendList.addAll(friends)
            for (bean in friendList) {
                val pinYinCapital = PinYinUtils.getPinYinCapital(bean.displayName)
                bean.pinyin = pinYinCapital
            }
            if (pageType == TYPE_ADD_FRIENDS_TO_CLUB) {
                presenter.getClubMembers(clubId)
            } else {
                sortAndDisplay()
            }
        }
    }

    /**
     * Removes each friend whose friendUserId matches some member's userId, using the iterator so
     * removal during the walk is allowed.
     */
    override fun onGetClubMembers(members: List<ClubMember>) {
        val iterator = friendList.iterator()
        while(iterator.hasNext()) {
            val bean = iterator.next()
            for(member in members) {
                if(bean.friendUserId == member.userId) {
                    iterator.remove()
                    break
                }
            }
        }
        sortAndDisplay()
    }


    /**
     * Orders friends by pinyin string, e.g. "A" before "B". The sort is stable, so friends with
     * the same initial keep the presenter's order. The list is changed in place, so the adapter is
     * then told to redraw.
     */
    private fun sortAndDisplay() {
        friendList.sortWith(Comparator { o1, o2 ->
            o1!!.pinyin.compareTo(o2!!.pinyin)
        })

        adapter.notifyDataSetChanged()
    }


    /**
     * Club invites send one message per selected friend and close with no toast. Party invites
     * show a success toast before closing. Adding to a club closes only in onAddFriendsToClub.
     */
    private fun onInviteAction() {
        when(pageType) {
            TYPE_INVITE_TO_JOIN_CLUB -> {
                val selectionPositions = adapter.selectionPositions
                for(pos in selectionPositions) {
                    QIMManager.instance.inviteFriendToClub(friendList[pos].friendUserId, clubId, clubName)
                }
                finish()
            }
            TYPE_INVITE_TO_JOIN_PARTY -> {
                val selectionPositions = adapter.selectionPositions
                for(pos in selectionPositions) {
                    QIMManager.instance.inviteFriendToParty(friendList[pos].friendUserId, activityId, subject)
                }
                ToastHelper.show("邀请发送成功")
                finish()
            }
            TYPE_ADD_FRIENDS_TO_CLUB -> {
                val friends = arrayListOf<FriendBean>()
                val selectionPositions = adapter.selectionPositions
                for(pos in selectionPositions) {
                    friends.add(friendList[pos])
                }
                presenter.addFriendsToClub(clubId, friends)
            }
        }
    }

    /**
     * Posts RefreshClubSetting with this clubId before closing; the friends passed back are not
     * read.
     */
    override fun onAddFriendsToClub(friends: MutableList<FriendBean>) {
        EventBus.getDefault().post(RefreshClubSetting(clubId))
        finish()
    }
}
