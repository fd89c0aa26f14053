/*
 * Shows a paged, pull-to-refresh list of subscription reward records. setupPageHelper creates one
 * mutable list that the PageHelper fills and the adapter reads. Refresh, load-more and retry all
 * ask the presenter for the page number the helper currently reports. The presenter answers
 * through onGetSubscribeReward, where the helper merges the records into that list and the adapter
 * is then told to redraw.
 */
package com.lorvoro.social.ui.home.home5.components.giftcoupon

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Html
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoro.social.R
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord
import com.lorvoro.social.ui.home.home5.components.beans.SubscribeItemBean
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract
import com.lorvoro.social.ui.home.home5.components.presenters.SubscribeRewardPresenter
import com.lorvoro.social.widgets.PageHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.base.mvp.MVPLifecycleObservable
import org.torletor.core.tools.DimensionHelper
import org.torletor.core.widgets.DataStateLayout

/**
 * 订阅奖励列表
 */
class SubscribeRewardActivity : BaseMvpActivity<Home5Contract.SubscribeRewardView, SubscribeRewardPresenter>(),
    Home5Contract.SubscribeRewardView {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // The intent carries no extras, so this screen takes no arguments from its caller.
            context.startActivity(Intent(context, SubscribeRewardActivity::class.java))
        }
    }

    /**
     * Overwritten on every bind, so it only ever holds the bean parsed from the most recently
     * bound row.
     */
    lateinit var subscribeItemBean: SubscribeItemBean
    lateinit var adapter: FastAdapter<MoneyRecord>
    /**
     * The PageHelper and the adapter share this one instance, so assigning a new list would break
     * their link.
     */
    lateinit var subscribeList: MutableList<MoneyRecord>
    lateinit var pageHelper : PageHelper<MoneyRecord>

    override fun createPresenter(): SubscribeRewardPresenter {
        return SubscribeRewardPresenter()
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_subscribe_reward
    }

    override fun initView() {
        // Must run before the adapter is built, because it creates subscribeList; reading that
        // lateinit earlier would throw.
        setupPageHelper()
        adapter = object : FastAdapter<MoneyRecord>(this, subscribeList, R.layout.item_subscribe_reward_status2) {
            override fun onHolderCreated(holder: ViewHolder) {
                // The consume icon does not depend on the row, so it is loaded once per holder
                // rather than on every bind.
                val tvConsumeIcon = holder.findViewById<ImageView>(R.id.tvConsumeIcon)
                QImageLoader.loadOriginal(tvConsumeIcon, ServerConfigData.consumeIntegralIcon)
            }

            @SuppressLint("SetTextI18n")
            override fun onBindHolderData(
                holder: ViewHolder,
                position: Int,
                itemBean: MoneyRecord
            ) {
                // Avatar, nickname and rose count come from the bean parsed out of the record,
                // while the time is read from the record itself.
                subscribeItemBean = itemBean.parseJson(itemBean)
                val civBeSubscribedAvatar = holder.findViewById<ImageView>(R.id.civBeSubscribedAvatar)
                QImageLoader.loadAvatar(civBeSubscribedAvatar, subscribeItemBean.avatar)
                holder.text(R.id.tvBeSubscribedNickname, subscribeItemBean.nickname)
                // The rose count is shown enlarged, with a per-week suffix; for example, a
                // consumeRose of 30 renders as a large "30" followed by "/周".
                holder.text(
                    R.id.tvRoseCount, Html.fromHtml(
                        String.format("<big>" + subscribeItemBean.consumeRose + "</big>" + "/周")
                    )
                )
                holder.text(R.id.tvSubscribeTime, itemBean.createTime)
            }
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Adds 10dp between rows, converted to pixels for the device density.
        recyclerView.addItemDecoration(LinearSpaceItemDecoration(LinearLayoutManager.VERTICAL, 0, DimensionHelper.dip2px(10f), false))
    }

    private fun setupPageHelper() {
        subscribeList = mutableListOf()
        pageHelper = PageHelper.inject(this as MVPLifecycleObservable)
        pageHelper.setDataList(subscribeList)
        pageHelper.setupDataStateLayout(findViewById<DataStateLayout>(R.id.stateLayout))
        pageHelper.setupRefreshLayout(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        pageHelper.setOnRefreshListener(object : PageHelper.OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // The requested page is whatever pageHelper.getPage() returns at this moment.
                // Refresh and load-more differ only through the helper's page state.
                getSubscribeReward()
            }
        })
        pageHelper.setOnLoadMoreListener(object : PageHelper.OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                getSubscribeReward()
            }
        })
        pageHelper.setOnTryAgainListener(object : PageHelper.OnTryAgainListener {
            override fun onTryAgain() {
                // Retrying goes through initData, so the loading layout is shown again before the
                // request.
                initData()
            }
        })
        pageHelper.setShowEmptyLayoutCondition(object : PageHelper.ShowEmptyLayoutCondition {
            // The empty layout appears only when the current page is 1. An empty later page
            // therefore leaves the rows already shown in place.
            override fun needShowEmpty() = pageHelper.getPage() == 1
        })
    }

    override fun initData() {
        findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        getSubscribeReward()
    }

    private fun getSubscribeReward() {
        presenter.getSubscribeReward(pageHelper.getPage())
    }

    override fun onGetSubscribeReward(itemBeans: MutableList<MoneyRecord>?) {
        // The result may be null and is handed to the helper. The adapter is refreshed only after
        // the helper reports completion, so the list is updated before the redraw.
        pageHelper.handleResultData(itemBeans, object : PageHelper.OnHandleCompletedCallback {
            override fun onHandleCompleted() {
                adapter.notifyDataSetChanged()
            }
        })
    }
}
