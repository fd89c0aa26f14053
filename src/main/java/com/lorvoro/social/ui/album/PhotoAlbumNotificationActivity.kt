/*
 * Shows a paged list of notifications about the user's album moments and lets the user open the
 * related moment or clear them all. Each row is either a comment or a like. The activity asks the
 * presenter for a page, and PageHelper handles refresh, load-more, the state layouts and the page
 * number. Results come back through onGetNotifications into PageHelper, which was given
 * notificationList. Clearing goes through a confirm dialog to the presenter, whose callback starts
 * a refresh. A moment-deleted event from EventBus prunes matching rows, and the activity is
 * registered on EventBus only between onCreate and onDestroy.
 */
package com.lorvoro.social.ui.album

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvoro.social.R
import com.lorvoro.social.events.PhotoAlbumItemDeletedEvent
import com.lorvoro.social.kotlin.support.doAsync
import com.lorvoro.social.kotlin.support.elapsedTime
import com.lorvoro.social.kotlin.support.uiThread
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.text.span.VerticalAlignImageSpan
import com.lorvoro.social.ui.album.components.AlbumContract
import com.lorvoro.social.ui.album.components.PhotoAlbumNotificationPresenter
import com.lorvoro.social.ui.home.home3.bean.NotificationItem
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.widgets.PageHelper

import kotlinx.android.synthetic.main.activity_photo_album_notification.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity

class PhotoAlbumNotificationActivity : BaseMvpActivity<AlbumContract.PhotoAlbumNotificationView, PhotoAlbumNotificationPresenter>(), AlbumContract.PhotoAlbumNotificationView {

    /**
     * Created once in initView and handed to both PageHelper and the adapter. The click handler
     * and the event handler also read and change this same instance.
     */
    private lateinit var notificationList: MutableList<NotificationItem>
    private lateinit var adapter: FastAdapter<NotificationItem>

    private lateinit var pageHelper: PageHelper<NotificationItem>

    companion object {
        // Launches the screen with no extras; it needs nothing passed in.
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PhotoAlbumNotificationActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): PhotoAlbumNotificationPresenter {
        return PhotoAlbumNotificationPresenter()
    }

