/*
 * Shows the secretaries of one club, whose id arrives as the "clubId" extra. initData asks the
 * presenter for all members, and onGetClubMembers keeps only those flagged as secretary, turning
 * each into a FriendBean for the adapter. Removing a row first asks for confirmation, then calls
 * the presenter to cancel that member's secretary role. The screen reloads when a
 * RefreshClubSetting event for the same club arrives, and it listens for these events from
 * onCreate until onDestroy.
 */
package com.lorvoro.social.ui.club

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvoro.social.R
import com.lorvoro.social.bean.constants.Friends
import com.lorvoro.social.tools.PinYinUtils
import com.lorvoro.social.ui.club.adapters.SecretaryListAdapter
import com.lorvoro.social.ui.club.beans.ClubMember
import com.lorvoro.social.ui.club.components.ClubContract
import com.lorvoro.social.ui.club.components.SecretaryListPresenter
import com.lorvoro.social.ui.club.events.RefreshClubSetting
import com.lorvoro.social.ui.home.home3.bean.FriendBean
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog

import kotlinx.android.synthetic.main.activity_secretary_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.base.mvp.BaseMvpActivity

class SecretaryListActivity : BaseMvpActivity<ClubContract.SecretaryListView, SecretaryListPresenter>(), ClubContract.SecretaryListView {
    private lateinit var adapter: SecretaryListAdapter
    private lateinit var friendList: MutableList<FriendBean>
    private lateinit var clubId: String
    override fun init() {
        super.init()
        // Throws if the activity is started without the extra. start() always supplies it.
        clubId = intent.getStringExtra("clubId")!!
        friendList = mutableListOf()
        // The adapter keeps friendList itself, so later refills show up after
        // notifyDataSetChanged.
        adapter = SecretaryListAdapter(this, friendList)
    }

    override fun createPresenter(): SecretaryListPresenter = SecretaryListPresenter()
    override fun initView() {
        // Opens the setup screen for this club. This screen reloads only through initData or a
        // matching RefreshClubSetting event.
        tvAdd.setOnClickListener { SetSecretaryActivity.start(this, clubId) }
        adapter.setOnRemoveSecretaryListener(object : SecretaryListAdapter.OnRemoveSecretaryListener {
            override fun onRemoveSecretary(position: Int, bean: FriendBean) {
                QAlertDialog.Builder(this@SecretaryListActivity)
                        .setContent("确认撤销组织委员?")
                        .setPositiveButton { dialog ->
                            dialog.dismiss()
                            // The dialog is dismissed before the request is made. The removed row
                            // stays until the member list is fetched again.
                            presenter.cancelClubSecretary(clubId, bean.friendUserId)
                        }
                        .show()
            }

        })
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        presenter.getClubMembers(clubId)
    }

    /**
     * Rebuilds the list from scratch on every call. For example, five members with two secretaries
     * produce exactly two rows.
     */
    override fun onGetClubMembers(members: List<ClubMember>) {
        friendList.clear()
        members.forEach {
            if (it.isSecretary) {
                val friend = Friends.toFriendBean(it)
                // Stores the pinyin capital of the display name on each row.
                friend.pinyin = PinYinUtils.getPinYinCapital(friend.getDisplayName())
                friendList.add(friend)
            }
        }
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshClubSetting) {
        // Events for other clubs are ignored. A match fetches the members again.
        if (clubId == event.clubId) {
            initData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once the activity is created, and paired with the unregister in onDestroy so
        // no events reach a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setContentLayoutRes(): Int = R.layout.activity_secretary_list

    companion object {
        @JvmStatic
        fun start(context: Context, clubId: String) {
            val intent = Intent(context, SecretaryListActivity::class.java)
            // This key must match the one read in init.
            intent.putExtra("clubId", clubId)
            context.startActivity(intent)
        }
    }
}
