/*
 * Shows one journey, looked up by the id in the launching Intent, as a header row followed by a
 * paged list of comments. initView wires PageHelper, the adapter's action listeners and the
 * comment bar. initData shows the loading state and asks the presenter for the detail;
 * onGetJourneyDetail then stores journeyItem, sets the header and starts comment loading, and
 * onGetComments passes each page to PageHelper. Praise, comment, reply and delete go through the
 * presenter, and on success the comments list and adapter are updated locally. journeyItem stays
 * null until the detail arrives, and praise, comment and delete do nothing while it is null.
 */
package com.lorvoro.social.ui.journey

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Html
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvoro.social.R
import com.lorvoro.social.events.JourneyItemDeletedEvent
import com.lorvoro.social.kotlin.support.checkEmpty
import com.lorvoro.social.kotlin.support.doWithServiceVip
import com.lorvoro.social.kotlin.support.isSelf
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.circle.bean.CircleComment
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemCommentListener
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemDeleteListener
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemPriseListener
import com.lorvoro.social.ui.home.home3.dialog.AgreementDialog
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.ui.journey.adapter.JourneyDetailAdapter
import com.lorvoro.social.ui.journey.bean.JourneyItem
import com.lorvoro.social.ui.journey.components.JourneyContract
import com.lorvoro.social.ui.journey.components.JourneyDetailPresenter
import com.lorvoro.social.widgets.CommentDialog
import com.lorvoro.social.widgets.PageHelper

import kotlinx.android.synthetic.main.activity_journey_detail.*

import org.greenrobot.eventbus.EventBus
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ToastHelper

class JourneyDetailActivity : BaseMvpActivity<JourneyContract.JourneyDetailView,JourneyDetailPresenter>(),JourneyContract.JourneyDetailView{

    lateinit var pageHelper: PageHelper<CircleComment>
    /**
     * The same list object is given to pageHelper and to the adapter, so adding to it here (as
     * comment and replay do) changes what the adapter shows once it is notified.
     */
    lateinit var comments: MutableList<CircleComment>
    lateinit var adapter: JourneyDetailAdapter
    /**
     * Set only in initView when the intent is present; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var momentId: String
    /**
     * Null until onGetJourneyDetail runs; the error-layout condition below reads it.
     */
    var journeyItem: JourneyItem? = null

    override fun createPresenter(): JourneyDetailPresenter {
        return JourneyDetailPresenter()
    }
    
    override fun setContentLayoutRes(): Int {
        return R.layout.activity_journey_detail
    }

    override fun initView() {
        if (intent!=null) {
            // The key must match the one start() writes.
            momentId = intent.getStringExtra("momentId")
        }

        comments = ArrayList()
        pageHelper = PageHelper.inject(this)
        pageHelper.setDataList(comments)
        pageHelper.setupDataStateLayout(stateLayout)
        pageHelper.setupRefreshLayout(refreshLayout)
        pageHelper.setOnRefreshListener{
            loadComments()
        }
        pageHelper.setOnLoadMoreListener{
            loadComments()
        }
        // The error layout applies only while the header journey has not loaded; the empty layout
        // is never used, even with zero comments.
        pageHelper.setShowErrorLayoutCondition { journeyItem==null }
        pageHelper.setShowEmptyLayoutCondition { false }
        // Try again reruns the whole detail load, not just the comment page.
        pageHelper.setOnTryAgainListener {
            initData()
        }

        adapter = JourneyDetailAdapter(this,comments)
        adapter.setOnItemPriseListener(object : OnItemPriseListener<JourneyItem>{
            override fun onItemPraise(position: Int, item: JourneyItem?, holder: ViewHolder) {
                praise()
            }
        })
        adapter.setOnItemCommentListener(object : OnItemCommentListener<JourneyItem>{
            override fun onItemComment(position: Int, item: JourneyItem?, holder: ViewHolder) {
                doWithServiceVip {
                    comment()
                }
            }
        })
        adapter.setOnReplayUserListener(object :JourneyDetailAdapter.OnReplayUserListener{
            override fun onReplayListener(position: Int, comment: CircleComment) {
                doWithServiceVip {
                    replay(comment)
                }
            }
        })
        adapter.setOnItemDeleteListener(object : OnItemDeleteListener<JourneyItem>{
            override fun onItemDelete(position: Int, item: JourneyItem?, holder: ViewHolder) {
                delete()
            }
        })
        recyclerView.adapter = adapter
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.adapter = adapter
        llComment.setOnClickListener {
            doWithServiceVip {
                comment()
            }
        }

    }
    /**
     * Remembers the agreement dialog's checkbox, so once it is true, later praises skip the
     * dialog; it lives only as long as this activity instance.
     */
    var isCheck = false
    /**
     * Assumes journeyItem is loaded. On success it bumps the praise count and redraws adapter
     * position 0, the header row; the Boolean result is ignored.
     */
    private fun performPraiseAction() {
        presenter.supportMoment(journeyItem!!.momentId, object : Callback1<Boolean> {
            override fun callback(it: Boolean) {
                journeyItem!!.increasePraiseCount()
                adapter.notifyItemChanged(0)
            }
            
        })
        
    }

    override fun initData() {
        // The loading layout stays until onGetJourneyDetail switches to content.
        stateLayout.showLoadingLayout()
        getJourneyDetail()

        
    }

