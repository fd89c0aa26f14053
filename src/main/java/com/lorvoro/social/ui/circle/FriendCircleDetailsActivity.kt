/*
 * Shows one friend-circle moment with its paged comments, and lets the user praise, comment on,
 * reply to or delete it. The activity is started with a moment id. initData asks the presenter for
 * the moment, onGetMomentById stores it as the list header and requests the first comment page,
 * and onGetComments passes each page through PageHelper into the list shared with the adapter. The
 * adapter's item listeners and the bottom comment bar lead to praise, comment, replyToUser and
 * delete. Their presenter callbacks patch local state, such as counts and locally built comments,
 * instead of reloading. The item field stays null until the moment arrives, and until then praise,
 * comment and delete return early.
 */
package com.lorvoro.social.ui.circle

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Html
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.alert
import com.lorvoro.social.kotlin.support.fastClickDetect
import com.lorvoro.social.events.FriendCircleDeletedEvent
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.interfaces.Callback
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.circle.adapters.FriendCircleDetailsAdapter
import com.lorvoro.social.ui.circle.adapters.FriendCircleHolder
import com.lorvoro.social.ui.circle.bean.CircleComment
import com.lorvoro.social.ui.circle.bean.FriendCircleItem
import com.lorvoro.social.ui.circle.components.FriendCircleContract
import com.lorvoro.social.ui.circle.components.FriendCircleDetailsPresenter
import com.lorvoro.social.ui.home.home3.adapter.FriendCircleVideoHelper
import com.lorvoro.social.ui.home.home3.dialog.AgreementDialog
import com.lorvoro.social.widgets.CommentDialog
import com.lorvoro.social.widgets.EmptyChecker
import com.lorvoro.social.widgets.PageHelper
import com.shuyu.gsyvideoplayer.GSYVideoManager

import kotlinx.android.synthetic.main.activity_friend_circle_details.*

import org.greenrobot.eventbus.EventBus

import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ToastHelper

