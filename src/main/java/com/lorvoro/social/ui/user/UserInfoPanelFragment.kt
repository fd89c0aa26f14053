/*
 * Shows a user's profile panel with a grid of moment photos, a list of clubs, a list of reward
 * tasks and a signature, loaded through UserInfoPanelPresenter. init resolves userId first, and
 * initView then wires the views and builds the adapters that the load result fills. lazyLoad shows
 * the loading layout and asks the presenter for data. The presenter answers through
 * onGetUserExtraInfo, or through onTimeout and onNoNetwork, which show an error layout whose retry
 * calls lazyLoad again. EventBus events about clubs and tasks only set needRefresh, and the next
 * onResume turns that flag into one reload.
 */
package com.lorvoro.social.ui.user

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoro.social.R
import com.lorvoro.social.bean.constants.user.Genders
import com.lorvoro.social.events.ClubInfoUpdateEvent
import com.lorvoro.social.events.TaskCancelEvent
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.kotlin.support.fastClickDetect
import com.lorvoro.social.kotlin.support.isEmpty
import com.lorvoro.social.kotlin.support.isSelf
import com.lorvoro.social.manager.PageGuider
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.components.FragmentContainerActivity
import com.lorvoro.social.tools.interfaces.Callback
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration
import com.lorvoro.social.ui.circle.FriendCircleFragment
import com.lorvoro.social.ui.circle.FriendCirclePhotoDetailsActivity
import com.lorvoro.social.ui.club.ClubListFragment
import com.lorvoro.social.ui.club.ClubPreviewActivity
import com.lorvoro.social.ui.club.CreateClubActivity
import com.lorvoro.social.ui.club.adapters.ClubListAdapter
import com.lorvoro.social.ui.club.beans.ClubItem
import com.lorvoro.social.ui.club.events.DeleteClubEvent
import com.lorvoro.social.ui.club.events.OnCreateClubEvent
import com.lorvoro.social.ui.club.events.QuitClubEvent
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemEditListener
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.ui.task.HomeTaskFragment
import com.lorvoro.social.ui.task.MyTaskFragment
import com.lorvoro.social.ui.task.adapter.TaskListAdapter
import com.lorvoro.social.ui.task.bean.TaskItemBean
import com.lorvoro.social.ui.user.adapters.PhotoFeedAdapter
import com.lorvoro.social.ui.user.components.bean.UserExtraInfo
import com.lorvoro.social.ui.user.components.contract.UserContract
import com.lorvoro.social.ui.user.components.presenter.UserInfoPanelPresenter
import com.lorvoro.social.ui.user.components.utils.ProfileUserCache
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.adapter.OnItemClickListener
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.NoScrollLinearLayoutManager
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.tools.DimensionHelper
import org.torletor.core.widgets.DataStateLayout
import org.torletor.core.widgets.SuperTextView

/**
 * Acts as the presenter's view: the presenter calls back onGetUserExtraInfo, onTimeout and
 * onNoNetwork, and each of these looks up views through requireView, so they must arrive while the
 * fragment's view exists.
 */
class UserInfoPanelFragment : BaseMvpFragment<UserContract.UserInfoPanelView, UserInfoPanelPresenter>(), UserContract.UserInfoPanelView {
    /**
     * The three adapters are lateinit and are assigned only in initView, so a load result
     * delivered before initView would throw on first access.
     */
    private lateinit var feedAdapter: PhotoFeedAdapter
    private lateinit var clubAdapter: ClubListAdapter
    private lateinit var taskAdapter: TaskListAdapter
    /**
     * Null in the arguments is replaced in init by the logged-in user's id, so after init it holds
     * the profile being shown.
     */
    private var userId: String? = null
    /**
     * Event handlers set this flag and onResume clears it, so several events in a row lead to a
     * single reload.
     */
    private var needRefresh = false

