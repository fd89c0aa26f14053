/*
 * Hosts the circle section: a two-page ViewPager with the friend circle feed and the topic list,
 * plus a horizontal category strip that switches between them. It also offers buttons that open
 * the friend circle screen and the post dialog. All the wiring happens in initView, and the
 * lazyLoad, init and initData hooks are left empty.
 */
package com.lorvoro.social.ui.circle

import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.fastClickDetect
import com.lorvoro.social.manager.PageGuider
import com.lorvoro.social.ui.circle.adapters.CircleCategoryAdapter
import com.lorvoro.social.ui.topic.TopicPointListFragment
import kotlinx.android.synthetic.main.fragment_friend_circle_container.*
import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.BaseFragment
import org.torletor.core.base.mvp.BaseMvpFragment

class CircleContainerFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): CircleContainerFragment {
            return CircleContainerFragment()
        }
    }

    override fun lazyLoad() {

    }

    override fun setLayoutResource(): Int {
        return R.layout.fragment_friend_circle_container
    }

    override fun init() {

    }

    override fun initView() {

        // Page order matters here. Index 0 is the browse-all feed and index 1 is the topic list,
        // which are the indices the category callback uses.
        viewPager.adapter = GeneralFragmentPagerAdapter(childFragmentManager,
                listOf<BaseMvpFragment<*, *>>(FriendCircleFragment.browseAll(), TopicPointListFragment.newInstance()))

        // With only two pages, a limit of 2 keeps both fragments alive when the user moves between
        // them.
        viewPager.offscreenPageLimit = 2

        rvFilter.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = CircleCategoryAdapter()
        adapter.setCallback(object : CircleCategoryAdapter.Callback {
            override fun callback(type: CircleCategoryAdapter.Type) {
                when (type) {
                    // Pages change without smooth scrolling. Types other than OnlyPic and OnlyMood
                    // leave the current page unchanged.
                    CircleCategoryAdapter.Type.OnlyPic -> viewPager.setCurrentItem(0, false)
                    CircleCategoryAdapter.Type.OnlyMood -> viewPager.setCurrentItem(1, false)
                    else -> {
                    }
                }
            }
        })
        rvFilter.adapter = adapter

        // context!! throws if the fragment is detached when the click runs.
        tvFriendCircle.setOnClickListener { fastClickDetect { FriendCircleActivity.start(context!!) } }

        ivPost.setOnClickListener {

            fastClickDetect {
                PageGuider.showContentPostDialog(context!!)
            }
        }
    }

    override fun initData() {

    }
}
