/*
 * Shows the signed-in user's friends as a list sorted by pinyin capitals, with a letter side bar
 * for jumping and a header row that opens friend requests. The presenter's getMyFriends reply
 * lands in onGetMyFriends, which refills friendList in place, sorts it and redraws through the
 * adapter that was given that same list in initView. The pull-to-refresh listener, data loading
 * and the refresh, friend-deleted and login events all funnel into getFriendList. EventBus
 * registration spans onAttach to onDetach, and the friend-request count event updates the header
 * badge.
 */
package com.lorvoro.social.ui.home.home4

import android.content.Context
import android.view.View
import com.lorvoro.social.R
import com.lorvoro.social.events.FriendDeletedEvent
import com.lorvoro.social.events.LoginEvent
import com.lorvoro.social.manager.PageGuider
import com.lorvoro.social.manager.im.events.FriendRequestEvent
import com.lorvoro.social.manager.im.events.RefreshContactEvent
import com.lorvoro.social.manager.im.utils.MessageCounter
import com.lorvoro.social.tools.PinYinUtils
import com.lorvoro.social.ui.home.home3.adapter.ContactAdapter
import com.lorvoro.social.ui.home.home3.bean.FriendBean
import com.lorvoro.social.ui.home.home4.adapter.ContactHeaderHelper
import com.lorvoro.social.ui.home.home4.components.ContactPresenter
import com.lorvoro.social.ui.home.home4.components.HomeContract
import com.lorvoro.social.widgets.AlphabetFinder
import com.lorvoro.social.widgets.AlphabetSideBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.Collections
import kotlinx.android.synthetic.main.fragment_contact.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.base.utils.Block
import org.torletor.core.tools.interfaces.ContentConverter

//通讯录
class ContactFragment : BaseMvpFragment<HomeContract.ContactView, ContactPresenter>(), HomeContract.ContactView {

    /**
     * The adapter is built on this very instance, so it is only ever refilled in place; being a
     * val, it cannot be swapped for a new list.
     */
    @JvmField
    val friendList: MutableList<FriendBean> = ArrayList()
    private lateinit var adapter: ContactAdapter
    private lateinit var headerHelper: ContactHeaderHelper

    override fun createPresenter() = ContactPresenter()

    override fun setLayoutResource(): Int = R.layout.fragment_contact

    override fun initView() {

        adapter = ContactAdapter(context, friendList, ContactAdapter.SELECTION_MODE_NONE)
        listView.adapter = adapter

        adapter.setOnItemClickListener(object : ContactAdapter.OnItemClickListener {

            override fun onItemClick(position: Int, item: FriendBean) {
                // The double-bang throws if a click arrives while the fragment has no context.
                PageGuider.userDetails(context!!, item.friendUserId)
            }
        })

        sideBar.setOnUserTouchListener(object : AlphabetSideBar.OnUserTouchListener {

            override fun onUserTouch(isTouching: Boolean) {
                // The big letter bubble is visible only while a finger rests on the side bar.
                tvAlphabet.visibility = if (isTouching) View.VISIBLE else View.GONE
            }
        })

        sideBar.setOnAlphabetChangedListener(object : AlphabetSideBar.OnAlphabetChangedListener {

            override fun onAlphabetChanged(alphabet: String) {
                tvAlphabet.text = alphabet

                // Matching reads each friend's pinyin, which stays empty until onGetMyFriends has
                // filled it in.
                AlphabetFinder.find(alphabet, friendList, object : ContentConverter<String, FriendBean> {
                    override fun convert(value: FriendBean?): String? {
                        val bean = value as FriendBean
                        return bean.pinyin
                    }
                },object :AlphabetFinder.Callback{
                    override fun callback(index: Int) {
                        if (index > -1) {
                            // A hit at index 2 selects list row 3, one row further down; the
                            // letter A always jumps to row 0, the very top, and a miss (-1) leaves
                            // the scroll position unchanged.
                            listView.setSelection(if (alphabet == "A") 0 else (index + 1))
                        }
                    }
                })
            }
        })

        headerHelper = ContactHeaderHelper(listView)
        headerHelper.setOnHeaderItemClickListener(object : ContactHeaderHelper.OnHeaderItemClickListener {

            override fun onHeaderItemClicked(position: Int) {
                // Only the first header row has an action; clicks on any other header position are
                // ignored.
                if (position == 0) {
                    FriendRequestActivity.start(context!!)
                }
            }
        })

        // Seeds the badge once from the stored counter; later changes arrive through
        // FriendRequestEvent.
        headerHelper.setFriendRequestCount(MessageCounter.get().getFriendRequestCount())

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            //刷新
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The spinner is closed at once rather than when the new list arrives, so a slow
                // or failed load shows no progress.
                refreshLayout.finishRefresh()
                getFriendList()
            }
        })
    }

    override fun initData() {
        getFriendList()
    }

    override fun lazyLoad() {
    }


    private fun getFriendList() {
        executeSafely(object : Block {
            override fun perform() {
                presenter.getMyFriends()
            }
        })
    }

    override fun onGetMyFriends(friends: List<FriendBean>) {
        // Clearing and refilling the shared list keeps the adapter pointed at current data.
        friendList.clear()
        friendList.addAll(friends)

        for (user in friendList) {
            // This must run before the sort, because the comparator reads nothing but these
            // capitals.
            user.pinyin = PinYinUtils.getPinYinCapital(user.displayName)
        }
        // Orders by the pinyin capitals only; b1 and b2 are not compared, but reading
        // isCustomerService sets a customer-service entry's pinyin to "#", which it then sorts by.
        Collections.sort(friendList, object : Comparator<FriendBean> {
            override fun compare(lhs: FriendBean?, rhs: FriendBean?): Int {
                val b1 = lhs!!.isCustomerService
                val b2 = rhs!!.isCustomerService

                val p1 = lhs.pinyin
                val p2 = rhs.pinyin

                // String.compareTo orders by character code and is case-sensitive, so "#" sorts
                // ahead of "A" and customer-service entries land at the top.
                return p1.compareTo(p2)
            }
        })

        // Without this call the list view keeps drawing the rows it had before the refill.
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendRequestEvent) {
        executeSafely(object : Block {
            override fun perform() {
                headerHelper.setFriendRequestCount(event.count)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshContactEvent) {
        getFriendList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendDeletedEvent) {
        getFriendList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        getFriendList()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration here is paired with unregistering in onDetach, so events are delivered for
        // as long as the fragment stays attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    companion object {

        @JvmStatic
        fun newInstance(): ContactFragment = ContactFragment()
    }
}
