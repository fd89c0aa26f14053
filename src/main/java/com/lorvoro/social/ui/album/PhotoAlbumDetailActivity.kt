/*
 * Shows one album moment's detail screen: a header row holding the album, followed by a paged list
 * of comments. initData asks the presenter for the detail by momentId, and onGetAlbumDetail stores
 * photoAlbum, hands it to the adapter as header data, then requests comments. onGetComments passes
 * each page through PageHelper into commentList, which the adapter shares. Adapter row actions
 * (comment, reply, praise, delete, subscribe) open dialogs before calling the presenter, and their
 * callbacks patch local state, such as inserting a placeholder comment or bumping the praise
 * count, instead of reloading everything.
 */
package com.lorvoro.social.ui.album

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Html
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.checkEmpty
import com.lorvoro.social.kotlin.support.doWithServiceVip
import com.lorvoro.social.kotlin.support.isSelf
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.interfaces.Callback
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.album.adapter.PhotoDetailAlbumAdapter
import com.lorvoro.social.ui.album.bean.PhotoAlbum
import com.lorvoro.social.ui.album.components.AlbumContract
import com.lorvoro.social.ui.album.components.PhotoAlbumDetailPresenter
import com.lorvoro.social.ui.album.tools.PhotoAlbumUtils
import com.lorvoro.social.ui.album.widgets.PhotoAlbumSubscribeDialog
import com.lorvoro.social.ui.circle.bean.CircleComment
import com.lorvoro.social.ui.home.home3.dialog.AgreementDialog
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.widgets.CommentDialog
import com.lorvoro.social.widgets.EmptyChecker
import com.lorvoro.social.widgets.PageHelper
import com.lorvoro.social.events.PhotoAlbumItemDeletedEvent

import kotlinx.android.synthetic.main.activity_photo_album_detail.*
import org.greenrobot.eventbus.EventBus
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ToastHelper

/**
 * Describe 相册详情
 */
