/*
 * Shows the user's incoming friend requests and lets them accept or decline the pending ones. The
 * MVP base class gets its presenter from createPresenter. initView builds a RecyclerView whose
 * FastAdapter is given userList, initData asks the presenter for the requests, and the presenter
 * answers through onGetNewFriends, which refills userList and redraws the list. userList and
 * adapter are lateinit and are only assigned in initView, so onGetNewFriends must not run before
 * initView. The accept and decline buttons send the row's friendUserId to presenter.auditFriend.
 */
package com.lorvoro.social.ui.home.home4

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.manager.im.utils.MessageCounter
import com.lorvoro.social.manager.notification.QNotificationManager
import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.interfaces.Callback
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration
import com.lorvoro.social.ui.home.home3.bean.FriendBean
import com.lorvoro.social.ui.home.home4.components.FriendRequestPresenter
import com.lorvoro.social.ui.home.home4.components.HomeContract

import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.widgets.SuperTextView

class FriendRequestActivity : BaseMvpActivity<HomeContract.FriendRequestView, FriendRequestPresenter>(), HomeContract.FriendRequestView {

    private lateinit var adapter: FastAdapter<FriendBean>
    private lateinit var userList: MutableList<FriendBean>

    /**
     * Runs the base init first, then resets the friend-request counter and cancels the
     * notification with id 2001.
     */
    override fun init() {
        super.init()
        MessageCounter.get().clearFriendRequestCount()
        QNotificationManager.cancel(2001)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FriendRequestActivity::class.java))
        }
    }

    override fun createPresenter(): FriendRequestPresenter {
        return FriendRequestPresenter()
    }

    override fun initView() {

        // The list must exist before the adapter below is built, because it is passed to the
        // adapter's constructor.
        userList = mutableListOf()

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // dip2px converts 16 dp and 14 dp to pixels for the spacing decoration.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(LinearSpaceItemDecoration(1, dip2px(16f), dip2px(14f), true))

        adapter = object : FastAdapter<FriendBean>(this, userList, R.layout.item_friend_apply_request) {

            // Click listeners are attached once per holder, not on every bind. The row is looked
            // up through holder.adapterPosition at click time, so a recycled holder acts on the
            // request it currently shows.
            override fun onHolderCreated(holder: ViewHolder) {
                holder.itemView.findViewById<SuperTextView>(R.id.tvAgree).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Accepting goes through addFriendCheck, and auditFriend with true is
                        // called only if that check invokes the callback. Declining below calls
                        // auditFriend with false without this check.
                        UserPermissionChecker.get().addFriendCheck(this@FriendRequestActivity, object : Callback {
                            override fun callback() {
                                //同意加好友
                                presenter.auditFriend(dataList[holder.adapterPosition].friendUserId, true)
                            }
                        })
                    }
                })

                holder.itemView.findViewById<SuperTextView>(R.id.tvDeny).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        presenter.auditFriend(dataList[holder.adapterPosition].friendUserId, false)
                    }

                })
            }

            override fun onBindHolderData(holder: ViewHolder, position: Int, friend: FriendBean) {

                holder.image(R.id.ivAvatar, friend.avatarUrl)
                holder.text(R.id.tvName, friend.displayName)
                holder.text(R.id.tvCity, friend.friendCityName)
                // The gift count gets an "x" prefix, so a count of 3 is shown as "x3".
                holder.text(R.id.tvReceiveGiftNum, "x" + friend.friendGiftCount.toString())
                holder.text(R.id.tvDesc, friend.applyDesc)

                holder.image(R.id.ivReceiveGiftImg, QImageLoader.getOriginalUrl(friend.friendGiftIcon))

                // A recycled holder may still show the buttons or tip from an earlier row, so all
                // three are hidden before the status decides what to show. A status outside 1 to 4
                // leaves all of them hidden.
                hideAllOperations(holder)

                when (friend.status) {
                    // Only status 1 shows the accept and decline buttons. Statuses 2 to 4 show
                    // just a fixed text in tvTips.
                    1 -> {
                        //等待处理
                        holder.itemView.findViewById<SuperTextView>(R.id.tvAgree).visibility = View.VISIBLE
                        holder.itemView.findViewById<SuperTextView>(R.id.tvDeny).visibility = View.VISIBLE
                    }
                    2 -> {
                        //已同意
                        holder.itemView.findViewById<SuperTextView>(R.id.tvTips).visibility = View.VISIBLE
                        holder.itemView.findViewById<SuperTextView>(R.id.tvTips).text = "已同意"
                    }
                    3 -> {
                        //已拒绝
                        holder.itemView.findViewById<SuperTextView>(R.id.tvTips).visibility = View.VISIBLE
                        holder.itemView.findViewById<SuperTextView>(R.id.tvTips).text = "已拒绝"
                    }
                    4 -> {
                        //已过期
                        holder.itemView.findViewById<SuperTextView>(R.id.tvTips).visibility = View.VISIBLE
                        holder.itemView.findViewById<SuperTextView>(R.id.tvTips).text = "已过期"
                    }
                }
            }

            private fun hideAllOperations(holder: ViewHolder) {
                holder.itemView.findViewById<SuperTextView>(R.id.tvAgree).visibility = View.GONE
                holder.itemView.findViewById<SuperTextView>(R.id.tvDeny).visibility = View.GONE
                holder.itemView.findViewById<SuperTextView>(R.id.tvTips).visibility = View.GONE
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun initData() {
        // The request list arrives later through onGetNewFriends.
        presenter.getNewFriends()
    }

    override fun onGetNewFriends(friends: List<FriendBean>?) {
        // The list is emptied and refilled in place rather than replaced, and notifyDataSetChanged
        // then redraws every row.
        this.userList.clear()
        this.userList.addAll(friends!!)
        this.adapter.notifyDataSetChanged()
    }

    override fun setContentLayoutRes(): Int {

        return R.layout.activity_friend_request
    }

}
