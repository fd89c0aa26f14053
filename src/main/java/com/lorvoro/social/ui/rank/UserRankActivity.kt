/*
 * Stand-alone screen showing the same two rank pages as tabs. initView builds the fragments and
 * hands them, with their titles, to the pager adapter, and the TabLayout takes its tabs from that
 * pager. start is the entry point that launches the screen.
 */
package com.lorvoro.social.ui.rank

import android.content.Context
import android.content.Intent

import com.lorvoro.social.R

import kotlinx.android.synthetic.main.activity_user_rank.*

import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.BaseActivity

class UserRankActivity : BaseActivity() {

    override fun setContentLayoutRes() = R.layout.activity_user_rank

    override fun init() {
    }

    override fun initView() {
        val fragments = listOf(
            UserRankFragment.newInstance(
                TYPE_USER_RANK_BEAUTY
            ),
            UserRankFragment.newInstance(
                TYPE_USER_RANK_FORTUNE
            )
        )
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = GeneralFragmentPagerAdapter(
            supportFragmentManager,
            fragments,
            listOf("魅力榜", "实力榜")
        )
        // Tabs are built from the adapter's page titles, so the title list must follow the
        // fragment order.
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun initData() {

    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UserRankActivity::class.java))
        }
    }
}
