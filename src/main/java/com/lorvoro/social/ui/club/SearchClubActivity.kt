/*
 * Lets the user search clubs by keyword and lists the matches. Tapping the search icon or pressing
 * the keyboard's search key sends the trimmed keyword to the presenter. The presenter answers
 * through onGetClubs, which refills the list the adapter already holds and shows a tip when
 * nothing matched. init must run before initView, because the adapter is built on the list that
 * init creates.
 */
package com.lorvoro.social.ui.club

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvoro.social.R
import com.lorvoro.social.ui.club.adapters.JoinClubListAdapter
import com.lorvoro.social.ui.club.beans.ClubItem
import com.lorvoro.social.ui.club.components.ClubContract
import com.lorvoro.social.ui.club.components.SearchClubPresenter

import kotlinx.android.synthetic.main.activity_search_club.*

import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.KeyBoardUtils

class SearchClubActivity : BaseMvpActivity<ClubContract.SearchClubView, SearchClubPresenter>(), ClubContract.SearchClubView {
    private lateinit var adapter: JoinClubListAdapter
    /**
     * The adapter keeps this same list object, so results are copied into it in place and the list
     * is never replaced.
     */
    private lateinit var clubList: MutableList<ClubItem>
    override fun init() {
        super.init()
        // Must run before initView, which passes this list to the adapter.
        clubList = mutableListOf()
    }

    override fun createPresenter(): SearchClubPresenter = SearchClubPresenter()
    override fun initView() {
        ivSearch.setOnClickListener {
            doSearchAction()
        }

        etContent.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is handled here; returning false for any other action
                // leaves it to the default handling.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearchAction()
                    KeyBoardUtils.hideKeyboard(etContent)
                    true
                } else {
                    false
                }
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = JoinClubListAdapter(clubList, TYPE_JOIN_CLUB_ALL)
        recyclerView.adapter = adapter
    }


    private fun doSearchAction() {
        // Input made only of spaces becomes an empty keyword, and that keyword is still sent.
        val keyword = etContent.text.toString().trim()
        presenter.getLatestClubs(keyword, 1)
    }

    /**
     * A null result is handled like an empty one: the list is cleared and the tip is shown. Three
     * clubs give three rows and hide the tip.
     */
    override fun onGetClubs(clubs: List<ClubItem>?) {
        clubList.clear()
        clubs?.let { clubList.addAll(it) }
        adapter.notifyDataSetChanged()
        tvTips.visibility = if (clubList.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun initData() {

    }

    override fun setContentLayoutRes(): Int = R.layout.activity_search_club

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SearchClubActivity::class.java)
            context.startActivity(intent)
        }
    }
}
