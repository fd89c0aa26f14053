/*
 * Shows a paged list of friend-circle notifications, each a comment or a like on a moment, and
 * opens that moment's details when a row is tapped. initView builds one mutable list that is
 * shared by a PageHelper, which drives pull-to-refresh, load-more and retry, and by the
 * RecyclerView adapter. Every fetch asks the presenter for pageHelper.page, and onGetNotifications
 * passes the results to pageHelper before redrawing. Clearing asks for confirmation, calls the
 * presenter and then reloads through a refresh. Between onCreate and onDestroy the fragment
 * listens on the EventBus for deleted moments and removes their notifications from the shared
 * list.
 */
package com.lorvoro.social.ui.circle

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvoro.social.R
import com.lorvoro.social.events.FriendCircleDeletedEvent
import com.lorvoro.social.kotlin.support.doAsync
import com.lorvoro.social.kotlin.support.elapsedTime
import com.lorvoro.social.kotlin.support.uiThread
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.text.span.VerticalAlignImageSpan
import com.lorvoro.social.ui.circle.components.FriendCircleContract
import com.lorvoro.social.ui.circle.components.FriendCircleNotificationPresenter
import com.lorvoro.social.ui.home.home3.bean.NotificationItem
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.widgets.PageHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.widgets.DataStateLayout

