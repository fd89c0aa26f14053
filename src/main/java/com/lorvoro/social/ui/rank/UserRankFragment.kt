/*
 * Shows one paged ranking list in a two-column grid, with the rank type fixed at creation through
 * the fragment arguments. initView wires a PageHelper to the refresh and state layouts and shares
 * one list with the adapter. lazyLoad, retry, refresh and load-more all end in getRankSheet, which
 * asks the presenter for the helper's current page. The presenter answers through onGetRankSheet,
 * which lets the helper handle the result before the grid is redrawn.
 */
package com.lorvoro.social.ui.rank

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager

import com.lorvoro.social.R
import com.lorvoro.social.ui.rank.adapters.UserRankAdapter
import com.lorvoro.social.ui.rank.bean.UserRankBean
import com.lorvoro.social.ui.rank.components.UserRankContract
import com.lorvoro.social.ui.rank.components.UserRankPresenter
import com.lorvoro.social.widgets.PageHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout

import kotlinx.android.synthetic.main.fragment_user_rank.*

import org.torletor.core.base.mvp.BaseMvpFragment

const val TYPE_USER_RANK_BEAUTY = 16
const val TYPE_USER_RANK_FORTUNE = 17


class UserRankFragment : BaseMvpFragment<UserRankContract.UserRankView, UserRankPresenter>(),
    UserRankContract.UserRankView {

    private var type: Int = TYPE_USER_RANK_BEAUTY
    private lateinit var adapter: UserRankAdapter
    private lateinit var rankList: List<UserRankBean>
    private lateinit var pageHelper: PageHelper<UserRankBean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the default stays. With arguments but no "type" key, getInt yields 0,
        // which matches neither constant, so getRankSheet sends no request.
        arguments?.let {
            type = it.getInt("type")
        }
    }

    override fun createPresenter(): UserRankPresenter = UserRankPresenter()

    override fun initView() {
        rankList = arrayListOf()
        pageHelper = PageHelper.inject(this)
        // The same list object goes to the adapter below, so the grid shows whatever the helper
        // keeps in it.
        pageHelper.setDataList(rankList)
        pageHelper.setupRefreshLayout(refreshLayout)
        pageHelper.setupDataStateLayout(stateLayout)
        pageHelper.setShowErrorLayoutCondition(object : PageHelper.ShowErrorLayoutCondition {
            override fun needShowError(): Boolean {
                // The error layout is only asked for when the helper reports page 1.
                return pageHelper.getPage() == 1
            }
        })
        pageHelper.setOnTryAgainListener(object : PageHelper.OnTryAgainListener {
            override fun onTryAgain() {
                lazyLoad()
            }
        })
        pageHelper.setOnRefreshListener(object : PageHelper.OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getRankSheet()
            }
        })
        pageHelper.setOnLoadMoreListener(object : PageHelper.OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                getRankSheet()
            }
        })
        recyclerView.layoutManager = GridLayoutManager(context, 2).apply {
            // the first item spans the full row
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == 0) {
                        2
                    } else {
                        // With two spans, every item after position 0 takes one span, so they sit
                        // two per row.
                        1
                    }
                }
            }
        }
        // context!! throws if the fragment is not attached when initView runs.
        recyclerView.adapter = UserRankAdapter(context!!, type, rankList).also {
            adapter = it
        }
    }

    override fun initData() {

    }

    override fun lazyLoad() {
        // stateLayout and the lateinit pageHelper are used here, so this must run after initView.
        stateLayout.showLoadingLayout()
        getRankSheet()
    }

    private fun getRankSheet() {
        when (type) {
            TYPE_USER_RANK_BEAUTY -> {
                // The page number comes from the helper, so refresh and load-more differ only in
                // the page it reports.
                presenter.getBeautyRank(pageHelper.getPage())
            }

            TYPE_USER_RANK_FORTUNE -> {
                presenter.getFortuneRank(pageHelper.getPage())
            }
        }
    }


    /**
     * A null or empty sheet is passed on as is, and the helper decides what to show.
     */
    override fun onGetRankSheet(sheet: List<UserRankBean>?) {
        pageHelper.handleResultData(sheet, object : PageHelper.OnHandleCompletedCallback {
            override fun onHandleCompleted() {
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun setLayoutResource(): Int = R.layout.fragment_user_rank

    companion object {
        @JvmStatic
        fun newInstance(type: Int): UserRankFragment = UserRankFragment().apply {
            val bundle = Bundle()
            bundle.putInt("type", type)
            // The key "type" must match the one onCreate reads back.
            arguments = bundle
        }
    }
}
