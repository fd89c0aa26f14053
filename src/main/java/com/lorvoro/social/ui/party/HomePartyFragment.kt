/*
 * Hosts the party home screen as two swipeable tabs, party sign-up and my parties, each a
 * PartyFragment built for one list type. initView wires a ViewPager to a MagicIndicator tab strip,
 * where tab clicks switch pages and ViewPagerHelper binds the pair. It also gates the publish
 * button behind a permission check before opening StartPartyActivity. newInstance stores the type
 * in the arguments bundle that init reads back.
 */
package com.lorvoro.social.ui.party

import android.os.Bundle
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.lorvoro.social.R
import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.interfaces.Callback
import com.lorvoro.social.widgets.magicindicator.IndicatorCommonAdapter
import com.lorvoro.social.widgets.magicindicator.MagicIndicator
import com.lorvoro.social.widgets.magicindicator.ViewPagerHelper
import com.lorvoro.social.widgets.magicindicator.buildins.commonnavigator.CommonNavigator
import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.BaseFragment

private const val PARTY_TYPE = "type"

/**
 * 首页-聚会
 */
class HomePartyFragment : BaseFragment() {

    /**
     * Stays TYPE_ACTIVITY_PARTY_ALL unless arguments are present; if arguments exist without the
     * key, Bundle.getInt returns 0 instead.
     */
    private var type = TYPE_ACTIVITY_PARTY_ALL


    override fun init() {
        arguments?.run {
            type = getInt(PARTY_TYPE)
        }
    }

    override fun setLayoutResource(): Int = R.layout.fragment_home_party

    override fun initView() {
        // Page order fixes tab order: index 0 is the all-parties list and index 1 the user's own,
        // matching the order of the two titles given to the indicator adapter below.
        val fragments = listOf(PartyFragment.newInstance(TYPE_ACTIVITY_PARTY_ALL),
                PartyFragment.newInstance(TYPE_ACTIVITY_PARTY_MINE))
        requireView().findViewById<ViewPager>(R.id.viewpager).apply {
            adapter = GeneralFragmentPagerAdapter(childFragmentManager, fragments)
        }
        val commonNavigator=CommonNavigator(context)
        commonNavigator.isAdjustMode=false
        val mIndicatorCommonAdapter=IndicatorCommonAdapter(IndicatorCommonAdapter.IndicatorType.Linear,listOf("聚会报名","我的聚会"))
        mIndicatorCommonAdapter
                .setIndicatorOffset(16F)
                .setTextSize(16)
                .setBoldWhenSelected(true)
                .setMinimumTextScale(0.9f)
        commonNavigator.adapter=mIndicatorCommonAdapter
        requireView().findViewById<MagicIndicator>(R.id.indicator).apply {
            navigator = commonNavigator
        }
        mIndicatorCommonAdapter.setOnTabClickListener(object :IndicatorCommonAdapter.OnTabClickListener{
            override fun onTabClick(position: Int) {
                // Passing false jumps straight to the page without the smooth scroll animation.
                requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(position, false)
            }
        })
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.indicator),
                requireView().findViewById<ViewPager>(R.id.viewpager))

        // 我要发布
        requireView().findViewById<ImageView>(R.id.ivRelease).setOnClickListener {

            // StartPartyActivity opens, with null as its second argument, only when the checker
            // invokes this callback.
            UserPermissionChecker.get().postPartyCheck(context,object : Callback {
                override fun callback() {
                    StartPartyActivity.start(context,null)
                }

            })


        }
    }

    override fun initData() {

    }

    override fun lazyLoad() {

    }

    companion object{
        @JvmStatic
        fun newInstance(type:Int):HomePartyFragment{
            return HomePartyFragment().apply {
                Bundle().apply {
                    putInt(PARTY_TYPE,type)
                }.also {
                    arguments=it
                }
            }
        }
    }
}
