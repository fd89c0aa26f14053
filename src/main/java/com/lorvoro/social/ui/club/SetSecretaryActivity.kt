/*
 * Lists a club's members as a multi-select contact list sorted by pinyin capital, with an alphabet
 * side bar for jumping, and submits the selection as the club's secretaries. start passes the club
 * id, init reads it, and initData asks the presenter for members. onGetClubMembers keeps only
 * normal members and refreshes the shared friendList. Confirm sends comma-joined user ids, and
 * onSetClubSecretary posts a RefreshClubSetting event and closes.
 */
package com.lorvoro.social.ui.club

import android.content.Context
import android.content.Intent
import com.lorvoro.social.R
import com.lorvoro.social.bean.constants.Friends
import com.lorvoro.social.tools.PinYinUtils
import com.lorvoro.social.ui.club.beans.ClubMember
import com.lorvoro.social.ui.club.components.ClubContract
import com.lorvoro.social.ui.club.components.SetSecretaryPresenter
import com.lorvoro.social.ui.club.events.RefreshClubSetting
import com.lorvoro.social.ui.home.home3.adapter.ContactAdapter
import com.lorvoro.social.ui.home.home3.bean.FriendBean
import com.lorvoro.social.widgets.AlphabetSideBar
import java.util.Collections
import kotlinx.android.synthetic.main.activity_set_secretary.*
import org.greenrobot.eventbus.EventBus
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ArrayUtils
import org.torletor.core.tools.ToastHelper

class SetSecretaryActivity : BaseMvpActivity<ClubContract.SetSecretaryView, SetSecretaryPresenter>(), ClubContract.SetSecretaryView {

    companion object {
        @JvmStatic
        fun start(context: Context, clubId: String) {
            val intent = Intent(context, SetSecretaryActivity::class.java)
            // The "clubId" key must match the one read in init.
            intent.putExtra("clubId", clubId)
            context.startActivity(intent)
        }
    }

    private lateinit var clubId: String
    private val pinYinMap = HashMap<String, Int>()
    private lateinit var adapter: ContactAdapter
    /**
     * The adapter holds this same list, so onGetClubMembers changes it in place and then notifies
     * the adapter.
     */
    private lateinit var friendList: MutableList<FriendBean>

    override fun init() {
        super.init()
        // Throws if the activity was started without the extra; use start to launch it.
        clubId = intent.getStringExtra("clubId")!!
        friendList = mutableListOf()
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_set_secretary
    }

    override fun createPresenter(): SetSecretaryPresenter {
        return SetSecretaryPresenter()
    }

    override fun initView() {
        // Relies on friendList already being assigned in init.
        adapter = ContactAdapter(this, friendList, ContactAdapter.SELECTION_MODE_MULTI)
        listView.adapter = adapter
        tvConfirm.setOnClickListener {
            // With nothing selected, only a toast is shown and no request is sent.
            if (!adapter.hasSelection()) {
                ToastHelper.show("未选择")
                return@setOnClickListener
            }
            // Selected members' friendUserId values are joined with commas, e.g. ids 12 and 34
            // become "12,34".
            presenter.setClubSecretary(clubId, ArrayUtils.toString(adapter.selectionList, ",") { it.friendUserId })
        }
        sideBar.setOnAlphabetChangedListener(object : AlphabetSideBar.OnAlphabetChangedListener {
            override fun onAlphabetChanged(s: String?) {
                // If the map has no entry, the list is scanned for the first friend whose pinyin
                // equals the letter; because the list is sorted, that is the start of the letter's
                // section. For pinyin A, A, B, tapping B selects index 2, and a letter with no
                // members leaves the list where it is.
                var index = pinYinMap[s]
                if (index == null) {
                    for (i in 0 until friendList.size) {
                        if (friendList[i].pinyin == s) {
                            index = i
                            break
                        }
                    }
                }
                index?.let {
                    if (it > -1) {
                        listView.setSelection(it)
                    }
                }
            }
        })
    }

    override fun initData() {
        presenter.getClubMembers(clubId)
    }

    override fun onGetClubMembers(members: MutableList<ClubMember>) {
        // Cleared first so a repeated load does not duplicate entries.
        friendList.clear()
        members.forEach {
            // Only normal members are offered as candidates.
            if (it.isNormalMember) {
                val friendBean = Friends.toFriendBean(it)
                // This capital is the key for both the sort and the side-bar jump.
                friendBean.pinyin = PinYinUtils.getPinYinCapital(friendBean.displayName)
                friendList.add(friendBean)
            }
        }
        Collections.sort(friendList) { o1, o2 -> o1.pinyin.compareTo(o2.pinyin) }
        adapter.notifyDataSetChanged()
    }

    override fun onSetClubSecretary() {
        val data = RefreshClubSetting(clubId)
        // Lets listeners for this club's settings refresh before the screen closes.
        EventBus.getDefault().post(data)
        finish()
    }
}