class FriendCircleDetailsActivity : BaseMvpActivity<FriendCircleContract.FriendCircleDetailsView,
        FriendCircleDetailsPresenter>(),FriendCircleContract.FriendCircleDetailsView{
    /**
     * Read from the intent in init with !!, so starting the activity without the "momentId" extra
     * (only start() sets it) throws.
     */
    private lateinit var momentId:String
    /**
     * Null until onGetMomentById runs; the error-layout condition and the action guards depend on
     * this.
     */
    private var item: FriendCircleItem? = null
    private lateinit var pageHelper: PageHelper<CircleComment>
    /**
     * The same list object is handed to PageHelper and to the adapter, so a page merged by the
     * helper only needs a notify to show.
     */
    private lateinit var commentList:MutableList<CircleComment>
    private lateinit var adapter:FriendCircleDetailsAdapter
    /**
     * Remembers the checkbox from the praise agreement dialog; once true, later praises skip the
     * dialog, and if false the dialog shows again next time.
     */
    private var isCheck = false

    companion object{
        @JvmStatic
        fun start(context:Context,momentId:String){
            val intent = Intent(context,FriendCircleDetailsActivity::class.java)
            intent.putExtra("momentId",momentId)
            context.startActivity(intent)
        }
    }

    override fun init() {
        super.init()
        momentId = intent.getStringExtra("momentId")!!
    }

    override fun createPresenter(): FriendCircleDetailsPresenter {
        return FriendCircleDetailsPresenter()
    }

    override fun initView() {
        setupDataStateLayout()
        setupRecyclerView()
        llComment.setOnClickListener {
            comment(null)
        }
    }

    private fun setupDataStateLayout() {
        commentList = ArrayList()
        val pageHelper = PageHelper.inject<CircleComment>(this)
        pageHelper.setDataList(commentList)
        pageHelper.setupRefreshLayout(refreshLayout)
        pageHelper.setupDataStateLayout(stateLayout)
        pageHelper.setOnTryAgainListener { initData() }
        // The error layout is only wanted while the moment itself failed to load; a failed comment
        // page with the moment present keeps the content.
        pageHelper.setShowErrorLayoutCondition {
            item == null
        }
        // 从不显示空布局
        pageHelper.setShowEmptyLayoutCondition {
            false
        }
        // Refresh and load-more share one request, and the helper's current page number decides
        // which page is fetched.
        pageHelper.setOnRefreshListener { getCommentList() }
        pageHelper.setOnLoadMoreListener { getCommentList() }
        this.pageHelper = pageHelper
    }

    private fun setupRecyclerView(){
        adapter = FriendCircleDetailsAdapter(this, this.commentList)
        // Passing the holder lets the header text (comment count) be rebound in place after a
        // successful comment.
        adapter.setOnItemCommentListener{pos, item, holder -> comment(holder)}
        adapter.setOnItemPriseListener{pos,item,holder->
            // 防止快速点击
            fastClickDetect {
                praise(holder)
            }
        }
        adapter.setOnItemDeleteListener { i, item, holder -> delete() }
        adapter.setOnReplayUserListener { i, comment, holder ->  replyToUser(comment)}
        recyclerView.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
            // 视频播放帮助类
            it.addOnScrollListener(FriendCircleVideoHelper(this,"friend_circle_details_video"))
        }
    }

    override fun initData() {
        // Only the moment is requested here; comments follow from onGetMomentById so the header
        // exists before the list fills.
        stateLayout.showLoadingLayout()
        presenter.getMomentById(momentId)
    }

    /**
     * 点赞
     */
    internal fun praise(holder:ViewHolder) {
        // Ignored until the moment has loaded; the local copy also satisfies smart casting for the
        // checks below.
        val item = item ?: return
        if (item.isSelf()) {
            ToastHelper.show("不能给自己点赞")
            return;
        }
        if(isCheck){
            performPraiseAction(holder)
            return
        }
        AgreementDialog.Builder(context!!).setTitle("点赞动态")
            .setContent(Html.fromHtml("点赞动态需要消耗<b>${ServerConfigData.supportIntegral}${ServerConfigData.integralName}</b>，赞过的动态还可以重复点赞"))
            .setCallback { dialog, isSelected ->
                dialog.dismiss()
                // The dialog's checkbox result is stored before the request, so the next tap goes
                // straight to performPraiseAction when it was ticked.
                isCheck = isSelected
                performPraiseAction(holder)
            }
            .show()
    }

    private fun performPraiseAction(holder: ViewHolder){
        presenter.supportMoment(item!!.momentId, object : Callback1<Boolean>{
            override fun callback(status: Boolean) {
                // Count is bumped locally rather than refetched; the holder, if it is the moment
                // header, redraws its text from the updated item.
                item!!.increasePraiseCount()
                if (holder is FriendCircleHolder) {
                    holder.bindTextData(item)
                }
            }
        })
    }

    /**
     * 评论
     * @param holder ViewHolder
     */
    private fun comment(holder: ViewHolder?) {
        item ?: return
        // Own moments cannot be commented on; the bottom bar and the item listener both pass
        // through this check.
        if(UserManager.instance().isSelf(item!!.userId)){
            ToastHelper.show("不能给自己评论")
            return
        }
        CommentDialog.Builder(context)
            .setHintText("发送给${item!!.nickname}")
            .setButtonText("发送")
            .setListener(object : CommentDialog.OnButtonClickListener {
                override fun onConfirm(editText: EditText, dialog: Dialog) {
                    // The permission check wraps everything, so the dialog stays open until the
                    // check calls back.
                    UserPermissionChecker.get().momentCommentCheck(this@FriendCircleDetailsActivity,object:Callback{
                        override fun callback() {
                            // Dismissed before validation, so an empty input closes the dialog and
                            // only shows the "请输入" prompt.
                            dialog.dismiss()
                            val content = editText.text.toString().trim()
                            if (EmptyChecker.isEmpty(content,"请输入")) {
                                return
                            }
                            presenter.commentMoment(item!!.momentId,null,content,object :Callback1<String>{
                                override fun callback(serialNum: String) {
                                    // 现拼接评论内容
                                    val publishComment = CircleComment.fakeComment(momentId,content,serialNum,null,null)
                                    commentList.add(0,publishComment)
                                    // List index 0 maps to adapter position 1 because position 0
                                    // holds the moment header set via setHeaderData.
                                    adapter.notifyItemInserted(1)
                                    item!!.commentCount ++
                                    if (holder == null) {
                                        // A null holder means the tap came from the bottom bar, so
                                        // the header is refreshed through the adapter instead.
                                        adapter.notifyItemChanged(0)
                                    } else if (holder is FriendCircleHolder) {
                                        holder.bindTextData(item)
                                    }

                                }

                            })
                        }
                    })

                }

            })
            .show()
    }

    /**
     * 评论回复
     */
    private fun replyToUser(comment: CircleComment) {
        CommentDialog.Builder(context)
            .setHintText("回复${comment.nickname}")
            .setButtonText("发送")
            .setListener(object : CommentDialog.OnButtonClickListener {
                override fun onConfirm(editText: EditText, dialog: Dialog) {
                    dialog.dismiss()
                    val content = editText.text.toString().trim()
                    if (EmptyChecker.isEmpty(content,"请输入")) {
                        return
                    }
                    // reply
                    presenter.commentMoment(comment.momentId,comment.commentId,content,object :Callback1<String>{
                        override fun callback(serialNum: String) {
                            // Stores the replied user's id and nickname so the row can show who
                            // was answered; unlike a top-level comment, the header count is left
                            // unchanged.
                            val publishComment = CircleComment.fakeComment(momentId,content,serialNum,comment.userId,comment.nickname)
                            commentList.add(0,publishComment)
                            adapter.notifyItemInserted(1)
                        }
                    })
                }
            })
            .show()
    }

    private fun delete() {
        item?:return
        alert(this@FriendCircleDetailsActivity,"删除动态","确认删除动态?") {
            presenter.removeMoment(item!!.momentId, object : Callback1<Boolean>{
                override fun callback(status: Boolean) {
                    // Other screens receive the deleted id through the event bus before this one
                    // closes.
                    EventBus.getDefault().post(FriendCircleDeletedEvent(momentId))
                    finish()
                }
            })
        }
    }

    override fun onGetMomentById(item: FriendCircleItem) {
        stateLayout.showContentLayout()
        this.item = item
        adapter.setHeaderData(item)
        // Fetches comments only after the header is set, using the helper's page, normally the
        // first on initial load.
        getCommentList()
    }

    private fun getCommentList(){
        presenter.getMomentComments(momentId,pageHelper.page)
    }

    override fun onGetComments(data: MutableList<CircleComment>) {
        pageHelper.handleResultData(data, object : PageHelper.OnHandleCompletedCallback{
            override fun onHandleCompleted() {
                // handleResultData fills the shared commentList, so a full rebind covers both
                // refresh and appended pages.
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Video playback is managed globally by the player manager, so it must be paused
        // explicitly when the screen leaves the foreground.
        GSYVideoManager.onPause()
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_friend_circle_details
    }
}
