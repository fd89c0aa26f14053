/*
 * Shows a user profile in one of two modes, chosen by whether a user id argument is present. With
 * an id it previews that user, who may also be the current user; without one it is the logged-in
 * user's own center page. initView and setupLayout wire the views once. The presenter then loads
 * either the given user or the current user and calls back into onGetUserInfo. That callback fills
 * the header holder, the action buttons and the gallery, and on first success it builds the
 * two-tab pager. EventBus events for profile changes, relationships, VIP purchase and friend
 * deletion reload the data or close the screen; registration happens in init and is undone in
 * onDestroy.
 */
package com.lorvoro.social.ui.user

import android.animation.ArgbEvaluator
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.appbar.AppBarLayout
import com.lorvoro.social.R
import com.lorvoro.social.bean.constants.user.Genders
import com.lorvoro.social.bean.user.ProfileUser
import com.lorvoro.social.events.BuildRelationshipEvent
import com.lorvoro.social.events.BuyVipSuccessEvent
import com.lorvoro.social.events.FriendDeletedEvent
import com.lorvoro.social.events.UserInfoChangedEvent
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.kotlin.support.fastClickDetect
import com.lorvoro.social.kotlin.support.getDimension
import com.lorvoro.social.kotlin.support.isSelf
import com.lorvoro.social.manager.PageGuider
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.manager.im.ConversationManager
import com.lorvoro.social.manager.im.providers.UserInfoProvider
import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.interfaces.StatusBarModeProvider
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.ui.home.home5.SettingActivity
import com.lorvoro.social.ui.home.home5.components.NotificationCenterActivity
import com.lorvoro.social.ui.im.plugins.relationship.RelationshipExecutor
import com.lorvoro.social.ui.im.plugins.report.ComplaintUserReasonActivity
import com.lorvoro.social.ui.im.utils.VIVO
import com.lorvoro.social.ui.invite.InviteRecordActivity
import com.lorvoro.social.ui.task.widgets.PopupView
import com.lorvoro.social.ui.user.adapters.GalleryDisplayAdapter
import com.lorvoro.social.ui.user.adapters.GalleryPreviewAdapter
import com.lorvoro.social.ui.user.adapters.UserBasicInfoHolder
import com.lorvoro.social.ui.user.beans.QMedia
import com.lorvoro.social.ui.user.components.contract.UserContract
import com.lorvoro.social.ui.user.components.presenter.UserPreviewPresenter
import com.lorvoro.social.widgets.magicindicator.IndicatorCommonAdapter
import com.lorvoro.social.widgets.magicindicator.MagicIndicator
import com.lorvoro.social.widgets.magicindicator.ViewPagerHelper
import com.lorvoro.social.widgets.magicindicator.buildins.commonnavigator.CommonNavigator
import com.lorvoro.social.widgets.material.AutoFitMaterialToolbar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.tools.ToastHelper
import org.torletor.core.tools.interfaces.ContentConverter
import org.torletor.core.widgets.DataStateLayout
import org.torletor.core.widgets.SuperTextView
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog
import org.torletor.core.widgets.bottomdialog.MenuBean

