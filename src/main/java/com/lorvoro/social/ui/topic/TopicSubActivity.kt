/*
 * Shows topic categories as tabs over a pager of card pages. initData puts the state layout into
 * loading and asks the presenter for topic types, and the presenter answers through
 * onGetTopicTitles, which builds one TopicCardRollFragment per tab and links a tab indicator to
 * the ViewPager. No-network and timeout callbacks switch to the error layout, and its retry
 * listener runs initData again. A tips dialog is shown on a successful load while a stored
 * preference flag allows it.
 */
package com.lorvoro.social.ui.topic

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.lorvoro.social.R
import com.lorvoro.social.manager.UserPreference
import com.lorvoro.social.ui.club.beans.TopicTab
import com.lorvoro.social.ui.topic.components.TopicContract
import com.lorvoro.social.ui.topic.components.TopicPresenter
import com.lorvoro.social.widgets.magicindicator.IndicatorCommonAdapter
import com.lorvoro.social.widgets.magicindicator.ViewPagerHelper
import com.lorvoro.social.widgets.magicindicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.activity_sub_topic.*
import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.mvp.BaseMvpActivity

class TopicSubActivity : BaseMvpActivity<TopicContract.TopicView, TopicPresenter>(), TopicContract.TopicView {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, TopicSubActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val titles = ArrayList<String>()
    private val fragments = mutableListOf<Fragment>()
    override fun createPresenter(): TopicPresenter {
        return TopicPresenter()
    }

    override fun init() {
        super.init()
    }

    override fun setupStatusBarStyle() {
        setStatusBarStyle(0, true)
    }

    override fun initView() {
        // Retry goes through initData, so the loading layout shows again before the presenter is
        // asked a second time.
        stateLayout.setOnTryAgainListener {
            initData()
        }
    }

    private fun isHideFox(isHide: Boolean) {
        ivHideFox.visibility = View.GONE
        if (isHide) {
            ivHideFox.visibility = View.GONE
        } else {
            ivHideFox.visibility = View.VISIBLE
        }
    }

    private fun showTips() {
        val dialog = TopicTipsDialog.Builder(this).setListener {
            it.dismiss()
        }
        dialog.show()
    }

    override fun initData() {
        stateLayout.showLoadingLayout()
        getTopicTypes()
    }

    private fun getTopicTypes() {
        presenter.getTopicTypes()
    }

    override fun onGetTopicTitles(topicTabs: MutableList<TopicTab>?) {
        // Only a null list shows the empty layout. An empty non-null list still shows content,
        // with a pager and indicator that have zero tabs.
        if (topicTabs == null) {
            stateLayout.showEmptyLayout()
            return
        }
        val isShowTipsOfTopic = UserPreference.get().getSignWithVersion("show_post_topic_tips")
        if (isShowTipsOfTopic) {
            // The flag is written false before the dialog opens, so later loads skip the tips
            // while the preference keeps that value.
            UserPreference.get().setSignWithVersion("show_post_topic_tips", false)
            showTips()
        }
        stateLayout.showContentLayout()
        // A second call (the retry listener) replaces the earlier titles and pages.
        titles.clear()
        fragments.clear()
        // Titles and fragments are appended in the same order, so tab index i always matches page
        // i. For example, tabs [A, B] give titles[1] = B and page 1 built from B's topicTypeId.
        topicTabs.forEach { topicTab ->
            titles.add(topicTab.title)
            val fragment = TopicCardRollFragment.newInstance(topicTab.topicTypeId)
            fragments.add(fragment)
        }
        // The pager adapter and the indicator share the same titles list, so both show the same
        // tab count.
        viewpager.adapter = GeneralFragmentPagerAdapter(supportFragmentManager, fragments, titles)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = false
        val commonAdapter = IndicatorCommonAdapter(IndicatorCommonAdapter.IndicatorType.Linear, titles)
        commonAdapter.setIndicatorOffset(8f)
            .setTextSize(16)
            .setBoldWhenSelected(true)
            .setMinimumTextScale(0.9f)
        commonNavigator.adapter = commonAdapter
        indicator.navigator = commonNavigator

        commonAdapter.setOnTabClickListener {
            // Passing false jumps straight to the tapped page without the ViewPager scroll
            // animation.
            viewpager.setCurrentItem(it, false)
        }

        // Binding makes swipes on the pager move the indicator selection as well. Tab taps are
        // handled by the click listener above.
        ViewPagerHelper.bind(indicator, viewpager)
    }

    override fun onNoNetwork() {
        super.onNoNetwork()
        // The error layout carries the retry listener set in initView, which reloads the topic
        // types.
        stateLayout.showErrorLayout()
    }

    override fun onTimeout() {
        super.onTimeout()
        stateLayout.showErrorLayout()
    }

    override fun setContentLayoutRes()= R.layout.activity_sub_topic
}