    companion object {
        @JvmStatic
        fun newInstance(userId: String?): UserInfoPanelFragment {
            val fragment = UserInfoPanelFragment()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun init() {
        super.init()
        userId = arguments?.getString("userId")
        if (userId == null) {
            userId = UserManager.instance().user.userId
        }
    }

    override fun createPresenter(): UserInfoPanelPresenter {
        return UserInfoPanelPresenter()
    }

    override fun initData() {

    }

    override fun setLayoutResource(): Int {
        return R.layout.fragment_user_info_panel
    }

    override fun initView() {
        // The error layout's retry repeats the full first load, including the loading layout.
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).setOnTryAgainListener(object : DataStateLayout.OnTryAgainListener {
            override fun onTryAgain() {
                lazyLoad()
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // The refresh header closes at once instead of waiting for the request, and the
                // old content stays visible until onGetUserExtraInfo replaces it.
                it.closeHeaderOrFooter();
                getUserExtraInfo()
            }
        })

        // feed
        requireView().findViewById<RecyclerView>(R.id.rvFeed).run {
            layoutManager = GridLayoutManager(context, 5)
            addItemDecoration(GridSpacingItemDecoration(5, dip2px(10f), false))
            feedAdapter = PhotoFeedAdapter().apply {
                setOnItemClickListener(object : OnItemClickListener<UserExtraInfo.CircleItem> {
                    override fun onItemClick(position: Int, holder: ViewHolder, item: UserExtraInfo.CircleItem?) {
                        // Tapping the fifth cell (index 4) opens the full moments list by firing
                        // tvMoreCircle's click listener instead of opening photo details; that
                        // listener is set later in this same method, before any tap can happen.
                        if (position == 4) {
                            requireView().findViewById<TextView>(R.id.tvMoreCircle).performClick()
                        } else {
                            // item is force-unwrapped, so the adapter must pass a non-null item
                            // for every position other than 4.
                            FriendCirclePhotoDetailsActivity.start(requireContext(), item!!.momentId)
                        }
                    }
                })
            }
            adapter = feedAdapter
        }

        requireView().findViewById<TextView>(R.id.tvMoreCircle).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // The page title is the nickname from getUserNickName followed by a fixed suffix,
                // and the bundle limits the moments list to this userId.
                FragmentContainerActivity.start(
                    requireContext(),
                    FriendCircleFragment::class.java,
                    "${getUserNickName()}的笔记",
                    FriendCircleFragment.createBundle(userId)
                )
            }
        })
        requireView().findViewById<TextView>(R.id.tvMoreSignature).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Only the owner of the profile is sent to edit it; on another user's profile this
                // click does nothing.
                if (userId.isSelf()){
                    PageGuider.toEditProfile(requireContext())
                }
            }
        })
        // club
        requireView().findViewById<TextView>(R.id.tvMyClubEmptyTips).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                fastClickDetect {
                    createClub()
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rvClub).run {
            layoutManager = NoScrollLinearLayoutManager(context)
            addItemDecoration(LinearSpaceItemDecoration(1, 0, dip2px(12f), false))
            clubAdapter = ClubListAdapter(R.layout.item_club1).apply {
                setOnItemClickListener(object : OnItemClickListener<ClubItem> {
                    override fun onItemClick(position: Int, holder: ViewHolder, item: ClubItem?) {
                        ClubPreviewActivity.start(requireContext(), item!!.clubId)
                    }
                })
            }
            adapter = clubAdapter
        }
        requireView().findViewById<TextView>(R.id.tvMoreClub).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                FragmentContainerActivity.start(
                    requireContext(),
                    ClubListFragment::class.java,
                    "${getUserNickName()}的社团",
                    ClubListFragment.createBundle(userId)
                )
            }
        })

        // task
        requireView().findViewById<RecyclerView>(R.id.rvTask).run {
            // The first argument is true when the profile belongs to someone else.
            taskAdapter = TaskListAdapter(!userId.isSelf(), arrayListOf()).apply {
                setOnItemClickListener(object : OnItemClickListener<TaskItemBean> {
                    override fun onItemClick(position: Int, holder: ViewHolder, bean: TaskItemBean?) {
                        // Tapping a task does not open that task; it opens the same task list page
                        // as the "more" link.
                        browseTask()
                    }
                })
                setOnItemEditListener(object : OnItemEditListener<TaskItemBean> {
                    override fun onItemEdit(position: Int, bean: TaskItemBean?, holder: ViewHolder?) {
                        // Editing an item also goes to the task list page, and so does the item's
                        // position and bean being ignored.
                        browseTask()
                    }
                })
            }
            adapter = taskAdapter
        }
        // The layout manager and spacing for rvTask are set in a second block, after the adapter
        // has already been attached above.
        requireView().findViewById<RecyclerView>(R.id.rvTask).run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(LinearSpaceItemDecoration(1, 0, DimensionHelper.dip2px(10f), false))
        }
        requireView().findViewById<TextView>(R.id.tvMoreTask).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                browseTask()
            }
        })
    }

    private fun getUserNickName(): String {
        // Returns "TA" when ProfileUserCache has no entry for userId, so the titles built from it
        // still read correctly before the profile is cached.
        return ProfileUserCache.get().obtain(userId)?.nickname ?: "TA"
    }

    private fun browseTask() {
        // Your own profile opens MyTaskFragment with no bundle. Any other user's profile opens
        // HomeTaskFragment, scoped by createBundle(userId) and titled with that user's nickname.
        if (userId.isSelf()) {
            FragmentContainerActivity.start(
                requireContext(),
                MyTaskFragment::class.java,
                "我悬赏的任务",
                null
            )
        } else {
            FragmentContainerActivity.start(
                requireContext(),
                HomeTaskFragment::class.java,
                "${getUserNickName()}悬赏的任务",
                HomeTaskFragment.createBundle(userId)
            )
        }
    }

    override fun lazyLoad() {
        // Only this first or retried load shows the loading layout; a pull-to-refresh calls
        // getUserExtraInfo directly and skips it.
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        getUserExtraInfo()
    }

    fun getUserExtraInfo() {
        // The result arrives asynchronously through onGetUserExtraInfo, onTimeout or onNoNetwork.
        presenter.getUserExtraInfo(userId)
    }

    override fun onGetUserExtraInfo(info: UserExtraInfo) {
        // female: tasks are hidden for this user
        if (ProfileUserCache.get().obtain(userId)?.sex==Genders.FEMALE){
            requireView().findViewById<LinearLayout>(R.id.taskContainer).visibility=View.GONE
        }
        // The total image count is passed along with the items, so the adapter gets more than just
        // the list it displays.
        feedAdapter.setData(info.circleItems, info.momentImgsCount)
        requireView().findViewById<TextView>(R.id.tvCircleEmptyTips).visibility =
            if (info.circleItems.isEmpty()) View.VISIBLE else View.GONE

        clubAdapter.setData(info.clubs)
        // Both club tips are hidden first so that a reload cannot leave a stale tip on screen. At
        // most one is then shown, and only when there are no clubs.
        requireView().findViewById<TextView>(R.id.tvClubEmptyTips).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvMyClubEmptyTips).visibility = View.GONE
        if (info.clubs.isEmpty()) {
            // An empty list on your own profile shows the tip whose click starts club creation; on
            // another user's profile it shows the plain tip.
            if (userId.isSelf()) {
                requireView().findViewById<TextView>(R.id.tvMyClubEmptyTips).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvClubEmptyTips).visibility = View.VISIBLE
            }
        }

        taskAdapter.setData(info.tasks)
        requireView().findViewById<TextView>(R.id.tvTaskEmptyTips).visibility =
            if (info.tasks.isEmpty()) View.VISIBLE else View.GONE

        // The signature comes from ProfileUserCache, not from info, so this only refreshes what
        // the cache already holds.
        updateSignature()
        // The content layout replaces the loading or error layout on every successful load,
        // pull-to-refresh included.
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).showContentLayout()
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh){
            // The flag is cleared before the request, so an event that arrives while the request
            // is running marks the panel dirty again for the next resume.
            needRefresh = false
            getUserExtraInfo()
        }
        // This runs on every resume so that a signature changed on the edit-profile page shows up
        // when the user returns; if the profile is not cached, nothing changes.
        updateSignature()
    }

    private fun updateSignature() {
        ProfileUserCache.get().obtain(userId)?.let { profileUser ->
            requireView().findViewById<SuperTextView>(R.id.tvSignature).text = profileUser.signature
            requireView().findViewById<TextView>(R.id.tvSignatureEmptyTips).visibility =
                if (profileUser.signature.isEmpty())
                    View.VISIBLE
                else
                    View.GONE
            requireView().findViewById<SuperTextView>(R.id.tvSignature).visibility =
                if (profileUser.signature.isEmpty())
                    View.GONE
                else
                    View.VISIBLE
        }
    }

    override fun onTimeout() {
        // A timeout and a lack of network end the same way: the error layout, whose retry runs
        // lazyLoad.
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).showErrorLayout()
    }

    override fun onNoNetwork() {
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).showErrorLayout()
    }

    fun createClub() {
        // The gender and points logic below runs inside UserPermissionChecker's callback, after
        // its club-creation check for this context.
        UserPermissionChecker.get()
            .createClubCheck(context, object : Callback {
                override fun callback() {
                    // male: creating a club may cost points, ask the server first
                    if (UserManager.instance().user.sex==Genders.MALE){
                        // The server decides whether this creation deducts points, and its answer
                        // arrives in the Callback1 as isSub.
                        presenter.getCreateClubIsSubIntegral(object : Callback1<Boolean> {
                            override fun callback(isSub: Boolean) {
                                if (isSub) {
                                    // The confirmation text builds the cost from
                                    // ServerConfigData.createClubIntegral and integralName.
                                    // Creation starts only from the positive button, which first
                                    // dismisses the dialog.
                                    QAlertDialog.Builder(requireContext())
                                        .setContent("创建社团需要" + ServerConfigData.createClubIntegral + ServerConfigData.integralName+",\n是否继续?")
                                        .setPositiveButton { dialog->
                                            dialog.dismiss()
                                            CreateClubActivity.start(requireContext())
                                        }
                                        .show()
                                } else {
                                    CreateClubActivity.start(requireContext())
                                }
                            }
                        })
                    }else{
                        // Users who are not male skip the points query and go straight to club
                        // creation.
                        CreateClubActivity.start(requireContext())
                    }
                }
            })
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClubInfoUpdateEvent) {
        // None of these handlers reload immediately; they only mark the panel dirty for the next
        // onResume, and running on the main thread keeps the flag's writes on the same thread as
        // onResume.
        needRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuitClubEvent) {
        needRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnCreateClubEvent) {
        needRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteClubEvent) {
        needRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TaskCancelEvent) {
        needRefresh = true
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Registration in onCreate is paired with unregistration in onDestroy, so events are still
        // received while the fragment is stopped or in the back stack, and they all take effect at
        // the next resume.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
