/*
 * Shows a vertically paged feed of users with short videos, plus a filter tab bar, a filter dialog
 * and a pull-to-refresh/load-more layout. Choosing a tab or confirming the dialog stores the query
 * settings in fields and restarts the feed. getUserList turns a refresh or load-more into a page
 * number and calls the presenter, which answers through onGetUserList, onTimeout or onNoNetwork.
 * The users list is shared with the pager adapter, so a first page replaces its contents and later
 * pages append to it. lazyLoad sets up the pager, picks the default gender and sends the first
 * request.
 */
package com.lorvoro.social.ui.home.home1

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lorvoro.social.R
import com.lorvoro.social.bean.constants.Users
import com.lorvoro.social.bean.user.UserBean
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.manager.config.ServerArea
import com.lorvoro.social.tools.Colors
import com.lorvoro.social.tools.FastClickDetector
import com.lorvoro.social.tools.interfaces.Callback
import com.lorvoro.social.tools.interfaces.StatusBarModeProvider
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration
import com.lorvoro.social.ui.chatroom.ChatRoomHelper
import com.lorvoro.social.ui.home.components.widgets.HomeFilterDialog
import com.lorvoro.social.ui.home.home1.adapters.ShortVideoPagerAdapter
import com.lorvoro.social.ui.home.home1.components.Home1Contract
import com.lorvoro.social.ui.home.home1.components.VideoContainerPresenter
import kotlinx.android.synthetic.main.fragment_short_video_container.*
import org.torletor.core.adapter.SelectionAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.tools.LogHelper

