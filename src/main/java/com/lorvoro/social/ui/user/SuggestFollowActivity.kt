/*
 * Shows recommended users one per page in a ViewPager and lets the viewer mark them as liked, up
 * to ten. When the tenth is marked, the picks go into RecommendUserStore, HeartBeatActivity is
 * started and this screen finishes. initView builds the list and the selection map, then wires the
 * adapter and listeners. initData asks the presenter for users, which arrive in onGetRecommendUser
 * and refill that same list. userMap is the selection state read by the follow button and the like
 * icon, and since back is swallowed, only skip or reaching ten leaves the screen.
 */
package com.lorvoro.social.ui.user

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.lorvoro.social.R
import com.lorvoro.social.bean.user.UserBean
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.ui.user.adapters.SuggestFollowAdapter
import com.lorvoro.social.ui.user.components.bean.RecommendUserStore
import com.lorvoro.social.ui.user.components.contract.UserContract
import com.lorvoro.social.ui.user.components.presenter.SuggestFollowPresenter

import kotlinx.android.synthetic.main.activity_suggest_follow.*

import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ViewHelper

class SuggestFollowActivity : BaseMvpActivity<UserContract.SuggestFollowView, SuggestFollowPresenter>(),
    UserContract.SuggestFollowView {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, SuggestFollowActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun createPresenter(): SuggestFollowPresenter {
        return SuggestFollowPresenter()
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_suggest_follow
    }

    /**
     * The adapter holds this exact list instance, so it must be changed in place, never
     * reassigned, or the pager stops seeing updates.
     */
    lateinit var users: MutableList<UserBean>
    /**
     * Liked users keyed by userId, so a user is counted at most once; its size is the count shown
     * in tvFollowNum.
     */
    lateinit var userMap: HashMap<String, UserBean>

    override fun initView() {
        users = ArrayList()
        userMap = HashMap()
        viewpager.pageMargin = dip2px(38F)
        adapter = SuggestFollowAdapter(users)
        viewpager.adapter = adapter
        // Each page change re-reads userMap so the follow icon matches whether the newly shown
        // user is already liked.
        viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateCurrentLikeState()
            }
        })
        tvSkip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        tvFollow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps are ignored once ten are held; the toggle itself starts the next screen on
                // reaching ten.
                if (userMap.size == 10) {
                    return
                }
                toggleCurrentUserLikeState()
            }
        })
    }

    override fun onBackPressed() {
        //不让返回
    }

    /**
     * The first tap on a page adds that user and a second tap removes them, e.g. with 9 liked,
     * liking a new user makes 10 and triggers the handoff below.
     */
    private fun toggleCurrentUserLikeState() {
        if (users.size == 0) {
            return
        }
        val user = users[viewpager.currentItem]
        if (userMap[user.userId] == null) {
            userMap[user.userId] = user
        } else {
            userMap.remove(user.userId)
        }
        updateCurrentLikeState()
        // Counter text reads like "3/10".
        tvFollowNum.text = String.format("%s/10", userMap.size)
        // Ten liked users complete the selection
        if (userMap.size == 10) {
            // The list follows HashMap key iteration order, not the order the users were liked.
            val us = ArrayList<UserBean>()
            for (u in userMap.keys) {
                us.add(userMap[u]!!)
            }
            RecommendUserStore.users = us
            HeartBeatActivity.start(this)
            finish()
        }
    }

    fun updateCurrentLikeState() {
        val state: Boolean = getCurrentUserLikeState()
        ViewHelper.setDrawableTop(
            tvFollow,
            if (state) R.mipmap.ic_suggest_users_like else R.mipmap.ic_suggest_users_dislike
        )
    }

    private fun getCurrentUserLikeState(): Boolean {
        // Indexes users by the pager position, so it needs at least currentItem + 1 loaded users.
        val user = users[viewpager.currentItem]
        return userMap[user.userId] != null
    }

    /**
     * Wraps around: with 5 pages at index 4, 4 + 1 > 4 so it goes to 0; otherwise it moves one
     * page forward with animation.
     */
    fun next() {
        viewpager.setCurrentItem(
            if (viewpager.currentItem + 1 > viewpager.adapter!!.count - 1) 0 else viewpager.currentItem + 1, true
        )
    }

    override fun initData() {
        presenter.getRecommendList()
    }

    lateinit var adapter: SuggestFollowAdapter
    override fun onGetRecommendUser(users: MutableList<UserBean>?) {
        // Only the user list is replaced; any selections already in userMap are kept.
        this.users.clear()
        this.users.addAll(users!!)
        adapter.notifyDataSetChanged()
    }

}
