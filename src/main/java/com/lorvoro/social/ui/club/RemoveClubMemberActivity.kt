/*
 * Lets a club manager pick one member and remove them from the club named in the starting intent.
 * start puts clubId and role into the intent, and init reads them back. initData asks the
 * presenter for members, and onGetClubMembers turns them into FriendBean rows sorted by pinyin
 * initial for a single-selection ContactAdapter. The remove button sends the selected row's user
 * id to the presenter, and onMemberDeleted posts a RefreshClubSetting event before closing. The
 * alphabet side bar scrolls the list to the first row whose initial matches the touched letter.
 */
package com.lorvoro.social.ui.club

import android.content.Context
import android.content.Intent
import com.lorvoro.social.R
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.tools.PinYinUtils
import com.lorvoro.social.ui.club.beans.ClubMember
import com.lorvoro.social.ui.club.components.ClubContract
import com.lorvoro.social.ui.club.components.RemoveClubMemberPresenter
import com.lorvoro.social.ui.club.constant.ClubRoles
import com.lorvoro.social.ui.club.events.RefreshClubSetting
import com.lorvoro.social.ui.home.home3.adapter.ContactAdapter
import com.lorvoro.social.ui.home.home3.bean.FriendBean
import com.lorvoro.social.widgets.AlphabetSideBar
import kotlinx.android.synthetic.main.activity_remove_club_member.*
import org.greenrobot.eventbus.EventBus
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ToastHelper
import java.util.Collections

class RemoveClubMemberActivity : BaseMvpActivity<ClubContract.RemoveClubMemberView, RemoveClubMemberPresenter>(), ClubContract.RemoveClubMemberView {

    private lateinit var friendList: MutableList<FriendBean>
    /**
     * The side bar listener checks this letter-to-row map first and scans friendList when it has
     * no entry.
     */
    private val pinYinMap = hashMapOf<String, Int>()
    private lateinit var adapter: ContactAdapter
    private lateinit var clubId: String
    /**
     * The current user's role in this club, used only to decide whether other secretaries are
     * listed.
     */
    private var role = 0

    override fun createPresenter(): RemoveClubMemberPresenter {
        return RemoveClubMemberPresenter()
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_remove_club_member
    }

    override fun init() {
        super.init()
        // The !! makes a missing clubId extra throw here; start always supplies it.
        clubId = intent.getStringExtra("clubId")!!
        role = intent.getIntExtra("role", 0)
        friendList = ArrayList()
    }

    override fun initView() {
        adapter = ContactAdapter(this, friendList, ContactAdapter.SELECTION_MODE_SINGLE)
        listView.adapter = adapter

        tvRemove.setOnClickListener {
            // When nothing is selected, a toast is shown and no request is sent.
            if (!adapter.hasSelection()) {
                ToastHelper.show("未选择")
                return@setOnClickListener
            }
            onRemoveOperation()
        }

        sideBar.setOnAlphabetChangedListener(object : AlphabetSideBar.OnAlphabetChangedListener {
            override fun onAlphabetChanged(s: String?) {
                var index = pinYinMap[s]
                if (index == null) {
                    // Because the list is sorted by pinyin, the first match is the top of that
                    // letter's group. For example, initials A, A, B with letter "B" give index 2.
                    for (i in 0 until friendList.size) {
                        if (friendList[i].pinyin == s) {
                            index = i
                            break
                        }
                    }
                }
                // If no row has the letter, the list stays where it is.
                if (index != null && index > -1) {
                    listView.setSelection(index)
                }
            }
        })
    }

    override fun initData() {
        presenter.getClubMembers(clubId)
    }

    private fun onRemoveOperation() {
        // The position indexes friendList directly, so it must still match the list the adapter
        // drew.
        val position = adapter.selectionPosition
        presenter.deleteMember(clubId, friendList[position].friendUserId)
    }

    override fun onMemberDeleted() {
        // The event carries clubId so listeners can refresh that club's settings; then this screen
        // finishes.
        val eventBus = EventBus.getDefault()
        eventBus.post(RefreshClubSetting(clubId))
        finish()
    }

    override fun onGetClubMembers(members: MutableList<ClubMember>) {
        // Clearing first makes a repeated load replace the rows instead of appending to them.
        friendList.clear()
        members.forEach {
            // The owner and the current user are never offered for removal. When the viewer is a
            // secretary, other secretaries are hidden as well.
            if (!it.isOwner && !UserManager.instance().isSelf(it.userId)) {
                if (role != ClubRoles.ROLE_SECRETARY || !it.isSecretary) {
                    val bean = FriendBean()
                    bean.friendUserId = it.userId
                    bean.friendNickname = it.nickname
                    bean.friendAvatar = it.avatar
                    friendList.add(bean)
                }
            }
        }
        // Pinyin must be set before sorting, because both the comparator and the side bar lookup
        // read it.
        friendList.forEach {
            it.pinyin = PinYinUtils.getPinYinCapital(it.displayName)
        }
        Collections.sort(friendList,
                { o1, o2 -> o1!!.pinyin.compareTo(o2!!.pinyin) })
        adapter.notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, clubId: String, role: Int) {
            val intent = Intent(context, RemoveClubMemberActivity::class.java)
            intent.putExtra("clubId", clubId)
            intent.putExtra("role", role)
            context.startActivity(intent)
        }
    }
}