class PhotoAlbumDetailActivity : BaseMvpActivity<AlbumContract.PhotoAlbumDetailView, PhotoAlbumDetailPresenter>(),
    AlbumContract.PhotoAlbumDetailView {
    /**
     * Built over commentList in initView; the album is attached later through setHeaderData.
     */
    lateinit var adapter: PhotoDetailAlbumAdapter
    /**
     * Read by every presenter call here; it comes from the extra that start() puts into the
     * intent.
     */
    lateinit var momentId: String
    /**
     * Stays null until onGetAlbumDetail runs, so subscribe, praise, comment and removeAlbum return
     * early until then, and PageHelper shows its error layout.
     */
    var photoAlbum: PhotoAlbum? = null
    /**
     * Holds the checkbox result of the praise agreement dialog; once true, later praises on this
     * screen skip the dialog.
     */
    var isChecked = false
    /**
     * This same list instance is given to PageHelper and the adapter, so placeholder comments
     * added here show up in both.
     */
    lateinit var commentList: MutableList<CircleComment>
    lateinit var pageHelper: PageHelper<CircleComment>
    override fun init() {
        super.init()
        if (intent != null) {
            momentId = intent.getStringExtra("momentId")
        }
    }

    override fun createPresenter() : PhotoAlbumDetailPresenter{
        return PhotoAlbumDetailPresenter()
    }

    override fun initView() {
        commentList = mutableListOf()
        // Refresh and load-more both fetch comments at pageHelper.page, while try-again reruns
        // initData to reload the whole detail. The empty layout is never shown, and the error
        // layout is shown only while no album is loaded.
        pageHelper = PageHelper.inject(this)
        pageHelper.setDataList(commentList)
        pageHelper.setupDataStateLayout(stateLayout)
        pageHelper.setupRefreshLayout(refreshLayout)
        pageHelper.setOnRefreshListener { getCommentList() }
        pageHelper.setOnLoadMoreListener { getCommentList() }
        pageHelper.setOnTryAgainListener { initData() }
        pageHelper.setShowErrorLayoutCondition { photoAlbum == null }
        pageHelper.setShowEmptyLayoutCondition { false }

        adapter = PhotoDetailAlbumAdapter(commentList)
        adapter.setOnItemCommentListener { _, _, _ -> comment() }
        // Replies pass through doWithServiceVip before the reply dialog opens; the other row
        // actions do not.
        adapter.setOnReplayUserListener { _, comment: CircleComment -> doWithServiceVip(this@PhotoAlbumDetailActivity) { replayComment(comment) } }
        adapter.setOnItemPriseListener { _, _, _ -> praise() }
        adapter.setOnItemDeleteListener { _, _, _ -> removeAlbum() }
        adapter.setOnSubscribeListener { position, _ -> subscribe(position) }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        llComment.setOnClickListener { comment() }
    }

    private fun subscribe(position: Int) {
        if (photoAlbum == null) return
        UserPermissionChecker.get().subscribeAlbumCheck(this, object : Callback {
            override fun callback() {
                // The subscribe dialog is built only inside the permission checker's callback. Its
                // confirm button dismisses the dialog and subscribes, and success comes back
                // through onSubscribeSuccess.
                PhotoAlbumSubscribeDialog.Builder(context!!)
                    .setContent(getSubscribeIntroduce(photoAlbum!!))
                    .setInfo(photoAlbum!!)
                    .setCallback { dialog: Dialog ->
                        dialog.dismiss()
                        presenter.subscribeAlbum(momentId)
                    }
                    .show()
            }
        })
    }

    private fun getSubscribeIntroduce(album: PhotoAlbum): CharSequence {
        // When the album has no subscibeIntroduce, the fixed default text is returned instead.
        val introduce = album.subscibeIntroduce
        if (introduce == null)
            return "订阅我的精选写真，就可以观看我的所有精选写真了定期更新，还有定制功能哦"
        return introduce
    }

    private fun praise() {
        if (photoAlbum == null) return

        if (isSelf(photoAlbum!!.userId)) {
            ToastHelper.show("不能给自己点赞")
            return
        }

        // The first praise shows a dialog with the cost, supportIntegral followed by integralName.
        // Confirming praises regardless of the checkbox, but a ticked box sets isChecked, so the
        // next praise goes straight to performPraiseAction.
        if (isChecked) {
            performPraiseAction()
        } else {
            AgreementDialog.Builder(this)
                .setTitle("点赞精选写真")
                .setContent(Html.fromHtml("点赞精选写真需要消耗<b>${ServerConfigData.supportIntegral}${ServerConfigData.integralName}</b>，赞过的精选写真还可以重复点赞"))
                .setCallback { dialog: Dialog, isChecked: Boolean ->
                    this.isChecked = isChecked
                    dialog.dismiss()
                    performPraiseAction() }
                .show()
        }
    }

    private fun comment() {
        if (photoAlbum == null) return

        if (isSelf(photoAlbum!!.userId)) {
            ToastHelper.show("不能评论自己")
            return
        }

        CommentDialog.Builder(this)
            .setHintText("发送给${photoAlbum!!.nickname}")
            .setButtonText("发送")
            .setListener(object : CommentDialog.OnButtonClickListener {
                override fun onConfirm(editText: EditText, dialog: Dialog) {
                    UserPermissionChecker.get().momentCommentCheck(this@PhotoAlbumDetailActivity, object : Callback {
                        override fun callback() {
                            // Input is trimmed, so whitespace-only text counts as empty; when
                            // checkEmpty returns true nothing is sent and the dialog stays open.
                            val content = editText.text.toString().trim()
                            if (checkEmpty(content, "请输入评论内容")) return
                            //在本地插入一条临时评论，不重新获取评论列表
                            presenter.commentMoment(null, content, momentId, object : Callback1<String> {
                                override fun callback(commentId: String) {
                                    val fakeComment = CircleComment.fakeComment(momentId, content, commentId, null, null)
                                    commentList.add(0, fakeComment)
                                    adapter.notifyItemInserted(1)
                                }
                            })
                            // The dialog closes as soon as the request is sent, without waiting
                            // for its result.
                            dialog.dismiss()
                        }
                    })
                }
            })
            .show()
    }

    private fun replayComment(comment: CircleComment) {
        CommentDialog.Builder(context)
            .setHintText("回复${comment.nickname}")
            .setButtonText("发送")
            .setListener(object : CommentDialog.OnButtonClickListener {
                override fun onConfirm(editText: EditText, dialog: Dialog) {
                    // Unlike comment(), this dialog closes before the empty check, so blank input
                    // closes it without sending anything.
                    dialog.dismiss()
                    val content = editText.text.toString().trim()
                    if (EmptyChecker.isEmpty(content, "请输入")) return
                    //在本地插入一条临时回复，不重新获取评论列表
                    presenter.commentMoment(comment.commentId, content, comment.momentId, object : Callback1<String> {
                        override fun callback(commentId: String) {
                            val fakeComment = CircleComment.fakeComment(momentId, content, commentId, comment.userId, comment.nickname)
                            commentList.add(0, fakeComment)
                            adapter.notifyItemInserted(1)
                        }
                    })
                }
            })
            .show()
    }

    private fun removeAlbum() {
        if (photoAlbum == null) return
        QAlertDialog.Builder(this)
            .setTitle("删除精选写真")
            .setContent("确认删除精选写真？")
            .setPositiveButton{ dialog: Dialog ->
                dialog.dismiss()
                // The request uses the loaded album's momentId, while the event posted below
                // carries the screen's momentId; then the screen finishes.
                presenter.removeAlbum(photoAlbum!!.momentId, object : Callback1<Boolean> {
                    override fun callback(it: Boolean) {
                        EventBus.getDefault().post(PhotoAlbumItemDeletedEvent(momentId))
                        finish()
                    }
                })
            }
            .show()
    }

    private fun performPraiseAction() {
        presenter.supportMoment(momentId, object : Callback1<Boolean> {
            override fun callback(it: Boolean) {
                // The praise is counted locally and only header row 0 is redrawn; the detail is
                // not fetched again.
                photoAlbum!!.increasePraiseCount()
                adapter.notifyItemChanged(0)
            }
        })
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_photo_album_detail
    }

    override fun initData() {
        // The loading layout stays up until onGetAlbumDetail switches to the content.
        stateLayout.showLoadingLayout()
        presenter.getAlbumDetail(momentId)
    }

    /**
     * Runs for the first load, for try-again and after subscribing, and each run also requests
     * comments for the current page.
     */
    override fun onGetAlbumDetail(album: PhotoAlbum) {
        stateLayout.showContentLayout()
        photoAlbum = album
        adapter.setHeaderData(photoAlbum)
        getCommentList()
    }

    private fun getCommentList() {
        presenter.getComments(pageHelper.page, momentId)
    }

    override fun onSubscribeSuccess() {
        // Refetching the detail updates the header after subscribing, and through onGetAlbumDetail
        // it reloads the comments as well.
        presenter.getAlbumDetail(momentId)
        PhotoAlbumUtils.showToast()
    }

    override fun onGetComments(comments: List<CircleComment>?) {
        // PageHelper merges the page into commentList and decides which state layout to show; the
        // whole adapter is redrawn once it finishes.
        pageHelper.handleResultData(comments, object : PageHelper.OnHandleCompletedCallback {
            override fun onHandleCompleted() {
                adapter.notifyDataSetChanged()
            }
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context, momentId: String) {
            // Puts the required momentId extra that init reads back.
            val intent = Intent(context, PhotoAlbumDetailActivity::class.java)
            intent.putExtra("momentId", momentId)
            context.startActivity(intent)
        }
    }
}