class FriendCircleNotificationFragment : BaseMvpFragment<FriendCircleContract.FriendCircleNotificationView, FriendCircleNotificationPresenter>(),
    FriendCircleContract.FriendCircleNotificationView {

    override fun setLayoutResource(): Int {
        return R.layout.fragment_friend_circle_notification
    }

    override fun initData() {

    }

    override fun createPresenter(): FriendCircleNotificationPresenter {
        return FriendCircleNotificationPresenter()
    }

    /**
     * The same list object is handed to pageHelper, to the adapter and to onEvent's removal, so it
     * must never be reassigned after initView, or those three would stop seeing one another's
     * changes.
     */
    private lateinit var notificationList: MutableList<NotificationItem>

    private lateinit var adapter: FastAdapter<NotificationItem>

    private lateinit var pageHelper: PageHelper<NotificationItem>

    override fun initView() {
        notificationList = mutableListOf<NotificationItem>()
        pageHelper = PageHelper.inject(this)
        // Refresh and load-more both run the same fetch, so which page is loaded depends only on
        // pageHelper.page at the moment of the call.
        pageHelper.let {
            it.setDataList(notificationList)

            it.setupRefreshLayout(view!!.findViewById(R.id.refreshLayout))
            it.setupDataStateLayout(view!!.findViewById(R.id.stateLayout))

            it.setOnRefreshListener(object : PageHelper.OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getNotifications()
                }
            })

            it.setOnLoadMoreListener(object : PageHelper.OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getNotifications()
                }
            })
            //设置点击重试监听事件
            it.setOnTryAgainListener(object : PageHelper.OnTryAgainListener {
                override fun onTryAgain() {
                    // Retry goes through lazyLoad so the loading layout is shown again before the
                    // request is sent.
                    lazyLoad()
                }
            })

            it.setShowErrorLayoutCondition(object : PageHelper.ShowErrorLayoutCondition {
                // An error is reported only when the failed request was for page 1; for any other
                // page this condition returns false.
                override fun needShowError() = pageHelper.page == 1
            })
        }

        view!!.findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(context)
            adapter = object : FastAdapter<NotificationItem>(context, notificationList, R.layout.item_friend_circle_notification) {

                override fun onHolderCreated(holder: ViewHolder) {
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The list is indexed with the holder's current position, not a
                            // position captured at bind time, so rows removed by onEvent do not
                            // shift taps onto the wrong item.
                            val position = holder.adapterPosition
                            val item = notificationList[position]
                            // ACTION_COMMENT: comment on a moment, ACTION_PRAISE: like on a moment
                            if (item.action == NotificationItem.ACTION_COMMENT) {
                                FriendCircleDetailsActivity.start(context!!, item.comment.momentId)
                            } else if (item.action == NotificationItem.ACTION_PRAISE) {
                                FriendCircleDetailsActivity.start(context!!, item.circleItem.momentId)
                            }
                        }
                    })
                }

                override fun onBindHolderData(holder: ViewHolder, position: Int, notification: NotificationItem) {
                    // The comment, circleItem and action fields read below are only valid after
                    // this call.
                    notification.resolveResources()

                    holder.image(R.id.image_view, QImageLoader.getAvatarUrl(notification.fromUserAvatar))
                    holder.text(R.id.text_view_name, notification.fromUserNickname)

                    if (notification.action == NotificationItem.ACTION_COMMENT) {
                        val comment = notification.comment
                        // ACTION_COMMENT shows the comment text. ACTION_PRAISE (below) shows a like
                        // icon instead of text, and other actions leave the content view as it is.
                        holder.text(R.id.text_view_content, elapsedTime(notification.createTime) + " 评论了: " + comment.content)
                    } else if (notification.action == NotificationItem.ACTION_PRAISE) {
                        val str = elapsedTime(notification.createTime) + " 点赞了:  "
                        val span = SpannableString(str)
                        // pos is the index of the final character, the second of the two trailing
                        // spaces. For a string of length n the span covers n-1 to n, so the like
                        // icon replaces that space and stays one space after the colon.
                        val pos = span.length - 1
                        val imageSpan = VerticalAlignImageSpan(context, R.mipmap.ic_q_like)
                        span.setSpan(imageSpan, pos, pos + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        holder.text(R.id.text_view_content, span)
                    }
                }
            }
            view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        }


    }

    override fun lazyLoad() {
        // The loading layout is shown only on this path; refresh and load-more leave the state
        // layout unchanged.
        view!!.findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        getNotifications()
    }

    private fun getNotifications() {
        presenter.getNotifications(pageHelper.page)
    }

    override fun onGetNotifications(notifications: MutableList<NotificationItem>) {
        // pageHelper decides how the returned page is merged into the shared list, and the adapter
        // is redrawn only once that handling has completed.
        pageHelper.handleResultData(notifications, object : PageHelper.OnHandleCompletedCallback {
            override fun onHandleCompleted() {
                adapter.notifyDataSetChanged()
            }
        })
    }

    fun clearNotifications() {
        // Nothing is removed until the positive button is pressed; the dialog is dismissed before
        // the presenter call.
        QAlertDialog.Builder(context!!).setContent("确认清空所有通知?")
                .setPositiveButton {
                    it.dismiss()
                    presenter.clearNotifications()
                }.show()
    }

    override fun onClearNotifications() {
        // notificationList is not emptied here. Instead, the refresh layout that was given to
        // pageHelper is refreshed with no delay, so the list is reloaded through the normal
        // refresh path.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendCircleDeletedEvent) {
        // Because of ThreadMode.MAIN, the copy is taken on the main thread, where the adapter also
        // reads the list.
        val snapshot = notificationList.toList()
        doAsync {
            // The scan runs over a copy and only collects matches; the shared list is changed on
            // the main thread.
            val removed = mutableListOf<NotificationItem>()
            val it = snapshot.iterator()
            while (it.hasNext()) {
                val n = it.next()
                // Rows never shown were not parsed yet.
                n.resolveResources()
                // Actions other than like and comment are never collected, so their rows stay in
                // the list.
                when (n.action) {
                    NotificationItem.ACTION_PRAISE -> {
                        if (event.momentId == n.circleItem?.momentId) {
                            removed.add(n)
                        }
                    }
                    NotificationItem.ACTION_COMMENT -> {
                        if (event.momentId == n.comment?.momentId) {
                            removed.add(n)
                        }
                    }
                }
            }
            uiThread {
                // removeAll compares by equality. Items that have already left the list, for
                // example after a refresh, are ignored, and every remaining copy of a matched item
                // is removed.
                notificationList.removeAll(removed)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate and unregistering in onDestroy keeps onEvent active for the
        // fragment's whole life, including while its view is gone.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
