/*
 * Shows one topic point with its paged comments and lets the user praise, comment on, reply to or
 * delete it. initData asks the presenter for the point, and onGetTopicPoint stores it in item,
 * gives it to the adapter and only then requests comments. Refresh and load-more both re-request
 * comments for pageHelper.page, and onGetComments hands each page to PageHelper. New comments and
 * replies are sent through the presenter and then inserted locally at the head of commentList,
 * with no reload. takeId must be set before initData or any comment request runs, since both read
 * it.
 */
package com.lorvoro.social.ui.topic.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoro.social.R
import com.lorvoro.social.events.TopicPointDeletedEvent
import com.lorvoro.social.kotlin.support.alert
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.interfaces.Callback
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemCommentListener
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemDeleteListener
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemPriseListener
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnReplayUserListener
import com.lorvoro.social.ui.topic.bean.TopicComment
import com.lorvoro.social.ui.topic.bean.TopicPointItem
import com.lorvoro.social.ui.topic.components.TopicContract
import com.lorvoro.social.ui.topic.components.TopicPointDetailPresenter
import com.lorvoro.social.widgets.CommentDialog
import com.lorvoro.social.widgets.EmptyChecker
import com.lorvoro.social.widgets.PageHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ToastHelper
import org.torletor.core.widgets.DataStateLayout

