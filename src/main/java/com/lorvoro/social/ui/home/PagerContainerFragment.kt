/*
 * Base class for a home tab that shows a ViewPager of sub-pages with a tab indicator above it.
 * initView builds the pager adapter from pages() and the indicator from titles, then links the
 * two. A tab click moves the pager, and ViewPagerHelper.bind ties the indicator to the pager.
 */
package com.lorvoro.social.ui.home

import androidx.fragment.app.Fragment

import com.lorvoro.social.R
import com.lorvoro.social.widgets.magicindicator.IndicatorCommonAdapter
import com.lorvoro.social.widgets.magicindicator.ViewPagerHelper
import com.lorvoro.social.widgets.magicindicator.buildins.commonnavigator.CommonNavigator

import kotlinx.android.synthetic.main.fragment_message_container.*

import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.BaseFragment

/**
 * A home tab whose sub-pages sit under one indicator (the discover and messages tabs): subclasses
 * give the pages, their titles in the same order, and how many pages stay alive off screen.
 */
abstract class PagerContainerFragment(private val titles: List<String>, private val offscreenPages: Int) : BaseFragment() {

    /**
     * Called once per initView. It must return the pages in the same order and count as titles,
     * because the pager and the indicator both index by position.
     */
    protected abstract fun pages(): List<Fragment>

    override fun init() {
    }

    override fun lazyLoad() {
    }

    override fun setLayoutResource(): Int = R.layout.fragment_message_container

    override fun initView() {
        // Pages within this distance of the current page stay alive when they are swiped away.
        viewPager.offscreenPageLimit = offscreenPages
        // Using childFragmentManager keeps the sub-pages nested inside this fragment.
        viewPager.adapter = GeneralFragmentPagerAdapter(childFragmentManager, pages())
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
}
