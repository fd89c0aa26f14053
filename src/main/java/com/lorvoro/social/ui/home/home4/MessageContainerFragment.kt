package com.lorvoro.social.ui.home.home4

import androidx.fragment.app.Fragment

import com.lorvoro.social.R
import com.lorvoro.social.widgets.magicindicator.IndicatorCommonAdapter
import com.lorvoro.social.widgets.magicindicator.ViewPagerHelper
import com.lorvoro.social.widgets.magicindicator.buildins.commonnavigator.CommonNavigator

import kotlinx.android.synthetic.main.fragment_message_container.*

import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.BaseFragment

/**
 * The messages tab: the conversations and the contacts as its two pages (the pages that
 * SelectMessageIndexEvent's index names).
 */
class MessageContainerFragment : BaseFragment() {

    override fun init() {
    }

    override fun lazyLoad() {
    }

    override fun setLayoutResource(): Int = R.layout.fragment_message_container

    override fun initView() {
        val fragments: List<Fragment> = listOf(SessionFragment.newInstance(), ContactFragment.newInstance())
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = GeneralFragmentPagerAdapter(childFragmentManager, fragments)
        val commonNavigator = CommonNavigator(context)
        val commonAdapter = IndicatorCommonAdapter(IndicatorCommonAdapter.IndicatorType.Linear, listOf("消息", "通讯录"))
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
        fun newInstance(): MessageContainerFragment = MessageContainerFragment()
    }
}
