/*
 * Hosts two UserRankFragment pages, one per rank type, in a ViewPager driven by a CommonNavigator
 * tab strip. initView builds parallel title and fragment lists. It gives the fragments to the
 * pager through the child fragment manager and the titles to the indicator adapter. A tab click
 * moves the pager, and ViewPagerHelper.bind ties the indicator to the pager.
 */
package com.lorvoro.social.ui.rank

import androidx.fragment.app.Fragment

import com.lorvoro.social.R
import com.lorvoro.social.widgets.magicindicator.IndicatorCommonAdapter
import com.lorvoro.social.widgets.magicindicator.ViewPagerHelper
import com.lorvoro.social.widgets.magicindicator.buildins.commonnavigator.CommonNavigator

import kotlinx.android.synthetic.main.fragment_user_rank_container.*

import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.BaseFragment

class RankContainerFragment: BaseFragment() {

    /**
     * Title i labels fragment i, so these two lists must keep the same length and order.
     */
    private lateinit var titles: List<String>
    private lateinit var fragments: List<Fragment>


    override fun init() {
    }

    override fun lazyLoad() {
    }

    override fun setLayoutResource(): Int = R.layout.fragment_user_rank_container

    override fun initView() {
        titles = listOf("魅力榜", "实力榜")
        fragments = listOf(UserRankFragment.newInstance(TYPE_USER_RANK_BEAUTY), UserRankFragment.newInstance(TYPE_USER_RANK_FORTUNE))
        // A limit equal to the page count keeps both rank pages alive while switching, so neither
        // is rebuilt.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = GeneralFragmentPagerAdapter(childFragmentManager, fragments)
        val commonNavigator = CommonNavigator(context)
        val commonAdapter = IndicatorCommonAdapter(IndicatorCommonAdapter.IndicatorType.Linear, titles)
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
        fun newInstance() : RankContainerFragment = RankContainerFragment()
    }
}
