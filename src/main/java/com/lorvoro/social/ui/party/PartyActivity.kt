/*
 * Shows the same two party lists as a standalone screen. It uses a Material TabLayout titled from
 * the pager adapter instead of the custom indicator, and opens StartPartyActivity from the publish
 * button only through doWithServiceVip.
 */
package com.lorvoro.social.ui.party

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.doWithServiceVip
import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.BaseActivity

/**
 * 聚会页面
 */
class PartyActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PartyActivity::class.java))
        }
    }

    override fun setContentLayoutRes() = R.layout.activity_party

    override fun init() {

    }

    override fun initView() {
        val fragments = listOf(PartyFragment.newInstance(TYPE_ACTIVITY_PARTY_ALL),
                PartyFragment.newInstance(TYPE_ACTIVITY_PARTY_MINE))
        findViewById<ViewPager>(R.id.viewPager).apply {
            // With two pages, a limit equal to the page count keeps both list fragments alive
            // while switching tabs.
            offscreenPageLimit = fragments.size
            // Titles are listed in the same order as the fragments; setupWithViewPager builds its
            // tabs from the adapter's page titles.
            adapter = GeneralFragmentPagerAdapter(supportFragmentManager, fragments,
                    listOf("聚会报名", "我的聚会"))
        }
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
        // 发布聚会
        findViewById<TextView>(R.id.tvPublishParty).setOnClickListener {
            doWithServiceVip {
                StartPartyActivity.start(this,null)
            }
        }
    }

    override fun initData() {

    }
}
