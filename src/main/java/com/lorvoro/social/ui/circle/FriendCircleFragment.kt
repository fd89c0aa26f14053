/*
 * Shows a paged list of friend-circle moments in one of three modes, chosen by the "user_id"
 * argument: the current user's own moments, one given user's moments, or everyone's. initView
 * hands a single mutable list to both PageHelper and the adapter. Refresh, load-more and try-again
 * then all lead into getFriendCircleList, which picks the presenter request from the mode and the
 * current page, and results come back through onGetFriendCircleList. Praise, comment and delete go
 * through the presenter. Their success callbacks change the item in place and rebind its holder.
 * EventBus delivery runs from onAttach to onDetach, so a posted moment refreshes the all-users
 * list and a deleted one is removed from every attached instance.
 */
package com.lorvoro.social.ui.circle

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoro.social.R
import com.lorvoro.social.events.FriendCircleDeletedEvent
import com.lorvoro.social.events.FriendCirclePostedEvent
import com.lorvoro.social.kotlin.support.alert
import com.lorvoro.social.kotlin.support.fastClickDetect
import com.lorvoro.social.kotlin.support.isEmpty
import com.lorvoro.social.kotlin.support.isSelf
import com.lorvoro.social.kotlin.support.removeFirstNotifying
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.circle.adapters.FriendCircleAdapter
import com.lorvoro.social.ui.circle.adapters.FriendCircleHolder
import com.lorvoro.social.ui.circle.bean.FriendCircleItem
import com.lorvoro.social.ui.circle.components.FriendCircleChildPresenter
import com.lorvoro.social.ui.circle.components.FriendCircleContract
import com.lorvoro.social.ui.home.home3.adapter.FriendCircleVideoHelper
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemCommentListener
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemDeleteListener
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemPriseListener
import com.lorvoro.social.ui.home.home3.dialog.AgreementDialog
import com.lorvoro.social.widgets.CommentDialog
import com.lorvoro.social.widgets.EmptyChecker
import com.lorvoro.social.widgets.PageHelper
import com.shuyu.gsyvideoplayer.GSYVideoManager
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.fragment_friend_circle.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.BaseActivity
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.tools.ToastHelper

/**
 * 朋友圈Fragment
 */
class FriendCircleFragment : BaseMvpFragment<FriendCircleContract.FriendCircleChildView, FriendCircleChildPresenter>(), FriendCircleContract.FriendCircleChildView {

    private lateinit var adapter: FriendCircleAdapter
    /**
     * PageHelper and the adapter share this one instance, so it must be changed in place and never
     * reassigned after initView.
     */
    private lateinit var circleItemItems: MutableList<FriendCircleItem>
    private lateinit var pageHelper: PageHelper<FriendCircleItem>
    /**
     * Once the agreement dialog returns true, later praises skip the dialog for the lifetime of
     * this fragment instance. The choice is not stored anywhere else here.
     */
    private var isCheck = false
    /**
     * This stays null for browseAll, which sets no arguments.
     */
    private var userId: String? = null // 账号ID

    companion object {

        /**
         *  浏览自己的动态
         */
        @JvmStatic
        fun browseMySelf(): FriendCircleFragment {
            // Own-moments mode has no flag of its own. It is recognised later because this id
            // passes the isSelf check.
            val fragment = FriendCircleFragment()
            val manager = UserManager.instance()
            fragment.arguments = createBundle(manager.user.userId)
            return fragment
        }

        /**
         *   浏览所有人的动态
         */
        @JvmStatic
        fun browseAll(): FriendCircleFragment {
            return FriendCircleFragment()
        }

        /**
         *   浏览指定用户的动态
         */
        @JvmStatic
        fun browseUser(userId: String): FriendCircleFragment {
            val fragment = FriendCircleFragment()
            fragment.arguments = createBundle(userId)
            return fragment
        }

        /**
         * The "user_id" key must match the one read in onCreate.
         */
        @JvmStatic
        fun createBundle(userId: String?): Bundle {
            val bundle = Bundle()
            bundle.putString("user_id", userId)
            return bundle
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getString with a default returns "" when the key is missing or was stored as
            // null, so createBundle(null) also ends up as "".
            userId = it.getString("user_id", "")
        }
    }

