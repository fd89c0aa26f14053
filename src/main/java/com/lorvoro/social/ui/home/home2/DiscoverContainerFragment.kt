/*
 * Fills the shared pager container with seven discover sub-pages and their titles, keeping one
 * page alive on each side of the current one.
 */
package com.lorvoro.social.ui.home.home2

import com.lorvoro.social.ui.circle.CircleContainerFragment
import com.lorvoro.social.ui.home.PagerContainerFragment
import com.lorvoro.social.ui.home.home1.UsersRecommendFragment
import com.lorvoro.social.ui.journey.HomeJourneyFragment
import com.lorvoro.social.ui.party.HomePartyFragment
import com.lorvoro.social.ui.party.TYPE_ACTIVITY_PARTY_ALL
import com.lorvoro.social.ui.rank.RankContainerFragment
import com.lorvoro.social.ui.task.HomeTaskContainerFragment

/**
 * The discover tab: its sub-pages under one indicator.
 */
class DiscoverContainerFragment : PagerContainerFragment(listOf("发现", "推荐", "动态", "聚会", "旅行", "悬赏", "排行"), 1) {

    /**
     * The order must match the titles list in the constructor. The first two pages are the same
     * class, opened with different page constants.
     */
    override fun pages() = listOf(
            UsersRecommendFragment.newInstance(UsersRecommendFragment.PAGE_DISCOVERY),
            UsersRecommendFragment.newInstance(UsersRecommendFragment.PAGE_RECOMMEND),
            CircleContainerFragment.newInstance(),
            HomePartyFragment.newInstance(TYPE_ACTIVITY_PARTY_ALL),
            HomeJourneyFragment.newInstance(),
            HomeTaskContainerFragment(),
            RankContainerFragment.newInstance())

    companion object {
        // JvmStatic lets the Java MainActivity call newInstance directly on the class.
        @JvmStatic
        fun newInstance(): DiscoverContainerFragment = DiscoverContainerFragment()
    }
}