    /**
     * Refresh and load-more both call getNotifications with pageHelper.page, so the page requested
     * is whatever PageHelper holds when its listener fires. Try-again goes through initData so the
     * loading layout shows first.
     */
    override fun initView() {
        tvClear.setOnClickListener {
            clearNotifications()
        }
        // The list must exist before setDataList and before the adapter is built, since both take
        // it.
        notificationList = mutableListOf()
        pageHelper = PageHelper.inject(this)
        pageHelper.setDataList(notificationList)
        pageHelper.setupRefreshLayout(refreshLayout)
        pageHelper.setupDataStateLayout(stateLayout)
        pageHelper.setOnRefreshListener {
            getNotifications()
        }
        pageHelper.setOnLoadMoreListener {
            getNotifications()
        }
        pageHelper.setOnTryAgainListener {
            initData()
        }
        // The error layout is allowed only while page is 1; for any later page this condition
        // returns false.
        pageHelper.setShowErrorLayoutCondition {
            pageHelper.page == 1
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = object : FastAdapter<NotificationItem>(this, notificationList, R.layout.item_friend_circle_notification) {
            override fun onHolderCreated(holder: ViewHolder) {
                holder.itemView.setOnClickListener {
                    // The position is read at click time, not bind time, so rows removed later by
                    // the event handler do not shift a click onto the wrong item.
                    val notification = notificationList[holder.adapterPosition]
                    // ACTION_COMMENT opens the moment of the comment and ACTION_PRAISE the moment
                    // of the like. Any other action does nothing on click.
                    if (notification.action == NotificationItem.ACTION_COMMENT) {
                        PhotoAlbumDetailActivity.start(context, notification.comment.momentId)
                    } else if (notification.action == NotificationItem.ACTION_PRAISE) {
                        PhotoAlbumDetailActivity.start(context, notification.photoAlbum.momentId)
                    }
                }
            }

            override fun onBindHolderData(holder: ViewHolder, position: Int, notification: NotificationItem) {
                // Parses the item's content before its comment or photoAlbum is read below.
                notification.resolveResources()
                holder.image(R.id.ivAvatar, QImageLoader.getAvatarUrl(notification.fromUserAvatar))
                holder.text(R.id.tvName, notification.fromUserNickname)
                if (notification.action == NotificationItem.ACTION_COMMENT) {
                    val commentItem = notification.comment
                    // Comment rows show the elapsed time, a fixed label and the comment text in
                    // one line.
                    holder.text(R.id.tvCommentContent, elapsedTime(notification.createTime) + " 评论了: " + commentItem.content)
                } else if (notification.action == NotificationItem.ACTION_PRAISE) {
                    // The string ends in two spaces because the last character is covered by the
                    // like icon below, which leaves one space between the label and the icon.
                    val spannableString = SpannableString(elapsedTime(notification.createTime) + " 点赞了:  ")
                    val imageSpan = VerticalAlignImageSpan(context, R.mipmap.ic_q_like)
                    // The span covers only the final character: for a string of length 12 it spans
                    // index 11 to 12.
                    spannableString.setSpan(imageSpan, spannableString.length - 1, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    holder.text(R.id.tvCommentContent, spannableString)
                }
            }
        }
        recyclerView.adapter = adapter
    }

    /**
     * Shows the loading layout, then requests the current page.
     */
    override fun initData() {
        stateLayout.showLoadingLayout()
        getNotifications()
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_photo_album_notification
    }

    private fun getNotifications() {
        presenter.getNotifications(pageHelper.page)
    }

    override fun onGetNotifications(notifications: MutableList<NotificationItem>) {
        // The adapter is refreshed inside the callback that PageHelper runs after it has handled
        // the page result.
        pageHelper.handleResultData(notifications) {
            adapter.notifyDataSetChanged()
        }
    }

    private fun clearNotifications() {
        QAlertDialog.Builder(this)
                .setContent("确认清空所有通知?")
                .setPositiveButton {
                    it.dismiss()
                    // The dialog is dismissed before the presenter call, and nothing is cleared
                    // unless the positive button is pressed.
                    presenter.clearNotifications()
                }.show()
    }

    override fun onClearNotifications() {
        // Starts a refresh at once, so the list reloads after the presenter reports the clear.
        refreshLayout.autoRefresh(0)
    }

    /**
     * Runs on the main thread, so the snapshot is taken on the same thread that later changes the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: PhotoAlbumItemDeletedEvent) {
        // Drop notifications that refer to the deleted moment
        val snapshot = notificationList.toList()
        doAsync {
            // The scan runs over a copy and only collects matches; the shared list is changed on
            // the main thread.
            val removed = mutableListOf<NotificationItem>()
            val iterator = snapshot.iterator()
            while (iterator.hasNext()) {
                val notificationItem = iterator.next()
                // Rows never bound have not parsed their content yet.
                notificationItem.resolveResources()
                // Likes match on the liked moment's id and comments on the commented moment's id,
                // the same ids the click handler opens; items with any other action are never
                // removed.
                when (notificationItem.action) {
                    NotificationItem.ACTION_PRAISE -> {
                        if (event.momentId == notificationItem.photoAlbum?.momentId) {
                            removed.add(notificationItem)
                        }
                    }
                    NotificationItem.ACTION_COMMENT -> {
                        if (event.momentId == notificationItem.comment?.momentId) {
                            removed.add(notificationItem)
                        }
                    }
                }
            }
            uiThread {
                // Rows added to the list after the snapshot was taken are untouched, since only
                // the collected matches are removed.
                notificationList.removeAll(removed)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate so the deleted event can reach this activity while it
        // lives; onDestroy unregisters it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
