/*
 * Shows three club lists in a swipeable pager with a tab indicator, and lets other screens pick
 * the visible tab through the event bus. initView builds titles and pages in matching order, wires
 * the header buttons, then attaches the pager adapter and indicator and binds them together. A
 * SelectClubIndexEvent received while the fragment is attached moves the pager to the event's
 * index.
 */
package com.lorvoro.social.ui.club

import android.content.Context

import androidx.fragment.app.Fragment

import com.lorvoro.social.R
import com.lorvoro.social.events.navigation.SelectClubIndexEvent
import com.lorvoro.social.kotlin.support.postDelayed
import com.lorvoro.social.ui.club.components.ClubContainerPresenter
import com.lorvoro.social.ui.club.components.ClubContract
import com.lorvoro.social.widgets.magicindicator.IndicatorCommonAdapter
import com.lorvoro.social.widgets.magicindicator.ViewPagerHelper
import com.lorvoro.social.widgets.magicindicator.buildins.commonnavigator.CommonNavigator

import kotlinx.android.synthetic.main.fragment_club_container.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.mvp.BaseMvpFragment

/**
 * @see 社团探索容器页面
 */
class ClubContainerFragment : BaseMvpFragment<ClubContract.ClubContainerView, ClubContainerPresenter>(),
    ClubContract.ClubContainerView {

    companion object {
        @JvmStatic
        fun newInstance() = ClubContainerFragment()
    }

    override fun initData() {

    }

    override fun lazyLoad() {

    }

    override fun setLayoutResource(): Int = R.layout.fragment_club_container

    override fun createPresenter(): ClubContainerPresenter {
        return ClubContainerPresenter()
    }

    private lateinit var fragments: List<Fragment>
    private lateinit var titles: List<String>
    private lateinit var clubListFragment: ClubListFragment
    override fun initView() {
        // Titles pair with pages by position, so both lists must keep the same length and order;
        // tab 1 is the richest list because fragments[1] is the richest-type fragment.
        titles = listOf("我的社团", "最富有社团", "最新社团")
        // Kept in a field so the create button calls createClub on the same instance that the
        // pager shows as its first page.
        clubListFragment = ClubListFragment.newInstance()
        fragments = listOf(
            clubListFragment,
            JoinClubListFragment.newInstance(TYPE_JOIN_CLUB_RICHEST),
            JoinClubListFragment.newInstance(TYPE_JOIN_CLUB_LATEST)
        )
        tvSearchClub.setOnClickListener {
            SearchClubActivity.start(context!!)
        }
        ivNotice.setOnClickListener {
            ClubNotificationActivity.start(context!!)
        }
        ivCreate.setOnClickListener {
            // Creating a club is handed to the list fragment instead of being handled here, so the
            // new club is created from the list that displays the user's clubs.
            clubListFragment.createClub()
        }
        // With the limit equal to the page count of 3, every page is kept alive once created, so
        // switching tabs does not rebuild any of the lists.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = GeneralFragmentPagerAdapter(childFragmentManager, fragments)
        val commonNavigator = CommonNavigator(context)
        val commonNavigatorAdapter = IndicatorCommonAdapter(IndicatorCommonAdapter.IndicatorType.Linear, titles)
        commonNavigatorAdapter.setIndicatorOffset(24f)
            .setMinimumTextScale(0.9f)
            .setBoldWhenSelected(true)
            .setTextSize(15)
        commonNavigator.adapter = commonNavigatorAdapter
        indicator.navigator = commonNavigator
        // A tab tap only sets currentItem; the indicator's own highlight is expected to follow
        // through the pager binding made at the end of initView.
        commonNavigatorAdapter.setOnTabClickListener(object :
            IndicatorCommonAdapter.OnTabClickListener {
            override fun onTabClick(index: Int) {
                viewPager.currentItem = index
            }
        })
        ViewPagerHelper.bind(indicator, viewPager)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering in onAttach and unregistering in onDetach keeps the subscription for as long
        // as the fragment is attached, which includes the time before initView has set the pager
        // adapter.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    // 事件总线
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: SelectClubIndexEvent) {
        executeSafely {
            // wait a little for the pager adapter when it is not set yet
            postDelayed(if (viewPager.adapter != null) 0L else 300L) {
                // Passing false jumps straight to the page without the scrolling animation.
                viewPager.setCurrentItem(event.index, false)
            }
        }
    }
}