class VideoContainerFragment : BaseMvpFragment<Home1Contract.VideoContainerView,VideoContainerPresenter>(),
    Home1Contract.VideoContainerView, StatusBarModeProvider {
    /**
     * These values are sent as searchType; filter tabs 0, 1 and 2 map to recommend, nearby and new
     * in that order.
     */
    companion object {
        const val TYPE_NEARBY_USER = 1
        const val TYPE_RECOMMEND_USER = 2
        const val TYPE_NEW_USER = 3
    }

    private var area: ServerArea? = null
    private var sex = 0

    private var userAdapter: ShortVideoPagerAdapter? = null

    /**
     * Starts at TYPE_RECOMMEND_USER (2), the type of tab 0, which setupFilter selects first, so
     * the first request matches the highlighted tab.
     */
    private var searchType = 2


    /**
     * All four bounds start at -1 and are sent unchanged until the filter dialog returns its own
     * values.
     */
    private var minDistance = -1
    private var maxDistance = -1
    private var minDay = -1
    private var maxDay = -1
    /**
     * The same list instance is given to every ShortVideoPagerAdapter, so adding to it and
     * reporting the change is how the pager gets new items.
     */
    private val users:MutableList<UserBean> by lazy {
        mutableListOf<UserBean>()
    }
    /**
     * Page of the last request sent; when it is 1, the answer replaces the feed instead of being
     * appended.
     */
    private var page = 1

    override fun createPresenter(): VideoContainerPresenter = VideoContainerPresenter()

    override fun setLayoutResource(): Int = R.layout.fragment_short_video_container

    override fun initView() {
        // Pull-to-refresh restarts at page 1, while load-more asks for the next page.
        refreshLayout.setOnRefreshListener {
            getUserList(true)
        }
        refreshLayout.setOnLoadMoreListener {
            getUserList(false)
        }
        setupFilter()
        ChatRoomHelper.with(this, rvChatRecord)
    }


    private fun setupFilter(){
        filter.setOnClickListener {
            FastClickDetector.detect(object : Callback {
                override fun callback() {
                    showFilterDialog()
                }
            })
        }

        val adapter = object : SelectionAdapter<String>(context, R.layout.layout_users_filter, listOf("推荐", "附近", "新人"), SelectionAdapter.MODE_SINGLE) {

            override fun onBindData(holder: ViewHolder, position: Int, data: String, isSelected: Boolean, canAnimate: Boolean) {
                (holder.itemView as TextView).text = data
                (holder.itemView as TextView).setTextColor(if(isSelected) Colors.getColor(R.color.textColorGolden) else 0xAAFFFFFF.toInt())
            }
        }
        adapter.setSingleSelection(0)
        adapter.setOnSelectionChangedListener(object : SelectionAdapter.OnSelectionChangedListener<String> {
            override fun onSingleSelectionChanged(value: String?, index: Int, selected: Boolean) {
                when(index){
                    0 ->{
                        setType(TYPE_RECOMMEND_USER)
                    }
                    1 ->{
                        setType(TYPE_NEARBY_USER)
                    }
                    2 ->{
                        setType(TYPE_NEW_USER)
                    }
                }
            }
        })

        rvFilter.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Puts a 22dp gap, converted to pixels, between the horizontal tabs.
        rvFilter.addItemDecoration(LinearSpaceItemDecoration(0,22f.dip2px(),0, false))
        rvFilter.adapter = adapter
    }



    /**
     * autoRefresh triggers the refresh listener, which calls getUserList(true), so a tab change
     * always restarts the feed at page 1 with the new type.
     */
    private fun setType(type:Int){
        this.searchType = type
        refreshLayout.autoRefresh()
    }
    override fun initData() {

    }


    override fun lazyLoad() {
        // The default gender filter is the reverse of the signed-in user's sex; the filter dialog
        // can replace it later.
        sex = Users.reverseGender(UserManager.instance().getUser().sex)
        viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        userAdapter = ShortVideoPagerAdapter(users, this)
        viewPager.adapter = userAdapter
        // This callback only logs scroll states with the current item; it does not load data.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageScrollStateChanged(state: Int) {
                var str = when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> "idle"
                    ViewPager2.SCROLL_STATE_DRAGGING -> "dragging"
                    ViewPager2.SCROLL_STATE_SETTLING -> "settling"
                    else -> "none"
                }
                LogHelper.e("$str, position: ${viewPager.currentItem}")
            }

        })
        getUserList(true)
    }

    private fun getUserList(isRefresh:Boolean){
        if(isRefresh){
            page = 1
        } else {
            // The page number goes up before the request. It is stepped back if the request fails,
            // and reset when a refresh runs.
            page ++
        }
        getPresenter().getUserList(searchType, minDistance, maxDistance, minDay, maxDay, area, sex, page)
    }

    override fun onGetUserList(list: List<UserBean>) {
        refreshLayout.closeHeaderOrFooter()
        // Page 1 means a refresh answer: the list is refilled and a new adapter is set on the
        // pager.
        if(page == 1){
            users.clear()
            users.addAll(list)
            userAdapter = ShortVideoPagerAdapter(users, this)
            viewPager.adapter = userAdapter
        } else {
            // Appends go to the end of users, and the insert is reported there.
            val position = users.size
            users.addAll(list)
            userAdapter?.notifyItemRangeInserted(position, list.size)
        }

        // The empty tip depends on the whole list, so an empty later page leaves it hidden if
        // earlier pages had users.
        tvEmptyTips.visibility = if(users.isEmpty()) View.VISIBLE else View.GONE

    }

    fun showFilterDialog() {
        // context!! throws if the fragment is not attached when the dialog opens.
        HomeFilterDialog.Builder(context!!)
            .setDistance(minDistance, maxDistance)
            .setDay(minDay, maxDay)
            .setArea(area)
            .setGender(sex)
            .setCallback { dialog, minDistance, maxDistance, minDay, maxDay, area, sex ->
                dialog.dismiss()
                this.minDistance = minDistance
                this.maxDistance = maxDistance
                this.minDay = minDay
                this.maxDay = maxDay
                this.area = area
                // The gender picked in the dialog replaces the reversed gender set in lazyLoad and
                // is used for all later requests.
                this.sex = sex
                val str =  String.format("distance:%s-%s\nday:%s-%s", minDistance, maxDistance, minDay, maxDay)
                LogHelper.e(str)

                // New filter values always reload from page 1, which discards the pages already
                // shown.
                getUserList(true)
            }
            .show()
    }

    override fun onTimeout() {
        super.onTimeout()
        refreshLayout.closeHeaderOrFooter()
        // Undoes the step that load-more made: if the request for page 3 times out, page goes back
        // to 2, so the next load-more asks for 3 again. Page 1 stays at 1.
        if(page > 1) page--
    }

    override fun onNoNetwork() {
        super.onNoNetwork()
        refreshLayout.closeHeaderOrFooter()
        // Uses the same rollback as onTimeout, so a load-more sent without network can be retried
        // for the same page.
        if(page > 1) page--
    }

    override fun isLightMode(): Boolean  = false
}
