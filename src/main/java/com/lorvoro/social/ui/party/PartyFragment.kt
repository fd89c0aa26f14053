/*
 * Shows one paged list of parties, either every party or the user's own, chosen by the type in its
 * arguments. PageHelper owns the page counter, state layout and pull-to-refresh. Every load,
 * refresh, load-more or retry funnels into getPartyList, which asks the presenter for the current
 * page; onGetParties hands the result back to PageHelper and then redraws the adapter. EventBus
 * handlers reload or trim the list when parties are refreshed or deleted elsewhere, and
 * registration spans onCreate to onDestroy.
 */
package com.lorvoro.social.ui.party

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvoro.social.R
import com.lorvoro.social.events.PartyDeleteEvent
import com.lorvoro.social.events.PartyListRefreshEvent
import com.lorvoro.social.kotlin.support.removeFirstNotifying
import com.lorvoro.social.ui.party.adapters.PartyAdapter
import com.lorvoro.social.ui.party.bean.PartyInfo
import com.lorvoro.social.ui.party.components.PartyContract
import com.lorvoro.social.ui.party.components.PartyPresenter
import com.lorvoro.social.widgets.PageHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.tools.ToastHelper
import org.torletor.core.widgets.DataStateLayout

/**
 * 聚会列表
 */
class PartyFragment : BaseMvpFragment<PartyContract.PartyView, PartyPresenter>(), PartyContract.PartyView {

    private lateinit var pageHelper: PageHelper<PartyInfo>

    lateinit var adapter: PartyAdapter

    /**
     * One list instance is shared by PageHelper and PartyAdapter; replacing it instead of mutating
     * it would leave the adapter showing the old list.
     */
    lateinit var partyInfos: MutableList<PartyInfo>

    private var type = TYPE_ACTIVITY_PARTY_ALL

    override fun createPresenter(): PartyPresenter = PartyPresenter()

    override fun setLayoutResource(): Int = R.layout.fragment_party

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        arguments?.run {
            // Reads the key written by newInstance; with no arguments at all the type stays
            // TYPE_ACTIVITY_PARTY_ALL.
            type = getInt("type")
        }
    }

    override fun initView() {
        partyInfos = mutableListOf()
        pageHelper = PageHelper.inject<PartyInfo>(this).apply {
            setDataList(partyInfos)
            setupDataStateLayout(requireView().findViewById(R.id.stateLayout))
            setOnTryAgainListener(object : PageHelper.OnTryAgainListener {
                override fun onTryAgain() {
                    lazyLoad()
                }

            })
            setupRefreshLayout(requireView().findViewById(R.id.refreshLayout))
            setOnRefreshListener(object : PageHelper.OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Refresh and load-more make the same call; which page is fetched depends only
                    // on pageHelper.page at that moment.
                    getPartyList()
                }

            })
            setOnLoadMoreListener(object : PageHelper.OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getPartyList()
                }

            })
        }
        adapter = PartyAdapter(context, partyInfos, type).apply {
            setOnItemClickListener(object : PartyAdapter.OnItemClickListener {
                override fun onItemClick(info: PartyInfo) {
                    // Cancelled parties only show a toast and never open the detail screen.
                    if (info.isPartyCancel) {
                        ToastHelper.show("聚会已取消")
                        return
                    }
                    PartyDetailActivity.start(this@PartyFragment.context!!, info.activityId)
                }

            })
        }
        requireView().findViewById<RecyclerView>(R.id.rvParty).apply {
            adapter = this@PartyFragment.adapter
            layoutManager = LinearLayoutManager(this@PartyFragment.context)
        }
    }

    private fun isActivityPartyAll(): Boolean {
        return type == TYPE_ACTIVITY_PARTY_ALL
    }

    private fun isActivityPartyMine(): Boolean {
        return type == TYPE_ACTIVITY_PARTY_MINE
    }

    override fun initData() {
    }

    override fun lazyLoad() {
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        getPartyList()
    }

    private fun getPartyList() {
        // These are two separate checks: a type matching neither constant, such as 0 from a bundle
        // without the key, sends no request at all.
        if (isActivityPartyAll()) {
            presenter.getParties(pageHelper.page)
        }
        if (isActivityPartyMine()) {
            presenter.getMyParties(pageHelper.page)
        }
    }

    override fun onGetParties(infos: MutableList<PartyInfo>?) {
        // infos may be null and is passed to PageHelper as is; the adapter is redrawn only once
        // PageHelper reports completion.
        pageHelper.handleResultData(infos, object : PageHelper.OnHandleCompletedCallback {
            override fun onHandleCompleted() {
                adapter.notifyDataSetChanged()
            }

        })
    }

    /**
     * Any refresh event reloads the first page for this fragment's type, whichever tab sent it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(listRefreshEvent: PartyListRefreshEvent) {
        // Resetting first makes getPartyList request the first page rather than the next one.
        pageHelper.resetPage()
        getPartyList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PartyDeleteEvent) {
        // The mine tab refetches from its first page. The all tab instead drops the matching entry
        // locally without a request: a deleted activityId of 42 passes a predicate matching
        // activityId 42 to removeFirstNotifying together with the adapter.
        if (type == TYPE_ACTIVITY_PARTY_MINE) {
            pageHelper.resetPage()
            getPartyList()
            return
        }
        partyInfos.removeFirstNotifying(adapter) { it.activityId == event.activityId }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int): PartyFragment {
            return PartyFragment().apply {
                Bundle().apply {
                    putInt("type", type)
                }.also {
                    arguments = it
                }
            }
        }
    }
}
