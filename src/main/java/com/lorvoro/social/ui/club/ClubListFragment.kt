/*
 * Shows a paged list of clubs and lets the user open a club or start creating one. With no
 * "userId" argument the list holds the current user's clubs; with one, it holds that user's clubs.
 * The clubs list is shared by the PageHelper and the adapter: presenter results come back through
 * onGetClubs, PageHelper updates that list, and then the adapter is told to redraw. Club events
 * from EventBus only set needRefresh, and the reload waits for the next onResume, which restarts
 * paging. The fragment registers with EventBus in onCreate and unregisters in onDestroy, so events
 * are received for the whole fragment lifetime, including while it is paused.
 */
package com.lorvoro.social.ui.club

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoro.social.R
import com.lorvoro.social.bean.constants.user.Genders
import com.lorvoro.social.events.ClubInfoUpdateEvent
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.manager.im.ConversationManager
import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.MenuItem
import com.lorvoro.social.tools.components.FragmentContainerMenuOwner
import com.lorvoro.social.tools.interfaces.Callback
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.club.adapters.ClubListAdapter
import com.lorvoro.social.ui.club.beans.ClubDetail
import com.lorvoro.social.ui.club.beans.ClubItem
import com.lorvoro.social.ui.club.components.ClubContract
import com.lorvoro.social.ui.club.components.ClubListPresenter
import com.lorvoro.social.ui.club.events.DeleteClubEvent
import com.lorvoro.social.ui.club.events.OnCreateClubEvent
import com.lorvoro.social.ui.club.events.QuitClubEvent
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.widgets.PageHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_club_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.adapter.OnItemClickListener
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.base.mvp.MVPLifecycleObservable

/**
 * Serves as the view the ClubListPresenter calls back into, and as a menu owner that supplies the
 * create-club entry.
 */