class TopicPointDetailActivity : BaseMvpActivity<TopicContract.TopicPointDetailView, TopicPointDetailPresenter>(),
        TopicContract.TopicPointDetailView {

    /**
     * Stays null until onGetTopicPoint; praise, comment and delete do nothing while it is null,
     * and the error layout depends on it.
     */
    private var item: TopicPointItem? = null
    /**
     * Read from the intent extra written by start; the !! there throws if the extra is missing.
     */
    private lateinit var takeId: String
    private lateinit var pageHelper: PageHelper<TopicComment>
    /**
     * The same list instance goes to PageHelper and to the adapter, so page results and locally
     * inserted comments appear in the adapter once it is notified.
     */
    private lateinit var commentList: MutableList<TopicComment>
    private lateinit var adapter: TopicPointDetailAdapter

    override fun init() {
        super.init()
        takeId = intent.getStringExtra("takeId")!!
    }

    override fun createPresenter(): TopicPointDetailPresenter {
        return TopicPointDetailPresenter()
    }

    override fun initView() {
        setupDataStateLayout()
        setupRecyclerView()
        // Passes no view holder, so after a successful comment the header row is refreshed by
        // adapter position 0 instead of being rebound.
        findViewById<LinearLayout>(R.id.llComment).setOnClickListener { comment(null) }
    }

    private fun setupDataStateLayout() {
        commentList = ArrayList<TopicComment>()
        pageHelper = PageHelper.inject<TopicComment>(this).apply {
            setDataList(commentList)
            setupRefreshLayout(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            setupDataStateLayout(findViewById<DataStateLayout>(R.id.stateLayout))
            setOnTryAgainListener { initData() }
            // The error layout is shown only while no point has loaded, and the empty-layout
            // condition is always false.
            setShowErrorLayoutCondition{item == null}
            setShowEmptyLayoutCondition { false }
            // Refresh and load-more make the same request and differ only in the page number that
            // PageHelper holds.
            setOnRefreshListener{
                getCommentList()
            }
            setOnLoadMoreListener {
                getCommentList()
            }
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = TopicPointDetailAdapter(commentList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Header-row callbacks are typed with TopicPointItem, while the reply callback below is
        // typed with TopicComment for comment rows.
        adapter.setOnItemCommentListener(object : OnItemCommentListener<TopicPointItem>{
            override fun onItemComment(pos: Int, user: TopicPointItem?, viewHolder: ViewHolder?) {
                comment(viewHolder)
            }
        })

        adapter.setOnItemPriseListener(object : OnItemPriseListener<TopicPointItem>{
            override fun onItemPraise(pos: Int, user: TopicPointItem?, viewHolder: ViewHolder) {
                praise(viewHolder)
            }
        })

        adapter.setOnItemDeleteListener(object : OnItemDeleteListener<TopicPointItem>{
            override fun onItemDelete(pos: Int, user: TopicPointItem?, viewHolder: ViewHolder?) {
                delete()
            }
        })

        adapter.setOnReplayUserListener(object : OnReplayUserListener<TopicComment>{
            override fun onReplyUser(pos: Int, user: TopicComment, viewHolder: ViewHolder?) {
                replyToUser(user)
            }
        })
    }

    override fun initData() {
        findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        // The comment list is not requested here; onGetTopicPoint starts it after the point
        // arrives.
        presenter.getTopicPoint(takeId)
    }

    override fun onGetTopicPoint(topicPoint: TopicPointItem) {
        item = topicPoint
        findViewById<DataStateLayout>(R.id.stateLayout).showContentLayout()
        adapter.setTopicPoint(topicPoint)
        // Chaining the first comment request here means item is already set when comments come
        // back.
        getCommentList()
    }

    private fun getCommentList() {
        presenter.getComments(takeId, pageHelper.page)
    }

    override fun onGetComments(comments: MutableList<TopicComment>) {
        // PageHelper handles the page against the list given in setDataList, and the lambda then
        // redraws every row.
        pageHelper.handleResultData(comments){ adapter.notifyDataSetChanged() }
    }

    private fun praise(viewHolder: ViewHolder) {
        item?.let {topic ->
            presenter.praiseTopicPoint(topic.topicTakeId){
                // The callback value is the new praise state; the row is rebound only when the
                // holder is the header's TopicItemHolder.
                item!!.setPraised(it)
                if (viewHolder is TopicItemHolder) {
                    viewHolder.bindData(item)
                }
            }
        }
    }

    private fun comment(viewHolder: ViewHolder?) {
        item?.let {topic ->
            if (UserManager.instance().isSelf(topic.userId)) {
                ToastHelper.show("不能给自己评论")
                return
            }
            CommentDialog.Builder(context)
                    .setHintText("发送给${topic.nickname}")
                    .setButtonText("发送")
                    .setListener(object : CommentDialog.OnButtonClickListener {
                        override fun onConfirm(editText: EditText, dialog: Dialog) {
                            // Dismissing the dialog, checking the text and sending all happen only
                            // inside this permission check's callback.
                            UserPermissionChecker.get().momentCommentCheck(this@TopicPointDetailActivity,object : Callback{
                                override fun callback() {
                                    dialog.dismiss()
                                    val content = editText.text.toString().trim()
                                    // Blank input stops here, after the dialog has already been
                                    // dismissed.
                                    if (EmptyChecker.isEmpty(content, "请输入")) {
                                        return
                                    }
                                    presenter.commentTopicPoint(item!!.topicTakeId, null, content) {
                                        // The comment is built locally from the presenter's
                                        // callback value instead of fetching the list again.
                                        val topicComment = TopicComment.fakeComment(takeId, content, it, null, null)
                                        commentList.add(0, topicComment)
                                        // Adapter position is list index plus one, because the
                                        // header takes position 0; the new comment at list index 0
                                        // is therefore row 1.
                                        adapter.notifyItemInserted(1)
                                        item!!.commentCount++
                                        if (viewHolder == null) {
                                            // With no holder, which is the case for the bottom
                                            // comment bar, the header is refreshed by position so
                                            // the new comment count shows.
                                            adapter.notifyItemChanged(0)
                                        }else {
                                            if (viewHolder is TopicItemHolder) {
                                                viewHolder.bindData(item)
                                            }
                                        }

                                    }
                                }
                            })
                        }
                    })
                    .show()

        }
    }
    private fun replyToUser(user : TopicComment) {
        CommentDialog.Builder(context)
                .setHintText("回复"+ user.nickname)
                .setButtonText("发送")
                .setListener(object : CommentDialog.OnButtonClickListener {
                    override fun onConfirm(editText: EditText, dialog: Dialog) {
                        // Unlike comment, this path has no self check and no permission check
                        // before sending.
                        dialog.dismiss()
                        val content = editText.text.toString().trim()
                        if (EmptyChecker.isEmpty(content, "请输入")) {
                            return
                        }

                        // Passing the replied comment's commentId as the second argument marks
                        // this as a reply rather than a top-level comment.
                        getPresenter().commentTopicPoint(user.topicTakeId, user.commentId, content) {
                            // The count is raised here, but the header row is not notified, so the
                            // shown count may stay unchanged until it is next bound.
                            item!!.increaseCommentCount()

                            val comment = TopicComment.fakeComment(takeId , content ,it ,
                                    user.userId , user.nickname)
                            commentList.add(0, comment)
                            adapter.notifyItemInserted(1)

                        }


                    }
                })
                .show()
    }

    private fun delete() {
        item?.let { takePoint ->
            alert(this, "删除动态", "确认删除动态?") {
                // Only after the presenter reports success is the deletion broadcast with takeId
                // and the screen closed.
                presenter.deleteTopicPoint(item!!.topicTakeId) {
                    EventBus.getDefault().post(TopicPointDeletedEvent(takeId))
                    finish()
                }

            }
        }
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_topic_point_detail
    }

    companion object {
        /**
         * 启动TopicPointDetailActivity
         */
        @JvmStatic
        fun start(context: Context, takeId: String) {
            // The extra key must match the one read in init.
            val starter = Intent(context, TopicPointDetailActivity::class.java)
            starter.putExtra("takeId", takeId)
            context.startActivity(starter)
        }
    }
}
