/*
 * Shows a paged, searchable list of clubs to join, and the pageType given to newInstance picks
 * which presenter query fills it. initView connects PageHelper to the shared clubList, to the
 * refresh and state layouts, and to the adapter. Refresh, load-more, retry and search all go
 * through getClubs, which asks the presenter for PageHelper's current page. Results come back
 * through onGetClubs, which hands them to PageHelper and redraws the adapter once it finishes.
 * initView must run before lazyLoad, search or onGetClubs, because they use the lateinit fields it
 * sets.
 */
package com.lorvoro.social.ui.club

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoro.social.R
import com.lorvoro.social.ui.club.adapters.JoinClubListAdapter
import com.lorvoro.social.ui.club.beans.ClubItem
import com.lorvoro.social.ui.club.components.ClubContract
import com.lorvoro.social.ui.club.components.JoinClubListPresenter
import com.lorvoro.social.widgets.PageHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_join_club_list.*
import org.torletor.core.base.mvp.BaseMvpFragment

/**
 * Page type codes for newInstance. Only TYPE_JOIN_CLUB_RICHEST selects the richest query; every
 * other value, 9001 included, falls through to the latest query.
 */
const val TYPE_JOIN_CLUB_ALL = 9001
const val TYPE_JOIN_CLUB_RICHEST = 9002
const val TYPE_JOIN_CLUB_LATEST = 9003

class JoinClubListFragment : BaseMvpFragment<ClubContract.JoinClubListView, JoinClubListPresenter>(), ClubContract.JoinClubListView {

    private lateinit var pageHelper: PageHelper<ClubItem>
    /**
     * PageHelper and the adapter share this one list instance, so what PageHelper writes into it
     * is what the adapter draws after notifyDataSetChanged.
     */
    private lateinit var clubList: MutableList<ClubItem>
    private lateinit var adapter: JoinClubListAdapter
    /**
     * Richest is the default both here and in onCreate when the "pageType" argument is missing.
     */
    private var pageType = TYPE_JOIN_CLUB_RICHEST
    private var searchText = ""

    companion object {
        /**
         * Stores pageType in the arguments bundle under "pageType", which onCreate reads back, so
         * the value is kept when the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(pageType: Int): JoinClubListFragment {
            val fragment = JoinClubListFragment()
            val args = Bundle()
            args.putInt("pageType", pageType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pageType = it.getInt("pageType", TYPE_JOIN_CLUB_RICHEST)
        }
    }

    override fun createPresenter(): JoinClubListPresenter {
        return JoinClubListPresenter()
    }

    override fun setLayoutResource(): Int {
        return R.layout.fragment_join_club_list
    }

    override fun initView() {
        clubList = ArrayList()
        pageHelper = PageHelper.inject(this)
        pageHelper.setDataList(this.clubList)
        pageHelper.setupRefreshLayout(refreshLayout)
        pageHelper.setupDataStateLayout(stateLayout)
        // Returns true only while page is 1, so PageHelper is asked to show the error layout only
        // when a first-page load fails.
        pageHelper.setShowErrorLayoutCondition(object : PageHelper.ShowErrorLayoutCondition {
            override fun needShowError(): Boolean {
                return pageHelper.page == 1
            }

        })
        // Retry goes through lazyLoad, so the loading layout is shown again before the fetch.
        pageHelper.setOnTryAgainListener(object : PageHelper.OnTryAgainListener {
            override fun onTryAgain() {
                lazyLoad()
            }
        })
        pageHelper.setOnRefreshListener(object : PageHelper.OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getClubs()
            }

        })
        pageHelper.setOnLoadMoreListener(object : PageHelper.OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                getClubs()
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = JoinClubListAdapter(clubList, pageType)
        recyclerView.adapter = adapter
    }

    override fun initData() {

    }

    override fun lazyLoad() {
        stateLayout.showLoadingLayout()
        getClubs()
    }

    fun search(text: String) {
        searchText = text
        // Resets paging before fetching, so a new search starts from the first page instead of
        // continuing the previous query's page.
        pageHelper.resetPage()
        getClubs()
    }

    /**
     * For example, pageType 9003 with searchText "ab" calls getLatestClubs("ab", page), using
     * PageHelper's current page.
     */
    private fun getClubs() {
        if (isRichestClubs()){
            presenter.getRichestClubs(searchText, pageHelper.page)
        } else{
            presenter.getLatestClubs(searchText, pageHelper.page)
        }
    }

    /**
     * clubs may be null; handleResultData deals with that case, and the adapter is notified only
     * in its completion callback.
     */
    override fun onGetClubs(clubs: MutableList<ClubItem>?) {
        pageHelper.handleResultData(clubs, object :PageHelper.OnHandleCompletedCallback{
            override fun onHandleCompleted() {
                adapter.notifyDataSetChanged()
            }

        })
    }

    private fun isRichestClubs(): Boolean {
        return pageType == TYPE_JOIN_CLUB_RICHEST
    }
}
