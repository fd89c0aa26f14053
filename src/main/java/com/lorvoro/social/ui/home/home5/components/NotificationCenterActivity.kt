/*
 * Shows a paged, refreshable list of notifications. init wires a PageHelper to one shared list,
 * the state layout and the refresh layout, and sends refresh, load-more and retry to the loader.
 * initView gives the same list to a FastAdapter on the RecyclerView. Each load asks the presenter
 * for pageHelper.page, and the reply comes back through onGetNotifications. There PageHelper
 * merges the rows into the shared list and the adapter is told to redraw. The adapter reads the
 * list that init created, so init must run before initView.
 */
package com.lorvoro.social.ui.home.home5.components

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvoro.social.R
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.ui.home.home3.bean.NotificationItem
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract
import com.lorvoro.social.ui.home.home5.components.presenters.NotificationCenterPresenter
import com.lorvoro.social.widgets.PageHelper
import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.widgets.DataStateLayout

class NotificationCenterActivity : BaseMvpActivity<Home5Contract.NotificationCenterView, NotificationCenterPresenter>(), Home5Contract.NotificationCenterView {

    override fun createPresenter(): NotificationCenterPresenter = NotificationCenterPresenter()

    lateinit var notifications:MutableList<NotificationItem>

    lateinit var pageHelper: PageHelper<NotificationItem>
    lateinit var adapter:FastAdapter<NotificationItem>

    override fun init() {
        super.init()

        // This single list instance is both PageHelper's data list and the adapter's backing list.
        // Assigning a new list later would leave the two out of step.
        notifications = mutableListOf()
        pageHelper = PageHelper.inject(this)
        pageHelper.setDataList(notifications)
        pageHelper.setupDataStateLayout(findViewById(R.id.stateLayout))
        pageHelper.setupRefreshLayout(findViewById(R.id.refreshLayout))
        // Refresh and load-more both call the same loader, and the page sent is whatever
        // pageHelper.page holds at that moment.
        pageHelper.setOnRefreshListener(PageHelper.OnRefreshListener{
            loadNotifications()
        })
        pageHelper.setOnLoadMoreListener(PageHelper.OnLoadMoreListener{
            loadNotifications()
        })
        pageHelper.setOnTryAgainListener(PageHelper.OnTryAgainListener {
            // Retry goes through initData rather than loadNotifications, so the loading layout is
            // shown again before the request.
            this@NotificationCenterActivity.initData()
        })
        // The error layout is only shown when the first page fails
        pageHelper.setShowErrorLayoutCondition(PageHelper.ShowErrorLayoutCondition {
            pageHelper.page == 1
        })
    }

    override fun initView() {
        adapter = object :FastAdapter<NotificationItem>(this, notifications, R.layout.item_notifiy){
            // Binds one row: avatar, sender nickname, content and createTime, all taken directly
            // from the NotificationItem.
            override fun onBindHolderData(holder: ViewHolder, position: Int, data: NotificationItem) {
                QImageLoader.loadAvatar(holder.findViewById(R.id.ivHeader), data.fromUserAvatar)
                holder.text(R.id.tvName, data.fromUserNickname)
                holder.text(R.id.tvContent, data.content)
                holder.text(R.id.tvTime, data.createTime)
            }

        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        // Only the first load and retries show the full loading layout. Refresh and load-more call
        // loadNotifications directly and skip it.
        findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        loadNotifications()
    }

    private fun loadNotifications(){
        presenter.getNotifications(pageHelper.page)
    }

    override fun onGetNotifications(notifications: List<NotificationItem>) {
        // The adapter is notified only in the completion callback, after PageHelper has put the
        // new page into the shared list.
        pageHelper.handleResultData(notifications, PageHelper.OnHandleCompletedCallback {
            adapter.notifyDataSetChanged()
        })
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_notification_center
    }

    companion object{
        @JvmStatic
        fun start(context: Context){
            context.startActivity(Intent(context, NotificationCenterActivity::class.java))
        }
    }
}
