/*
 * Shows a paged list of club notifications and lets the user accept or reject club join
 * applications and club invitations. The activity creates one notificationList and hands that same
 * list to both the adapter and PageHelper. Pages the presenter delivers to onGetNotifications are
 * merged into that list by PageHelper, and then the adapter is told to redraw. Refresh, load-more
 * and retry all go through getNotifications, which asks the presenter for PageHelper's current
 * page. Answering an invitation first passes a join permission check and, once the presenter calls
 * back, also posts a club info update event.
 */
package com.lorvoro.social.ui.club

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoro.social.R
import com.lorvoro.social.events.ClubInfoUpdateEvent
import com.lorvoro.social.manager.notification.QNotificationManager
import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.ActivityHelper
import com.lorvoro.social.tools.interfaces.Callback
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.club.adapters.ClubNotificationAdapter
import com.lorvoro.social.ui.club.components.ClubContract
import com.lorvoro.social.ui.club.components.ClubNotificationPresenter
import com.lorvoro.social.ui.club.interfaces.OnGrantClubApplyListener
import com.lorvoro.social.ui.club.interfaces.OnGrantClubInviteListener
import com.lorvoro.social.ui.home.home3.bean.NotificationItem
import com.lorvoro.social.widgets.PageHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout

import org.greenrobot.eventbus.EventBus
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.widgets.DataStateLayout

class ClubNotificationActivity : BaseMvpActivity<ClubContract.ClubNotificationView, ClubNotificationPresenter>(),
    ClubContract.ClubNotificationView {
    private lateinit var adapter: ClubNotificationAdapter
    /**
     * Assigned in init before the adapter and PageHelper receive it, and never replaced
     * afterwards, because both keep this same instance.
     */
    private lateinit var notificationList: MutableList<NotificationItem>
    private lateinit var pageHelper: PageHelper<NotificationItem>
    override fun init() {
        super.init()
        notificationList = ArrayList()
        // 清除俱乐部相关的通知
        QNotificationManager.cancel(3001)
        QNotificationManager.cancel(3002)
    }

    override fun createPresenter() = ClubNotificationPresenter()

    override fun setContentLayoutRes() = R.layout.activity_club_notification

    override fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = ClubNotificationAdapter(this, notificationList).apply {
            setOnGrantClubApplyListener(object : OnGrantClubApplyListener {
                override fun onGrantClubApply(item: NotificationItem, grant: Boolean) {
                    val applyBean = item.applyInfo
                    // The isAgree value passed to the callback is never read: the application is
                    // marked processed whatever value comes back, and the whole list is redrawn
                    // rather than one row.
                    presenter.auditClubMember(applyBean.clubId, item.fromUserId, item.id, grant, object : Callback1<Boolean> {
                        override fun callback(isAgree: Boolean) {
                            applyBean.setProcessed()
                            adapter.notifyDataSetChanged()
                        }
                    })
                }
            })

            setOnGrantClubInviteListener(object : OnGrantClubInviteListener {
                override fun onGrantClubInvite(item: NotificationItem, grant: Boolean) {
                    // Unlike applications, invitations go through the join permission check first,
                    // and auditClub is called only from inside that check's callback.
                    UserPermissionChecker.get().joinClubCheck(this@ClubNotificationActivity, object : Callback {
                        override fun callback() {
                            val inviteBean = item.inviteInfo
                            presenter.auditClub(inviteBean.clubId, item.id, grant, object : Callback1<Boolean> {
                                override fun callback(isAgree: Boolean) {
                                    inviteBean.setProcessed()
                                    adapter.notifyDataSetChanged()
                                    /**
                                     * 发送俱乐部信息更新的事件
                                     */
                                    EventBus.getDefault().post(ClubInfoUpdateEvent(inviteBean.clubId))
                                }
                            })
                        }
                    })
                }
            })
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // PageHelper owns the page counter that getNotifications reads, so every request asks for
        // whatever page it currently holds.
        pageHelper = PageHelper.inject(this)
        pageHelper.apply {
            setDataList(notificationList)
            setupRefreshLayout(findViewById(R.id.refreshLayout))
            setupDataStateLayout(findViewById(R.id.stateLayout))
            setOnRefreshListener(object : PageHelper.OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getNotifications()
                }
            })
            setOnLoadMoreListener(object : PageHelper.OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getNotifications()
                }
            })
            setOnTryAgainListener(object : PageHelper.OnTryAgainListener {
                override fun onTryAgain() {
                    initData()
                }
            })
            // The error layout is allowed only while the page is 1. If the first request fails,
            // the error screen can appear; if a later page fails, needShowError returns false.
            setShowErrorLayoutCondition(object : PageHelper.ShowErrorLayoutCondition {
                override fun needShowError(): Boolean {
                    return pageHelper.page == 1
                }
            })
        }
    }

    override fun initData() {
        // initData also runs as the try-again handler, so a retry shows the loading layout again.
        // This method does not reset the page itself.
        findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        getNotifications()
    }

    private fun getNotifications() {
        // Only sends the request; the result comes back through onGetNotifications.
        presenter.getNotifications(pageHelper.page)
    }

    override fun onGetNotifications(notifications: MutableList<NotificationItem>) {
        // The adapter is redrawn only after handleResultData reports that it has finished merging
        // the page into the shared list.
        pageHelper.handleResultData(notifications, object : PageHelper.OnHandleCompletedCallback {
            override fun onHandleCompleted() {
                adapter.notifyDataSetChanged()
            }
        })
    }


    override fun onBackPressed() {
        // If rebootIfItIsRoot returns true, the back press is consumed and the default back
        // handling is skipped.
        if (ActivityHelper.rebootIfItIsRoot(this)) {
            return
        }
        super.onBackPressed()
    }

    companion object {
        /**
         * Makes start callable from Java as a static method; the intent carries no extras.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ClubNotificationActivity::class.java)
            context.startActivity(intent)
        }
    }
}
