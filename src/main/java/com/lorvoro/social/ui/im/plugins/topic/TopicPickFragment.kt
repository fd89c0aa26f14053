/*
 * Shows a tabbed topic picker: lazyLoad puts the DataStateLayout into its loading state and asks
 * the presenter for topic types. onGetTopicTypes switches to content, prepends an "全部" tab, and
 * builds one TopicPickSubFragment per tab for the same userId. These pages are placed in a
 * ViewPager, and a MagicIndicator with a CommonNavigator shows the titles. Timeouts and network
 * loss show the error layout, whose retry button calls lazyLoad again.
 */
package com.lorvoro.social.ui.im.plugins.topic

import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.lorvoro.social.R
import com.lorvoro.social.ui.club.beans.TopicTab
import com.lorvoro.social.ui.topic.components.TopicCategoryPresenter
import com.lorvoro.social.ui.topic.components.TopicContract
import com.lorvoro.social.widgets.magicindicator.IndicatorCommonAdapter
import com.lorvoro.social.widgets.magicindicator.MagicIndicator
import com.lorvoro.social.widgets.magicindicator.ViewPagerHelper
import com.lorvoro.social.widgets.magicindicator.buildins.commonnavigator.CommonNavigator

import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.widgets.DataStateLayout

/**
 * 话题选择界面
 */
class TopicPickFragment : BaseMvpFragment<TopicContract.TopicCategoryView, TopicCategoryPresenter>(),
    TopicContract.TopicCategoryView {


    /**
     * Set only in init from the arguments that newInstance writes, so an instance created without
     * arguments throws on first access in onGetTopicTypes.
     */
    private lateinit var userId: String

    override fun init() {
        super.init()
        arguments?.let {
            // The !! throws if the bundle lacks the "userId" key.
            userId = it.getString("userId")!!
        }
    }

    override fun createPresenter(): TopicCategoryPresenter {
        return TopicCategoryPresenter()
    }

    override fun initView() {
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).setOnTryAgainListener(
            object : DataStateLayout.OnTryAgainListener {
                override fun onTryAgain() {
                    // Retry repeats the full load, including the loading layout.
                    lazyLoad()
                }
            })
    }

    override fun lazyLoad() {
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        presenter.getTopicTypes(2)
    }

    override fun onGetTopicTypes(types: MutableList<TopicTab>) {
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).showContentLayout()
        val allTab = TopicTab()
        allTab.title = "全部"
        // Inserting at index 0 mutates the caller's list, so page 0 is the all tab and page i
        // matches types[i] and titleList[i] from here on.
        types.add(0, allTab)

        val titleList: MutableList<String> = ArrayList()
        val fragments: MutableList<TopicPickSubFragment> = ArrayList()
        // Every tab, the all tab included, gets its own sub-fragment built from its topicTypeId.
        for (tab in types) {
            titleList.add(tab.title)
            fragments.add(
                TopicPickSubFragment.newInstance(
                    userId, tab.topicTypeId,
                )
            )
        }

        // Keeping every page offscreen (e.g. 4 categories plus the all tab gives 5) avoids
        // recreating sub-fragments, and reloading them, when switching tabs.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit =
            fragments.size
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
            GeneralFragmentPagerAdapter(childFragmentManager, fragments, titleList)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = false
        val adapter = IndicatorCommonAdapter(IndicatorCommonAdapter.IndicatorType.Linear, titleList)
        // Height 0 hides the underline, so the selected tab is marked only by black bold text
        // against grey.
        adapter.setIndicatorHeight(0f)
            .setDefaultColor(0xFF999999.toInt())
            .setSelectedColors(0xFF000000.toInt())
            .setBoldWhenSelected(true)
            .setTextSize(16)
            .setMinimumTextScale(0.9f)
        commonNavigator.adapter = adapter
        requireView().findViewById<MagicIndicator>(R.id.indicator).navigator = commonNavigator
        // Tapping a tab jumps straight to that page without animation.
        adapter.setOnTabClickListener(object : IndicatorCommonAdapter.OnTabClickListener {
            override fun onTabClick(position: Int) {
                requireView().findViewById<ViewPager>(R.id.viewPager)
                    .setCurrentItem(position, false)
            }
        })
        // Binding lets the indicator follow page scrolls and selections made on the ViewPager
        // itself.
        ViewPagerHelper.bind(
            requireView().findViewById(R.id.indicator),
            requireView().findViewById(R.id.viewPager)
        )
    }

    override fun onTimeout() {
        // Shows the error layout, whose retry listener set in initView calls lazyLoad.
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).showErrorLayout()
    }

    override fun onNoNetwork() {
        // Handled the same way as a timeout.
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).showErrorLayout()
    }

    override fun initData() {

    }

    override fun setLayoutResource(): Int {
        return R.layout.fragment_topic_pick
    }

    companion object {
        /**
         * @return A new instance of fragment TopicPickFragment.
         */
        @JvmStatic
        fun newInstance(userId: String) =
            TopicPickFragment().apply {
                arguments = Bundle().apply {
                    putString("userId", userId)
                }
            }
    }
}