    /**
     * 创建Presenter
     */
    override fun createPresenter(): FriendCircleChildPresenter {
        return FriendCircleChildPresenter()
    }

    /*
     * 声明Fragment的布局资源
     */
    override fun setLayoutResource(): Int {
        return R.layout.fragment_friend_circle
    }

    override fun initData() {
    }

    /**
     * 初始化View
     */
    override fun initView() {
        circleItemItems = ArrayList()

        pageHelper = PageHelper.inject(this)
        pageHelper.setDataList(circleItemItems)
        pageHelper.setupRefreshLayout(refreshLayout)
        pageHelper.setupDataStateLayout(stateLayout)

        // The error layout is shown only while on page 1, so a failed load-more leaves the rows
        // that are already shown in place.
        pageHelper.setShowErrorLayoutCondition({ pageHelper.page == 1 })
        // Try-again goes through lazyLoad so the loading layout appears before the request.
        pageHelper.setOnTryAgainListener { lazyLoad() }
        // Refresh and load-more call the same method. Which page is fetched depends only on
        // pageHelper.page at call time.
        pageHelper.setOnRefreshListener { getFriendCircleList() }
        pageHelper.setOnLoadMoreListener { getFriendCircleList() }

        recyclerView.addOnScrollListener(FriendCircleVideoHelper(activity as BaseActivity, "friend_circle_video"))

        adapter = FriendCircleAdapter(circleItemItems, 0).apply {
            recyclerView.adapter = this
            setOnItemCommentListener(OnItemCommentListener { view, item, holder -> comment(item, holder) })
            // fastClickDetect wraps only praise, not comment or delete.
            setOnItemPriseListener(OnItemPriseListener { view, item, holder -> fastClickDetect { praise(item, holder) } })
            // Only the moment id is passed on. The position is ignored, and removal later finds
            // the item by id.
            setOnItemDeleteListener(OnItemDeleteListener { position, item, holder -> deleteMoment(item.momentId) })
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * 加载数据
     */
    override fun lazyLoad() {
        stateLayout.showLoadingLayout()
        getFriendCircleList()
    }

    /**
     *   获取朋友圈列表
     */
    private fun getFriendCircleList() {
        // The three checks together cover every userId value in this order (self, otherwise
        // non-empty, otherwise empty), so exactly one request is sent.
        if (isUserSelf()) {
            presenter.getMyMomonts(pageHelper.page)
        } else {
            if (isSpecifiedUser()) {
                presenter.getUserMomonts(userId, pageHelper.page)
            } else {
                if (isAllUser()) {
                    presenter.getFriendCircleList(pageHelper.page)
                }
            }
        }
    }

    /**
     * 获得朋友圈列表
     */
    override fun onGetFriendCircleList(items: List<FriendCircleItem>?) {
        // The possibly-null result goes to PageHelper, and the adapter is redrawn in full
        // afterwards through the callback.
        pageHelper.handleResultData(items) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 点赞
     */
    private fun praise(item: FriendCircleItem, holder: ViewHolder) {
        // Ownership is checked before any dialog, so no confirmation is shown for one's own
        // moment.
        if (UserManager.instance().isSelf(item.userId)) {
            ToastHelper.show("不能给自己点赞")
        } else {
            if (isCheck) {
                performPraiseAction(item, holder)
            } else {
                // This throws if the fragment is not attached when praise is tapped.
                val context = context!!
                AgreementDialog.Builder(context).setTitle("点赞动态")
                        .setContent(Html.fromHtml("点赞动态需要消耗<b>" + ServerConfigData.supportIntegral + ServerConfigData.integralName + "</b>，赞过的动态还可以重复点赞"))
                        .setCallback { dialog: Dialog, isCheck: Boolean ->
                            dialog.dismiss()
                            // The lambda parameter shadows the field, so the qualified this is
                            // needed. If the box is left unchecked, isCheck stays false and the
                            // dialog shows again on the next praise.
                            this@FriendCircleFragment.isCheck = isCheck
                            performPraiseAction(item, holder)
                        }.show()
            }
        }
    }

    private fun performPraiseAction(item: FriendCircleItem, holder: ViewHolder) {
        // The count rises by one only in the success callback, locally, without reloading. Only
        // the text views are rebound, and only when the holder is a FriendCircleHolder.
        presenter.supportMoment(item.momentId, Callback1 {
            item.increasePraiseCount()
            if (holder is FriendCircleHolder) {
                holder.bindTextData(item)
            }
        })
    }

    /**
     * 评论
     */
    private fun comment(item: FriendCircleItem, holder: ViewHolder) {
        // Own moments are rejected before the dialog opens.
        if (item.isSelf()) {
            ToastHelper.show("不能给自己评论")
        } else {
            CommentDialog.Builder(context).setHintText("发送给" + item.nickname).setButtonText("发送")
                    .setListener(object : CommentDialog.OnButtonClickListener {
                        override fun onConfirm(editText: EditText, dialog: Dialog) {
                            // The dialog is dismissed before the content check, so blank input
                            // still closes it and the typed text is lost. Trimming makes
                            // whitespace-only input count as blank.
                            dialog.dismiss()
                            val content = editText.text.toString().trim()
                            if (EmptyChecker.isEmpty(content, "请输入")) {
                                return
                            }
                            (presenter as FriendCircleChildPresenter).commentMoment(item.momentId, content, Callback1 {
                                // As with praise, the comment count is raised locally once the
                                // presenter reports success.
                                item.increaseCommentCount()
                                if (holder is FriendCircleHolder) {
                                    holder.bindTextData(item)
                                }
                            })
                        }
                    }).show()
        }
    }

    /**
     * 删除动态
     */
    private fun deleteMoment(itemId: String) {
        val context = context!!
        // The presenter is asked to remove the moment only after the user confirms. The result
        // comes back through onMomentDeleted.
        context.alert("删除动态", "确认删除动态?") { presenter.removeMoment(itemId) }
    }

    /**
     * Removes the moment by the id the presenter echoes back; the event posted afterwards also
     * reaches this fragment, but by then the item is gone and the lookup finds nothing.
     */
    override fun onMomentDeleted(momentId: String) {
        circleItemItems.removeFirstNotifying(adapter) { it.momentId == momentId }
        // Other attached instances that show the same moment, such as the all-users list, remove
        // their copy through the deletion onEvent.
        EventBus.getDefault().post(FriendCircleDeletedEvent(momentId))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendCirclePostedEvent) {
        // Subscription starts in onAttach, before the view exists, so the view check keeps
        // refreshLayout from being used without a layout. Only the all-users mode reloads on a new
        // post.
        if (isAllUser() && view != null) {
            refreshLayout.autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendCircleDeletedEvent) {
        // A moment id that is not in the list is simply skipped by the lookup.
        circleItemItems.removeFirstNotifying(adapter) { it.momentId == event.momentId }
    }

    /**
     * 浏览的是自己的动态
     */
    private fun isUserSelf(): Boolean {
        return userId.isSelf()
    }

    /**
     * 浏览的是指定用户的动态
     */
    private fun isSpecifiedUser(): Boolean {
        return !userId.isEmpty() && !isUserSelf()
    }

    /**
     * 浏览的是所有人的动态
     */
    private fun isAllUser(): Boolean {
        return userId.isEmpty()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here and unregistering in onDetach keeps delivery paired with attachment
        // rather than with the view lifecycle.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        // Shared video playback pauses whenever this fragment pauses.
        GSYVideoManager.onPause()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }
}