class UserPreviewFragment : BaseMvpFragment<UserContract.UserPreviewView, UserPreviewPresenter>(),
    UserContract.UserPreviewView,
    StatusBarModeProvider {

    /**
     * newInstance stores the id under the "user_id" key that init reads back; createBundle builds
     * the same arguments for callers that attach the fragment themselves.
     */
    companion object {
        @JvmStatic
        fun newInstance(userId: String?) = UserPreviewFragment().apply {
            arguments = createBundle(userId)
        }

        @JvmStatic
        fun createBundle(userId: String?) = Bundle().apply {
            putString("user_id", userId)
        }
    }

    /**
     * A null userId means center mode; isPreviewMode, isUserCenterMode and isUserSelf are all
     * derived from this one field.
     */
    private var userId: String? = null
    /**
     * Created lazily on the first loaded profile, with the female flag taken from that profile;
     * later profiles reuse the same holder and only call setData on it.
     */
    private var userHolder: UserBasicInfoHolder? = null
    private val argbEvaluator = ArgbEvaluator()
    private var joinVipDialog: QAlertDialog? = null
    /**
     * Latest profile delivered to onGetUserInfo; the message, relationship and gift buttons ignore
     * clicks while it is still null.
     */
    private var user: ProfileUser? = null

    private var permissionDialog: QAlertDialog? = null
    /**
     * Created in initView; the refresh listener and setupPager both use it, so initView must run
     * before any refresh or profile callback.
     */
    private lateinit var panelFragment: UserInfoPanelFragment

    private lateinit var galleryAdapter: GalleryDisplayAdapter
    /**
     * One list instance shared by both gallery adapters; updateGallery changes it in place, so it
     * must not be reassigned after setupGallery or the adapters would keep the old list.
     */
    private lateinit var galleryPhotos: ArrayList<QMedia>
    private lateinit var galleryPreviewAdapter: GalleryPreviewAdapter
    /**
     * Guards setupPager so the pager adapter and indicator are built only once, however many times
     * the profile is reloaded.
     */
    private var isSetupPager = false

    override fun createPresenter(): UserPreviewPresenter = UserPreviewPresenter()

    override fun init() {
        super.init()
        arguments?.let {
            // newInstance(null) opens the center page: userId stays null.
            userId = it.getString("user_id")
        }
        // Subscriber methods below run on the main thread; they stay registered until onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initData() {}

    override fun initView() {
        panelFragment = UserInfoPanelFragment.newInstance(userId)
        requireView().findViewById<DataStateLayout>(R.id.stateLayout)
            .setOnTryAgainListener {
                // Retry goes through lazyLoad, so the loading layout is shown again before the
                // request.
                lazyLoad()
            }
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val abs = verticalOffset * -1.0f
                // Fraction of the collapse: 0 when expanded, 1 when fully collapsed. For example,
                // a range of 300 and an offset of -150 give 0.5.
                val fraction = abs / appBarLayout.totalScrollRange
                // Interpolates from transparent (0) to opaque black channel by channel. At 0.5 the
                // alpha is about 127 out of 255, so the toolbar darkens as the header scrolls
                // away.
                val evaluate = argbEvaluator.evaluate(fraction, 0, 0xff000000.toInt())
                requireView().findViewById<AutoFitMaterialToolbar>(R.id.toolBar)
                    .setBackgroundColor(evaluate as Int)
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                // The header closes immediately instead of waiting for the reload to finish.
                it.closeHeaderOrFooter()
                getUserInfo()
                //用户拓展信息
                panelFragment.getUserExtraInfo()
            }

        //处理布局
        setupLayout()
    }

    private fun setupLayout() {
        // The back icon shows only in preview mode, and the more icon only when previewing someone
        // other than the current user.
        requireView().findViewById<ImageView>(R.id.ivBack).isVisible = isPreviewMode()
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener { activity?.onBackPressed() }
        requireView().findViewById<ImageView>(R.id.ivMore).isVisible = isPreviewMode() && !isUserSelf()
        requireView().findViewById<ImageView>(R.id.ivMore).setOnClickListener {
            // The popup has a single entry that opens the complaint reason screen for userId. The
            // icon is shown only in preview mode, where userId is set.
            PopupView.show("投诉", it) { window ->
                //跳转投诉原因界面
                window.dismiss()
                ComplaintUserReasonActivity.start(context!!, userId!!)
            }
        }

        requireView().findViewById<SuperTextView>(R.id.tvAddFriend).apply {
            setOnClickListener {
                fastClickDetect {
                    // The button is made visible in onGetUserInfo only for another user who is not
                    // yet a friend.
                    PageGuider.addFriend(this@UserPreviewFragment.context!!, userId!!)
                }
            }
        }

        requireView().findViewById<FrameLayout>(R.id.flDeliverMessage).apply {
            setOnClickListener {
                if (user == null) return@setOnClickListener
                fastClickDetect {
                    // Order of checks: the package check opens the chat directly, then a
                    // service-role user opens directly, and otherwise the private chat permission
                    // check runs before the friend test.
                    if (VIVO.isIsVivoPackage()) {
                        ConversationManager.get().openPrivateConversation(this@UserPreviewFragment.context!!, userId!!, user!!.nickname)
                        return@fastClickDetect
                    }
                    //客服角色，直接可聊
                    if (user!!.isServiceRole()) {
                        ConversationManager.get().openPrivateConversation(this@UserPreviewFragment.context!!, userId!!, user!!.nickname)
                        return@fastClickDetect
                    }
                    //私聊权限检测
                    UserPermissionChecker.get().privateChatCheck(this@UserPreviewFragment.context!!) {
                        // This friend test runs inside the callback given to privateChatCheck, so
                        // it reads whatever user holds when the callback runs. Non-friends get the
                        // add-friend dialog instead of a chat.
                        if (user!!.isFriend()) {
                            ConversationManager.get().openPrivateConversation(this@UserPreviewFragment.context!!, userId!!, user!!.nickname)
                        } else {
                            PageGuider.addFriendWithDialog(this@UserPreviewFragment.context!!, userId!!)
                        }
                    }
                }
            }
        }

        requireView().findViewById<FrameLayout>(R.id.flBuildRelationship).apply {
            setOnClickListener {
                if (user == null) return@setOnClickListener
                fastClickDetect {
                    RelationshipExecutor.get().open(this@UserPreviewFragment.context!!, userId!!)
                }
            }
        }

        requireView().findViewById<FrameLayout>(R.id.flSendGift).apply {
            setOnClickListener {
                if (user == null) return@setOnClickListener
                // This path runs before fastClickDetect, so with the package check passing the
                // gift page opens without the fast-click guard and without the friend test.
                if (VIVO.isIsVivoPackage()) {
                    PageGuider.sendGift(this@UserPreviewFragment.context!!, userId!!)
                    return@setOnClickListener
                }
                fastClickDetect {
                    if (user!!.isFriend()) {
                        PageGuider.sendGift(this@UserPreviewFragment.context!!, userId!!)
                    } else {
                        PageGuider.addFriendWithDialog(this@UserPreviewFragment.context!!, userId!!)
                    }
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.ivSetting).isVisible = isUserCenterMode()
        // In center mode the state layout gets bottom padding equal to the home tab bar height; in
        // preview mode it gets none.
        requireView().findViewById<DataStateLayout>(R.id.stateLayout)
            .setPadding(0, 0, 0, if (isUserCenterMode()) getDimension(R.dimen.home_tab_bar_height) else 0)
        requireView().findViewById<ImageView>(R.id.ivSetting).setOnClickListener {
            fastClickDetect {
                BottomMenuDialog.Builder<CharSequence>(context)
                    .setDataList(
                        listOf("设置", "邀请好友得奖励"),
                        object : ContentConverter<MenuBean, CharSequence> {
                            override fun convert(bean: CharSequence?) = MenuBean(bean)
                        }
                    )
                    .setOnItemClickListener { item, pos ->
                        when (pos) {
                            0 -> SettingActivity.start(context!!)
                            1 -> InviteRecordActivity.start(context!!)
                        }
                    }
                    .show()
            }
        }
        requireView().findViewById<ImageView>(R.id.ivSysMsg).isVisible = isUserCenterMode()
        requireView().findViewById<ImageView>(R.id.ivSysMsg).setOnClickListener {
            NotificationCenterActivity.start(context!!)
        }
        // Returning true consumes the long press, so the ordinary click handler does not also
        // fire.
        requireView().findViewById<ImageView>(R.id.ivSysMsg).setOnLongClickListener {
            SuggestFollowActivity.start(context!!)
            return@setOnLongClickListener true
        }
        requireView().findViewById<SuperTextView>(R.id.tvEditUser).apply {
            isVisible = isUserSelf()
            setOnClickListener {
                PageGuider.toEditProfile(this@UserPreviewFragment.context!!)
            }
        }
        // The gallery is set up last, after all buttons are wired.
        setupGallery()
    }

    private fun setupGallery() {
        this.galleryPhotos = ArrayList()
        this.galleryAdapter = GalleryDisplayAdapter(this, galleryPhotos)
        this.requireView().findViewById<ViewPager2>(R.id.vpAvatar).adapter = galleryAdapter
        // Keeps up to six pages on each side of the current one attached.
        this.requireView().findViewById<ViewPager2>(R.id.vpAvatar).offscreenPageLimit = 6
        this.requireView().findViewById<RecyclerView>(R.id.rvAvatar).apply {
            layoutManager = LinearLayoutManager(this@UserPreviewFragment.context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(LinearSpaceItemDecoration(0, dip2px(8f), 0, false))
            galleryPreviewAdapter = GalleryPreviewAdapter(this@UserPreviewFragment.context, galleryPhotos)
            // Binds the thumbnail strip to the same ViewPager2. Selection starts at index 0,
            // matching the reset to page 0 in updateGallery.
            galleryPreviewAdapter.setViewPager2(this@UserPreviewFragment.requireView().findViewById(R.id.vpAvatar))
            adapter = galleryPreviewAdapter
            galleryPreviewAdapter.setSingleSelection(0)
        }
    }

    override fun lazyLoad() {
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        getUserInfo()
    }


    private fun getUserInfo() {
        if (isPreviewMode()) {
            // Preview mode always has a non-null userId here; center mode loads the current user
            // instead.
            presenter.getUserInfo(userId!!)
        } else {
            presenter.getMyInfo()
        }
    }

    /**
     * Order matters: user is stored before setupPager, because setupPager returns early while user
     * is null.
     */
    override fun onGetUserInfo(user: ProfileUser, shouldUpdateGallery: Boolean) {
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).showContentLayout()
        this.user = user
        setupPager()
        if (userHolder == null) {
            userHolder = UserBasicInfoHolder.create(context!!, user.sex == Genders.FEMALE)
            userHolder?.attach(requireView().findViewById<FrameLayout>(R.id.basicInfoContainer))
        }
        userHolder?.setData(user)
        userHolder?.setupUserCenterMode(isUserCenterMode())
        userHolder?.setupUserPreviewMode(isPreviewMode())
        requireView().findViewById<TextView>(R.id.tvHeaderTitle).text = user.nickname
        // The operation bar shows only when previewing another user; the add-friend button
        // additionally needs that user not to be a friend.
        requireView().findViewById<LinearLayout>(R.id.llOperationContainer)
            .isVisible =
            isPreviewMode() && !isUserSelf()
        requireView().findViewById<SuperTextView>(R.id.tvAddFriend)
            .isVisible =
            isPreviewMode() && !user.isFriend() && !isUserSelf()

        // onResume passes false, so re-rendering the cached own profile leaves the gallery and its
        // current page untouched.
        if (shouldUpdateGallery) {
            updateGallery(user)
        }

        checkBrowsePermission(user)
    }

    private fun checkBrowsePermission(user: ProfileUser) {
        if (!isUserSelf()) {
            val authorization = user.checkPermission

        }
    }

    /**
     * 设置分页及指示器
     */
    private fun setupPager() {
        if (user == null || isSetupPager) return
        isSetupPager = true
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 2
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
            GeneralFragmentPagerAdapter(
                childFragmentManager, listOf<BaseMvpFragment<*, *>>(
                    panelFragment,
                    UserTopicPreviewFragment.newInstance(userId ?: UserManager.instance().user.userId)
                )
            )

        val commonNavigator = CommonNavigator(context)
        // Titles are first-person for the current user, otherwise gendered by sex. Because the
        // pager is built once, they follow the first loaded profile.
        val titles : List<String> = if (isUserSelf()) {
            listOf("关于我", "我的想法")
        } else {
            if (user!!.sex == Genders.FEMALE) {
                listOf("关于她", "她的想法")
            } else {
                listOf("关于他", "他的想法")
            }
        }
        val adapter = IndicatorCommonAdapter(
            IndicatorCommonAdapter.IndicatorType.Linear,
            titles
        )
        adapter.setIndicatorOffset(10f)
            .setTextSize(16)
            .setBoldWhenSelected(true)
            .setMinimumTextScale(0.86f)
        commonNavigator.setAdapter(adapter)
        requireView().findViewById<MagicIndicator>(R.id.indicator).navigator =
            commonNavigator
        // Tab clicks move the pager, and ViewPagerHelper.bind below moves the indicator when pages
        // are swiped.
        adapter.setOnTabClickListener { position ->
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = position
        }
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.indicator),
            requireView().findViewById<ViewPager>(R.id.viewPager)
        )
    }


    private fun updateGallery(user: ProfileUser) {
        // clear and addAll keep the shared list instance; the avatar pager jumps to page 0 without
        // animation before both adapters refresh.
        galleryPhotos.clear()
        galleryPhotos.addAll(user.previewPhotos)
        this.requireView().findViewById<ViewPager2>(R.id.vpAvatar).setCurrentItem(0, false)
        galleryAdapter.notifyDataSetChanged()
        galleryPreviewAdapter.notifyDataSetChanged()
    }

    /**
     * True in center mode or when the previewed id belongs to the current user.
     */
    private fun isUserSelf() = userId == null || userId!!.isSelf

    private fun isPreviewMode(): Boolean {
        return userId != null
    }

    private fun isUserCenterMode(): Boolean {
        return userId == null
    }

    override fun setLayoutResource() = R.layout.fragment_user_preview

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserInfoChangedEvent) {
        // Other users' previews ignore this event; only a page showing the current user reloads.
        if (isUserSelf()) {
            getUserInfo()
        }
    }

    override fun onTimeout() {
        super.onTimeout()
        // The error layout's retry button calls lazyLoad through the listener set in initView.
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).showErrorLayout()
    }

    override fun onNoNetwork() {
        super.onNoNetwork()
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).showErrorLayout()
    }

    override fun onResourceNotFound() {
        // Only preview mode leaves the screen; the center page stays after the toast.
        ToastHelper.show("未找到用户信息")
        if (isPreviewMode()) {
            activity?.onBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BuildRelationshipEvent) {
        // Reloads the profile and invalidates the cached info provider entry for this id, so other
        // screens fetch it again.
        if (event.userId == userId) {
            getUserInfo()
            UserInfoProvider.get().invalidateUser(userId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BuyVipSuccessEvent) {
        // Both dialogs are closed before reloading, so the refreshed profile is shown without them
        // on top.
        dismissFloatedDialog()
        getUserInfo()
    }

    private fun dismissFloatedDialog() {
        permissionDialog?.dismiss()
        joinVipDialog?.dismiss()
    }
    override fun onResume() {
        super.onResume()
        if (isUserCenterMode()) {
            // Center mode re-renders from UserManager's current user on every resume, without a
            // network request.
            onGetUserInfo(UserManager.instance().user, false)
        }
    }

    override fun isLightMode(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendDeletedEvent) {
        // Finishing the host activity happens only when previewing the friend who was deleted; the
        // center page ignores this event.
        if (isPreviewMode() && event.friendId == userId) {
            activity?.finish()
        }
    }
}
