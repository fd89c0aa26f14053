/*
 * Loads topic categories and builds a tabbed pager with one topic list per category for a given
 * user. init picks the user id from the arguments. lazyLoad shows the loading state and asks the
 * presenter for types. onGetTopicTypes puts a leading "全部" tab first, then builds the pages, pager
 * adapter, tab indicator and tab-click handling. Timeout and no-network both show the error
 * layout, whose retry runs lazyLoad again.
 */
package com.lorvoro.social.ui.user

import android.os.Bundle

import com.lorvoro.social.R
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.ui.club.beans.TopicTab
import com.lorvoro.social.ui.topic.TopicPointListFragment
import com.lorvoro.social.ui.topic.components.TopicCategoryPresenter
import com.lorvoro.social.ui.topic.components.TopicContract
import com.lorvoro.social.widgets.magicindicator.IndicatorCommonAdapter
import com.lorvoro.social.widgets.magicindicator.ViewPagerHelper
import com.lorvoro.social.widgets.magicindicator.buildins.commonnavigator.CommonNavigator

import kotlinx.android.synthetic.main.fragment_user_topic_preview.*

import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.widgets.DataStateLayout

class UserTopicPreviewFragment : BaseMvpFragment<TopicContract.TopicCategoryView, TopicCategoryPresenter>(),
    TopicContract.TopicCategoryView {
    companion object {
        @JvmStatic
        fun newInstance(userId: String?) = UserTopicPreviewFragment().apply {
            val args = Bundle()
            args.putString("user_id",userId)
            this.arguments = args
        }
    }
    private lateinit var userId:String
    override fun init() {
        super.init()
        arguments?.let {
            // A missing user_id falls back to the signed-in user's id from UserManager.
            userId = it.getString("user_id")?: UserManager.instance().getUser().userId
        }
    }
    override fun initView() {
        stateLayout.setOnTryAgainListener(object : DataStateLayout.OnTryAgainListener {
            override fun onTryAgain() {
                lazyLoad()
            }
        })
    }

    override fun createPresenter(): TopicCategoryPresenter {
        return TopicCategoryPresenter()
    }
    override fun lazyLoad() {
        // Showing loading before the request means a retry from the error layout also passes
        // through the loading state.
        stateLayout.showLoadingLayout()
        presenter.getTopicTypes(2)
    }

    override fun setLayoutResource(): Int {
        return R.layout.fragment_user_topic_preview
    }

    override fun initData() {

    }
    override fun onGetTopicTypes(types: MutableList<TopicTab>) {
        stateLayout.showContentLayout()
        val tabAll = TopicTab()
        tabAll.title = "全部"
        // Inserted at index 0 so titles and fragments line up with positions, e.g. 3 categories
        // give 4 tabs with "全部" at position 0.
        types.add(0, tabAll)
        val titles: MutableList<String> = ArrayList()
        val fragments: MutableList<TopicPointListFragment> = ArrayList()
        for (topic in types) {
            titles.add(topic.title)
            fragments.add(
                TopicPointListFragment.newInstance(userId, topic.topicTypeId, 100)
            )
        }
        // A limit equal to the page count keeps every topic list alive once created, so switching
        // tabs does not rebuild them.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = GeneralFragmentPagerAdapter(childFragmentManager, fragments, titles)
        val commonNavigator = CommonNavigator(context)
        // With adjust mode off, tabs keep their own width and can scroll instead of sharing the
        // bar width equally.
        commonNavigator.isAdjustMode = false
        val adapter = IndicatorCommonAdapter(IndicatorCommonAdapter.IndicatorType.Linear, titles)
        // A zero indicator height hides the underline, so the selected tab shows only through
        // black bold text against grey.
        adapter.setIndicatorHeight(0f).setDefaultColor(0xff999999.toInt())
            .setSelectedColors(0xff000000.toInt())
            .setBoldWhenSelected(true).setTextSize(16).setMinimumTextScale(0.84f)
        commonNavigator.setAdapter(adapter)
        indicator.navigator = commonNavigator
        adapter.setOnTabClickListener(object : IndicatorCommonAdapter.OnTabClickListener {
            override fun onTabClick(position: Int) {
                // Tab taps jump straight to the page without a scroll animation.
                viewPager.setCurrentItem(position, false)
            }
        })
        // Links pager scrolling to the indicator so swipes move the highlighted tab too.
        ViewPagerHelper.bind(indicator, viewPager)
    }

    override fun onTimeout() {
        stateLayout.showErrorLayout()
    }


    override fun onNoNetwork() {
        stateLayout.showErrorLayout()
    }
}