    private fun getJourneyDetail() {
        presenter.getJourneyDetail(momentId)
    }

    override fun onGetJourneyDetail(itemBean: JourneyItem) {
        stateLayout.showContentLayout()
        journeyItem = itemBean
        adapter.setHeaderData (journeyItem)
        // Comments are requested only after the detail arrives, so the first page always follows a
        // set header.
        loadComments()
        
    }

    private fun loadComments() {
        // Refresh and load-more both land here and differ only in the page number PageHelper
        // holds.
        presenter.getComments(pageHelper.page,momentId)
    }

    override fun onGetComments(comments: List<CircleComment>?) {
        // The page may be null; the adapter is redrawn only after PageHelper reports it has
        // handled the result.
        pageHelper.handleResultData(comments, object : PageHelper.OnHandleCompletedCallback {
            override fun onHandleCompleted() {
                adapter.notifyDataSetChanged()
            }

        })
        
    }
    
    private fun praise() {
        if (journeyItem!=null) {
            // Praising your own journey is refused before any dialog or request.
            if (isSelf(journeyItem!!.userId)) {
                ToastHelper.show("不能给自己点赞")
                return
            }
            if (isCheck) {
                performPraiseAction()
            } else {
                AgreementDialog.Builder(this)
                    .setTitle("点赞行程")
                    .setContent(Html.fromHtml("点赞行程需要消耗<b>${ServerConfigData.supportIntegral}${ServerConfigData.integralName}</b>，赞过的行程还可以重复点赞"))
                    .setCallback { dialog, check ->
                        dialog.dismiss()
                        // The checkbox value is stored before praising, so it takes effect from
                        // the next tap.
                        isCheck = check
                        performPraiseAction()
                    }
                    .show()
            }
        }
    }
    internal fun comment(){
        if (journeyItem!=null) {
            if (isSelf(journeyItem!!.userId)) {
                ToastHelper.show("不能评论自己")
                return
            }
            // The non-null local copy is captured by the dialog listener, so the callback does not
            // need !! on the property.
            val journeyItem = journeyItem!!
            CommentDialog.Builder(this)
                .setHintText("发送给" + journeyItem?.nickname)
                .setButtonText("发送")
                .setListener(object: CommentDialog.OnButtonClickListener {
                    override fun onConfirm(editText: EditText, dialog: Dialog) {
                        val content = editText.text.toString()
                        // If checkEmpty reports the text as empty, nothing is sent and the dialog
                        // stays open; unlike replay, the text is not trimmed.
                        if(checkEmpty(content,"请输入")) return
                        presenter.commentMoment(journeyItem.momentId,null,content,object : Callback1<String> {
                            override fun callback(it: String) {
                                // Builds a local comment from the typed text and the string the
                                // presenter returned, with no reply target, so the list updates
                                // without reloading.
                                val comment = CircleComment.fakeComment(momentId,content,it,null,null)
                                comments.add(0,comment)
                                // The item goes in at list index 0 but adapter position 1, because
                                // position 0 is the header row.
                                adapter.notifyItemInserted(1)
                                // The dialog closes only after the request succeeds.
                                dialog.dismiss()
                            }

                        })
                    }

                })
                .show()
        }
    }
    
    internal fun replay(commentItemBean: CircleComment){
        CommentDialog.Builder(this)
            .setHintText("回复"+commentItemBean.nickname)
            .setButtonText("发送")
            .setListener(object : CommentDialog.OnButtonClickListener{
                override fun onConfirm(editText: EditText, dialog: Dialog) {
                    val content = editText.text.toString().trim()
                    if(checkEmpty(content,"请输入")) return
                    // Passing the parent commentId makes this a reply rather than a top-level
                    // comment.
                    presenter.commentMoment(commentItemBean.momentId,commentItemBean.commentId,content,object : Callback1<String> {
                        override fun callback(it: String) {
                            // The fake comment records the replied-to user's id and nickname.
                            val comment = CircleComment.fakeComment(momentId,content,it,commentItemBean.userId,commentItemBean.nickname)
                            comments.add(0,comment)
                            adapter.notifyItemInserted(1)
                        }

                    })
                    // Unlike comment(), the dialog closes right after the request is sent,
                    // whatever its outcome.
                    dialog.dismiss()
                }

            })
            .show()
    }
    
    private fun delete() {
        if (journeyItem!=null) {
            QAlertDialog.Builder(this)
                .setTitle("删除行程")
                .setContent("确认删除行程？")
                .setPositiveButton {
                    // The confirmation dialog closes before the request is made.
                    it.dismiss()
                    presenter.removeMoment(journeyItem!!.momentId,object : Callback1<Boolean> {
                        override fun callback(it: Boolean) {
                            // Posts the deleted id on the default EventBus, then closes this
                            // screen.
                            EventBus.getDefault().post(JourneyItemDeletedEvent(journeyItem!!.momentId))
                            finish()
                        }

                    })
                }.show()
        }
    }
    
    companion object {
        /**
         * Lets Java callers use JourneyDetailActivity.start(...) without going through Companion.
         */
        @JvmStatic
        fun start(context: Context,momentId: String) {
            val intent = Intent(context, JourneyDetailActivity::class.java)
            // initView reads this extra back into momentId.
            intent.putExtra("momentId",momentId)
            context.startActivity(intent)
        }
    }
}
