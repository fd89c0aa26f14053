package com.lorvoro.social.ui.home.home2

import androidx.fragment.app.Fragment

import com.lorvoro.social.R
import com.lorvoro.social.ui.circle.CircleContainerFragment
import com.lorvoro.social.ui.home.home1.UsersRecommendFragment
import com.lorvoro.social.ui.journey.HomeJourneyFragment
import com.lorvoro.social.ui.party.HomePartyFragment
import com.lorvoro.social.ui.party.TYPE_ACTIVITY_PARTY_ALL
import com.lorvoro.social.ui.rank.RankContainerFragment
import com.lorvoro.social.ui.task.HomeTaskContainerFragment
import com.lorvoro.social.widgets.magicindicator.IndicatorCommonAdapter
import com.lorvoro.social.widgets.magicindicator.ViewPagerHelper
import com.lorvoro.social.widgets.magicindicator.buildins.commonnavigator.CommonNavigator

import kotlinx.android.synthetic.main.fragment_message_container.*

import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.BaseFragment

/**
 * The discover tab: its sub-pages under one indicator.
 */
class DiscoverContainerFragment : BaseFragment() {

    override fun init() {
    }

    override fun lazyLoad() {
    }

    override fun setLayoutResource(): Int = R.layout.fragment_message_container

    override fun initView() {
        val fragments: List<Fragment> = listOf(
                UsersRecommendFragment.newInstance(UsersRecommendFragment.PAGE_DISCOVERY),
                CircleContainerFragment.newInstance(),
                HomePartyFragment.newInstance(TYPE_ACTIVITY_PARTY_ALL),
                HomeJourneyFragment.newInstance(),
                HomeTaskContainerFragment(),
                RankContainerFragment.newInstance())
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = GeneralFragmentPagerAdapter(childFragmentManager, fragments)
        val commonNavigator = CommonNavigator(context)
        val commonAdapter = IndicatorCommonAdapter(IndicatorCommonAdapter.IndicatorType.Linear,
                listOf("发现", "动态", "聚会", "旅行", "悬赏", "排行"))
        commonAdapter.setIndicatorOffset(12f)
            .setMinimumTextScale(0.9f)
            .setBoldWhenSelected(true)
            .setTextSize(16)
        commonNavigator.adapter = commonAdapter
        indicator.navigator = commonNavigator
        commonAdapter.setOnTabClickListener(object : IndicatorCommonAdapter.OnTabClickListener {
            override fun onTabClick(position: Int) {
                viewPager.currentItem = position
            }
        })
        ViewPagerHelper.bind(indicator, viewPager)
    }

    override fun initData() {
    }

    companion object {
        @JvmStatic
        fun newInstance(): DiscoverContainerFragment = DiscoverContainerFragment()
    }
}
