/*
 * Shows the account's bill records as a paged list. initView builds a PageHelper and a
 * RecyclerView adapter and gives both the same bills list. initData shows the loading layout and
 * asks the presenter for the page held in pageHelper.page. Refresh and load-more send that same
 * request. onGetAccountBill passes the result to PageHelper and redraws the adapter once
 * PageHelper reports it is done. pageHelper and adapter are lateinit, so initView must run before
 * initData or any presenter result, or reading them throws.
 */
package com.lorvoro.social.ui.home.home5.components.giftcoupon

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoro.social.R
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.ui.home.home5.components.beans.Bill
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract
import com.lorvoro.social.ui.home.home5.components.presenters.AccountBillPresenter
import com.lorvoro.social.widgets.PageHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout

import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.widgets.DataStateLayout

/**
 * 账户账单
 */
class AccountBillActivity : BaseMvpActivity<Home5Contract.AccountBillView, AccountBillPresenter>(), Home5Contract.AccountBillView {
    /**
     * One list instance is shared by PageHelper and the adapter, so assigning a new list here
     * would leave one of them holding the old one.
     */
    lateinit var bills: MutableList<Bill>
    lateinit var adapter: FastAdapter<Bill>
    lateinit var pageHelper: PageHelper<Bill>

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AccountBillActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): AccountBillPresenter {
        return AccountBillPresenter()
    }

    override fun initView() {
        bills = mutableListOf()
        pageHelper = PageHelper.inject(this)
        pageHelper.setDataList(bills)
        pageHelper.setupDataStateLayout(findViewById(R.id.stateLayout))
        pageHelper.setupRefreshLayout(findViewById(R.id.refreshLayout))
        // Refresh and load-more send an identical request; the only thing that differs is the page
        // number pageHelper holds when the call is made.
        pageHelper.setOnRefreshListener(object : PageHelper.OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getAccountBill()
            }
        })
        pageHelper.setOnLoadMoreListener(object : PageHelper.OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                getAccountBill()
            }
        })
        // Retry goes through initData rather than getAccountBill, so the loading layout is shown
        // again before the request.
        pageHelper.setOnTryAgainListener(object : PageHelper.OnTryAgainListener {
            override fun onTryAgain() {
                initData()
            }
        })
        // Empty layout is shown only when the first page comes back empty
        pageHelper.setShowEmptyLayoutCondition(object : PageHelper.ShowEmptyLayoutCondition {
            override fun needShowEmpty(): Boolean {
                return pageHelper.page == 1
            }
        })
        adapter = object : FastAdapter<Bill>(this, bills, R.layout.item_charge_record) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                // The icon comes from server config and is the same for every row, so it is set
                // once per holder at creation instead of on each bind.
                val holder = super.onCreateViewHolder(parent, viewType)
                holder.image(R.id.ivItemIcon,
                        QImageLoader.getOriginalUrl(ServerConfigData.consumeIntegralIcon))
                return holder
            }

            override fun onBindHolderData(holder: ViewHolder, position: Int, data: Bill) {
                holder.text(R.id.tvChargeTime, data.createTime)
                // The amount gets a leading plus and the integral name, e.g. integral "50" becomes
                // "+50" followed by that name.
                holder.text(R.id.tvChargeGold, String.format("+%s%s",
                        data.integral,
                        ServerConfigData.integralName))
                // Holders are recycled, so tvMoney is made visible again on every bind; otherwise
                // a holder that hid it for an invited or exchange row would stay hidden when
                // reused for a top-up row.
                holder.setVisibility(R.id.tvMoney, View.VISIBLE)
                // when (true) takes the first branch whose check returns true, so a bill counted
                // as invited income never reaches the exchange check. Bills matching neither check
                // show their money after a minus sign.
                when (true) {
                    data.isInvitedIncome() -> {
                        holder.text(R.id.tvChargeTag, "\u9080\u8bf7\u6536\u76ca")
                        holder.setVisibility(R.id.tvMoney, View.GONE)
                    }
                    data.isExchange() -> {
                        holder.text(R.id.tvChargeTag,
                                String.format("%s\u5151\u6362%s",
                                        ServerConfigData.bonusName,
                                        ServerConfigData.integralName))
                        holder.setVisibility(R.id.tvMoney, View.GONE)
                    }
                    else -> {
                        holder.text(R.id.tvChargeTag, "\u5145\u503c")
                        holder.text(R.id.tvMoney, String.format("- \u00a5 %s", data.money))
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        getAccountBill()
    }

    private fun getAccountBill() {
        // The presenter is always given the page number that PageHelper currently holds.
        presenter.getAccountBill(pageHelper.page)
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_account_bill
    }

    /**
     * The possibly null list goes to PageHelper unchanged, and the adapter is only told to redraw
     * from the completion callback.
     */
    override fun onGetAccountBill(bills: MutableList<Bill>?) {
        pageHelper.handleResultData(bills, object : PageHelper.OnHandleCompletedCallback {
            override fun onHandleCompleted() {
                adapter.notifyDataSetChanged()
            }
        })
    }
}
