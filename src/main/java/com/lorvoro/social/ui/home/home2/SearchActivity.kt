/*
 * Runs a user search screen. The user can type a keyword or pick one from the search history, the
 * keyword is saved to the history, and the presenter is asked for matching users one page at a
 * time. Pressing the keyboard's search key, tapping the search icon and tapping a history item all
 * reset the page and then call doSearchAction, while refresh and load-more from PageHelper call it
 * without a reset. The presenter answers through getSearchResult, where PageHelper merges the
 * users into userList. DiscoverAdapter renders that same list, and a row of three icons switches
 * its display mode.
 */
package com.lorvoro.social.ui.home.home2

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvoro.social.R
import com.lorvoro.social.bean.user.UserBean
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.tools.history.SearchHistoryBean
import com.lorvoro.social.tools.history.SearchHistoryHelper
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration
import com.lorvoro.social.ui.home.home2.adapter.DiscoverAdapter
import com.lorvoro.social.ui.home.home2.adapter.SearchHistoryAdapter
import com.lorvoro.social.ui.home.home2.component.Home2Contract
import com.lorvoro.social.ui.home.home2.component.SearchPresenter
import com.lorvoro.social.widgets.PageHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout

import kotlinx.android.synthetic.main.activity_search.*

import org.torletor.core.adapter.SelectionAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.KeyBoardUtils

class SearchActivity : BaseMvpActivity<Home2Contract.SearchView, SearchPresenter>(), Home2Contract.SearchView {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    /**
     * This is the same list instance that is handed to historyAdapter, so reloadHistory refills it
     * in place instead of replacing it, and the adapter keeps seeing the current entries.
     */
    private lateinit var historyList: MutableList<SearchHistoryBean>
    private lateinit var historyAdapter: SearchHistoryAdapter
    lateinit var discoverAdapter: DiscoverAdapter
    lateinit var pageHelper: PageHelper<UserBean>
    /**
     * Holds a mutable list even though it is declared read-only. PageHelper fills it and
     * DiscoverAdapter renders it, so both must receive this one instance.
     */
    lateinit var userList: List<UserBean>
    lateinit var selectionAdapter: SelectionAdapter<IntArray>

    override fun setContentLayoutRes(): Int = R.layout.activity_search

    override fun createPresenter(): SearchPresenter = SearchPresenter()