class ClubListFragment: BaseMvpFragment<ClubContract.ClubListView,ClubListPresenter>()
        , ClubContract.ClubListView, FragmentContainerMenuOwner {
    private lateinit var adapter: ClubListAdapter

    /**是否需要刷新数据*/
    private var needRefresh = false
    private lateinit var pageHelper: PageHelper<ClubItem>
    /**
     * The same instance is handed to PageHelper.setDataList and to the adapter, so whatever
     * PageHelper writes here is what the adapter renders.
     */
    private val clubs = ArrayList<ClubItem>()
    /**
     * Stays null when the argument is missing or was stored as null, which selects the current
     * user's own clubs.
     */
    private var userId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        arguments?.let {
            userId = it.getString("userId")
        }
    }

    override fun initData() {
    }

    override fun initView() {
        pageHelper = PageHelper.inject(this as MVPLifecycleObservable)
        pageHelper.setDataList(clubs)
                .setupRefreshLayout(refreshLayout)
                .setupDataStateLayout(stateLayout)
                .setOnRefreshListener(object : PageHelper.OnRefreshListener {
                    // Refresh and load-more share one loader; which page gets fetched is read from
                    // pageHelper.page inside getMyClubs.
                    override fun onRefresh(it: RefreshLayout) {
                        getMyClubs()
                    }
                })
                .setOnLoadMoreListener(object : PageHelper.OnLoadMoreListener {
                    override fun onLoadMore(it: RefreshLayout) {
                        getMyClubs()
                    }
                })
                .setOnTryAgainListener(object : PageHelper.OnTryAgainListener {
                    override fun onTryAgain() {
                        lazyLoad()
                    }
                })
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = ClubListAdapter(clubs, R.layout.item_club).apply {
            setOnItemClickListener(object : OnItemClickListener<ClubItem> {
                override fun onItemClick(position: Int, holder: ViewHolder?, item: ClubItem?) {
                    // In another user's list a tap opens the preview screen directly, with no
                    // details request. The item is assumed non-null here.
                    if (userId != null){
                        ClubPreviewActivity.start(requireContext(), item!!.clubId)
                        return
                    }
                    // In the user's own list the club details are fetched first, and the choice of
                    // screen is made in onGetClubInfo.
                    presenter.getClubInfo(item!!.clubId)
                }
            })
        }
        recyclerView.adapter = adapter
    }

    override fun lazyLoad() {
        stateLayout.showLoadingLayout()
        getMyClubs()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading. Several events that arrive while the fragment is
        // away therefore cause one reload, not one per event.
        if (needRefresh) {
            needRefresh = false
            // Paging goes back to its first page so the reload replaces the list instead of
            // appending a further page.
            pageHelper.resetPage()
            getMyClubs()
        }
    }

    private fun getMyClubs() {
        // For example, newInstance("42") leads to getHeClubs("42", page), while newInstance()
        // leads to getMyClubs(page).
        if (userId != null){
            presenter.getHeClubs(userId!!, pageHelper.page)
            return
        }

        presenter.getMyClubs(pageHelper.page)
    }

    override fun onGetClubs(clubs: MutableList<ClubItem>?) {
        // A null result is passed through unchanged, and PageHelper decides how to treat it. The
        // adapter is refreshed only after PageHelper reports it has finished.
        pageHelper.handleResultData(clubs, object : PageHelper.OnHandleCompletedCallback {
            override fun onHandleCompleted() {
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun onGetClubInfo(club: ClubDetail) {
        // When other members exist, the group chat is opened by the club's rongCloudId. Otherwise
        // the club's inner screen is opened with its id and name.
        if (club.hasOtherMembers()) {
            ConversationManager.get().openGroupConversation(requireContext(), club.rongCloudId, club.clubName)
        } else {
            ClubInnerActivity.start(requireContext(), club.clubId, club.clubName)
        }
    }

    override fun createPresenter(): ClubListPresenter {
        return ClubListPresenter()
    }

    /**创建社团*/
    fun createClub() {
        // Nothing below runs unless the permission check calls back.
        UserPermissionChecker.get().createClubCheck(context, object: Callback{
            override fun callback() {
                // Only male users are asked whether creating a club costs points. For
                // everyone else creation opens directly after the permission check.
                if(UserManager.instance().user.sex == Genders.MALE){
                    //查询创建社团是否需要扣除积分
                    presenter.getCreateClubIsSubIntegral(object : Callback1<Boolean>{
                        override fun callback(o: Boolean) {
                            // When the answer is true, a dialog shows the cost and the points unit
                            // taken from ServerConfigData. Creation starts only from the positive
                            // button; dismissing the dialog any other way opens nothing.
                            if(o){
                                QAlertDialog.Builder(requireContext())
                                        .setContent("创建社团需要${ServerConfigData.createClubIntegral}${ServerConfigData.integralName},\n是否继续?")
                                        .setPositiveButton { dialog ->
                                            dialog.dismiss()
                                            CreateClubActivity.start(requireContext())
                                        }
                                        .show()

                            }else{
                                CreateClubActivity.start(requireContext())
                            }
                        }
                    })
                }else{
                    CreateClubActivity.start(requireContext())
                }
            }

        })

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getMenuItem(): List<MenuItem> {
        // There is a single entry, so onMenuItemClick ignores position and always starts club
        // creation.
        return listOf(MenuItem("创建俱乐部", R.mipmap.iv_find_release))
    }

    override fun onMenuItemClick(position: Int, item: MenuItem) {
        createClub()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClubInfoUpdateEvent){
        // Each of these handlers only marks the list as stale, so the network call waits until the
        // fragment is resumed.
        needRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuitClubEvent){
        needRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnCreateClubEvent){
        needRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteClubEvent){
        needRefresh = true
    }

    override fun setLayoutResource(): Int {
        return R.layout.fragment_club_list
    }

    companion object{
        @JvmStatic
        fun newInstance(userId: String? = null): ClubListFragment{
            return ClubListFragment().apply {
                arguments = createBundle(userId)
            }
        }

        @JvmStatic
        fun createBundle(userId: String? = null): Bundle{
            return Bundle().apply {
                putString("userId", userId)
            }
        }
    }
}
