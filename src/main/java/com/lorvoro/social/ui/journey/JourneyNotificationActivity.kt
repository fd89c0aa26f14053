/*
 * Shows a paged list of like and comment notifications, with pull-to-refresh, load-more and a
 * clear-all action. init creates one shared list and hands it to pageHelper, and initView hands
 * the same list to the adapter. initView therefore needs init to have run first, or the lateinit
 * read fails. initData shows the loading state and asks the presenter for a page. The presenter
 * answers through onGetNotifications, or through onClearNotifications after a clear.
 */
package com.lorvoro.social.ui.journey

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.elapsedTime
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.text.span.VerticalAlignImageSpan
import com.lorvoro.social.ui.home.home3.bean.NotificationItem
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.ui.journey.components.JourneyContract
import com.lorvoro.social.ui.journey.components.JourneyNotificationPresenter
import com.lorvoro.social.widgets.PageHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.widgets.DataStateLayout

class JourneyNotificationActivity :
    BaseMvpActivity<JourneyContract.JourneyNotificationView, JourneyNotificationPresenter>(),
    JourneyContract.JourneyNotificationView {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, JourneyNotificationActivity::class.java))
        }
    }

    /**
     * The single list that both pageHelper and the adapter read. Reassigning it after init would
     * leave them pointing at different lists.
     */
    lateinit var notificationList: MutableList<NotificationItem>

    lateinit var adapter: FastAdapter<NotificationItem>

    lateinit var pageHelper: PageHelper<NotificationItem>

    override fun setContentLayoutRes(): Int = R.layout.activity_journey_notification

    override fun createPresenter(): JourneyNotificationPresenter = JourneyNotificationPresenter()

    override fun init() {
        super.init()

        notificationList = mutableListOf()

        pageHelper = PageHelper.inject<NotificationItem>(this).apply{
            setDataList(notificationList)

            setupDataStateLayout(findViewById(R.id.stateLayout))

            setupRefreshLayout(findViewById(R.id.refreshLayout))

            this.setOnRefreshListener(object :PageHelper.OnRefreshListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Refresh and load-more both call the same request. The only difference
                    // between them is the value of pageHelper.page at the moment of the call.
                    getNotification()
                }

            })

            this.setOnLoadMoreListener(object :PageHelper.OnLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getNotification()
                }

            })

            this.setOnTryAgainListener(object :PageHelper.OnTryAgainListener{
                override fun onTryAgain() {
                    // Goes through initData rather than getNotification, so the loading layout is
                    // shown again before the retry.
                    initData()
                }

            })

            this.setShowEmptyLayoutCondition(object :PageHelper.ShowEmptyLayoutCondition{
                override fun needShowEmpty(): Boolean {
                    // Returns true only while page is 1. An empty result on any later page
                    // therefore does not ask for the empty layout.
                    return  page == 1
                }

            })
        }


    }


    override fun initView() {
          adapter = object :FastAdapter<NotificationItem>(this,notificationList,R.layout.item_friend_circle_notification){
              override fun onHolderCreated(holder: ViewHolder) {
                  holder.itemView.setOnClickListener {
                      val notification = notificationList[holder.adapterPosition]
                      // ACTION_COMMENT is a comment and takes its moment id from comment;
                      // ACTION_PRAISE is a like and takes it from journeyItemBean. Any other action
                      // does nothing on click.
                      if (notification.action == NotificationItem.ACTION_COMMENT){//评论
                          JourneyDetailActivity.start(context, notification.comment.momentId)
                      }else if(notification.action == NotificationItem.ACTION_PRAISE){//点赞
                          JourneyDetailActivity.start(context, notification.journeyItemBean.momentId)
                      }
                  }
              }

              override fun onBindHolderData(holder: ViewHolder, position: Int, notification: NotificationItem) {
                  // Called on every bind, before any of the item's fields are read below.
                  notification.resolveResources()
                  holder.image(R.id.ivAvatar, QImageLoader.getAvatarUrl(notification.fromUserAvatar))
                  holder.text(R.id.tvName, notification.fromUserNickname)
                  if (notification.action == NotificationItem.ACTION_PRAISE){
                      // The text ends in two spaces. The span below covers only the final one,
                      // from length - 1 to length, so the like icon takes that character's place.
                      // For example, a 12-character string gets the image on index 11, one space
                      // after the colon.
                      val content = elapsedTime(notification.createTime) + " 点赞了:  "
                      val spanString = SpannableString(content)
                      spanString.setSpan(
                          VerticalAlignImageSpan(context,
                              R.mipmap.ic_q_like
                          ),spanString.length - 1,spanString.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                      holder.text(R.id.tvContent,spanString)
                  }else if(notification.action == NotificationItem.ACTION_COMMENT){
                      val comment = notification.comment
                      val content = elapsedTime(notification.createTime) + " 评论了: " + comment.content
                      holder.text(R.id.tvContent,content)
                  }

              }

          }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // Clearing always passes through the confirmation dialog in clearNotifications first.
        findViewById<TextView>(R.id.tvClear).setOnClickListener{
            clearNotifications()
        }
    }

    override fun initData() {
        findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        getNotification()
    }

    private fun getNotification(){
        // Nothing here changes the page number. The request is sent for whatever pageHelper.page
        // holds at the time of the call.
        presenter.getNotifications(pageHelper.page)
    }

    override fun onGetNotifications(notifications: List<NotificationItem>) {
        // The adapter is notified only once pageHelper reports that it has finished handling the
        // result. It redraws from the same shared list.
        pageHelper.handleResultData(notifications,object :PageHelper.OnHandleCompletedCallback{
            override fun onHandleCompleted() {
                adapter.notifyDataSetChanged()
            }

        })
    }

    override fun onClearNotifications() {
        // Nothing is removed from the list locally. Instead, an immediate refresh is started with
        // a delay of 0 on the layout that was given to pageHelper in init.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh(0)
    }

    private fun clearNotifications(){
        QAlertDialog.Builder(this)
            .setContent("确认清空所有通知?")
            .setPositiveButton{
                // The dialog is dismissed before the request is sent. Nothing is cleared unless
                // the positive button is pressed.
                it.dismiss()
                presenter.clearNotifications()
            }.show()
    }
}