    override fun initView() {
        userList = mutableListOf()
        // Order matters. userList must exist before PageHelper and DiscoverAdapter take it, and
        // the display-mode listener calls discoverAdapter, which setupSearchResult creates first.
        setupPageHelper()
        setupSearchHistory()
        setupSearchResult()
        setupDisplayMode()
        etContent.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action starts a search. Returning false for any other action
                // leaves it to the default editor handling.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageHelper.resetPage()
                    doSearchAction()
                    true
                } else {
                    false
                }
            }
        })
        ivSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pageHelper.resetPage()
                doSearchAction()
            }
        })
    }

    override fun initData() {
    }

    private fun setupDisplayMode() {
        val itemList = arrayListOf<IntArray>(
            intArrayOf(R.mipmap.ic_nearby_grid, R.mipmap.ic_nearby_grid_selected),
            intArrayOf(R.mipmap.ic_nearby_card, R.mipmap.ic_nearby_card_selected),
            intArrayOf(R.mipmap.ic_nearby_list, R.mipmap.ic_nearby_list_selected),
        )
        selectionAdapter = object : SelectionAdapter<IntArray>(this, R.layout.item_select_display_mode, itemList, SelectionAdapter.MODE_SINGLE) {
            override fun onBindData(holder: ViewHolder, position: Int, data: IntArray, isSelected: Boolean, canAnimate: Boolean) {
                val imageView = holder.itemView as ImageView
                // Each item pairs an unselected icon at index 0 with its selected icon at index 1.
                val resId = if (isSelected) data[1] else data[0]
                imageView.setImageResource(resId)
            }

        }
        selectionAdapter.setOnSelectionChangedListener(object : SelectionAdapter.OnSelectionChangedListener<IntArray> {
            override fun onSingleSelectionChanged(item: IntArray?, position: Int, isSelected: Boolean) {
                // Display modes: 1 = grid, 2 = card, 3 = list
                when (position) {
                    0 -> {
                        discoverAdapter.switchDisplay(1)
                    }
                    1 -> {
                        discoverAdapter.switchDisplay(2)
                    }
                    else -> {
                        discoverAdapter.switchDisplay(3)
                    }
                }
            }
        })
        rvDisplayMode.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvDisplayMode.adapter = selectionAdapter;
        // Preselects position 2, the list icon, so the list display mode is chosen when the screen
        // opens.
        selectionAdapter.setSingleSelection(2)
    }

    private fun setupSearchResult() {
        discoverAdapter = DiscoverAdapter(userList, recyclerView);
        recyclerView.adapter = discoverAdapter
    }

    private fun setupSearchHistory() {
        historyList = SearchHistoryHelper.instance().historyList
        historyAdapter = SearchHistoryAdapter(historyList)
        historyAdapter.setOnItemClickListener(object : SearchHistoryAdapter.OnItemClickListener {
            override fun onItemClick(bean: SearchHistoryBean) {
                etContent.setText(bean.content)
                etContent.setSelection(etContent.length())
                pageHelper.resetPage()
                doSearchAction()
            }
        })
        rvHistory.adapter = historyAdapter
        rvHistory.layoutManager = GridLayoutManager(this, 4)
        // Spaces the four history columns with a gap of 14dp, converted to pixels.
        rvHistory.addItemDecoration(GridSpacingItemDecoration(4, dip2px(14f), false))
    }

    private fun setupPageHelper() {
        pageHelper = PageHelper.inject<UserBean>(this).apply {
            setDataList(userList)
            setupDataStateLayout(this@SearchActivity.stateLayout)
            setupRefreshLayout(this@SearchActivity.refreshLayout)
            setOnRefreshListener(object : PageHelper.OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    doSearchAction()
                }
            })
            setOnLoadMoreListener(object : PageHelper.OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    doSearchAction()
                }
            })
            setShowErrorLayoutCondition(object : PageHelper.ShowErrorLayoutCondition {
                override fun needShowError(): Boolean {
                    // Shows the error layout only when the first page fails, so a failed load-more
                    // keeps the results already on screen. The lateinit field is read only when
                    // PageHelper checks this condition, which happens after it has been assigned.
                    return pageHelper.page == 1
                }
            })
        }
    }

    /**
     * Hides the keyboard and the history panel even when the keyword is empty. A blank or
     * whitespace-only input trims to empty, so it sends no request and adds no history entry. For
     * example, "  cat " becomes "cat".
     */
    private fun doSearchAction() {
        KeyBoardUtils.hideKeyboard(etContent)
        llSearchHistory.visibility = View.GONE
        val keyword = etContent.text.toString().trim()
        if (keyword.isNotEmpty()) {
            SearchHistoryHelper.instance().putIntoHistory(keyword)
            // Re-reads the history after the insert so the list shows whatever contents and order
            // SearchHistoryHelper now keeps.
            reloadHistory()
            requestSearch(keyword)
        }
    }

    private fun requestSearch(keyword: String) {
        // Sends whatever page pageHelper currently holds. New searches reset it to the first page
        // just before this call.
        presenter.searchUser(keyword, pageHelper.page)
    }

    private fun reloadHistory() {
        historyList.clear()
        historyList.addAll(SearchHistoryHelper.instance().historyList)
        historyAdapter.notifyDataSetChanged()
    }

    /**
     * userBeans may be null and is passed to PageHelper unchanged. The adapter is notified only in
     * the completion callback, after PageHelper has updated the shared userList.
     */
    override fun getSearchResult(userBeans: List<UserBean>?) {
        llSearchResult.visibility = View.VISIBLE
        pageHelper.handleResultData(userBeans, object : PageHelper.OnHandleCompletedCallback {
            override fun onHandleCompleted() {
                discoverAdapter.notifyDataSetChanged()
            }
        })
    }

}
