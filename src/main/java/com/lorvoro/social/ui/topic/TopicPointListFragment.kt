/*
 * Shows a paged list of topic points, either the general feed or one user's points filtered by an
 * optional topic type, with praise, delete and comment actions on each row. init reads the
 * arguments set by newInstance. initView hands the same topicPointItems list to PageHelper and to
 * the adapter, and wires the refresh and state layouts. lazyLoad, refresh and load-more all go
 * through getTopicList to the presenter, whose reply comes back in onGetTopicList and is handed to
 * PageHelper before the adapter is notified. EventBus handlers, live between onAttach and
 * onDetach, refresh the list after a post and remove deleted items.
 */
package com.lorvoro.social.ui.topic

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoro.social.R
import com.lorvoro.social.bean.user.UserBean
import com.lorvoro.social.events.TopicPointDeletedEvent
import com.lorvoro.social.events.TopicPointPostedEvent
import com.lorvoro.social.kotlin.support.alert
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.kotlin.support.isSelf
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemCommentListener
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemDeleteListener
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemPriseListener
import com.lorvoro.social.ui.topic.adapter.TopicItemHolder
import com.lorvoro.social.ui.topic.adapter.TopicPointListAdapter
import com.lorvoro.social.ui.topic.bean.TopicPointItem
import com.lorvoro.social.ui.topic.components.TopicContract
import com.lorvoro.social.ui.topic.components.TopicPointListPresenter
import com.lorvoro.social.widgets.CommentDialog
import com.lorvoro.social.widgets.PageHelper
import com.shuyu.gsyvideoplayer.GSYVideoManager
import kotlinx.android.synthetic.main.fragment_topic_point_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpFragment

class TopicPointListFragment() : BaseMvpFragment<TopicContract.TopicPointListView, TopicPointListPresenter>(), TopicContract.TopicPointListView {

    private var userId: String? = null
    private var topicTypeId: String? = null
    /**
     * Bottom padding in dp. initView converts it with dip2px and uses it only for the
     * RecyclerView's bottom edge.
     */
    private var paddingSize: Int = 0

    override fun createPresenter(): TopicPointListPresenter {
        return TopicPointListPresenter()
    }

    override fun init() {
        super.init()
        // With no arguments, as with the no-arg constructor, userId stays null and the fragment
        // behaves as the general feed.
        arguments?.let {
            userId = it.getString("userId")
            topicTypeId = it.getString("topicTypeId")
            paddingSize = it.getInt("paddingSize", 0);
        }
    }

    override fun setLayoutResource() = R.layout.fragment_topic_point_list

    override fun initData() {
    }

    override fun initView() {

        // Left, top and right padding keep their layout values. Only the bottom is replaced.
        recyclerView.setPadding(recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight, dip2px(paddingSize))

        // PageHelper and the adapter are both given this one list object, so it must exist before
        // either is set up.
        topicPointItems = mutableListOf();
        pageHelper = PageHelper.inject(this);
        pageHelper.setDataList(topicPointItems)
        pageHelper.setupRefreshLayout(refreshLayout)
        pageHelper.setupDataStateLayout(stateLayout)

        // The error layout appears only while the page counter is 1. For later pages the condition
        // returns false.
        pageHelper.setShowErrorLayoutCondition(object :PageHelper.ShowErrorLayoutCondition{
            override fun needShowError(): Boolean = pageHelper.page==1

        })

        // Retrying goes through lazyLoad so the loading layout shows before the request, unlike
        // refresh and load-more.
        pageHelper.setOnTryAgainListener { this.lazyLoad() }
        pageHelper.setOnRefreshListener { getTopicList() }
        pageHelper.setOnLoadMoreListener { getTopicList() }

        val adapter = TopicPointListAdapter(topicPointItems)
        recyclerView.adapter = adapter;

        adapter.setOnItemPriseListener(object : OnItemPriseListener< TopicPointItem>{
            override fun onItemPraise(position: Int, item: TopicPointItem, holder: ViewHolder) {
                // The callback gets the resulting praised state. Only the clicked holder is
                // rebound, and only if it is a TopicItemHolder, so the adapter is not notified.
                presenter.praiseTopicPoint(item.topicTakeId, object : Callback1<Boolean>{
                    override fun callback(praised: Boolean) {
                        item.isPraised = praised

                        if(holder is TopicItemHolder){
                            holder.bindData(item)
                        }
                    }
                })
            }
        })

        adapter.setOnItemDeleteListener(object : OnItemDeleteListener<TopicPointItem>{
            override fun onItemDelete(position: Int, item: TopicPointItem, holder: ViewHolder) {
                // After confirmation the event is posted from the delete callback. The row is
                // removed only when onEvent(TopicPointDeletedEvent) handles it, which also reaches
                // any other registered instance showing that item.
                alert(context!!, message = "确认删除?") {
                    presenter.deleteTopicPoint(item.topicTakeId,  object : Callback1<Boolean>{
                        override fun callback(success: Boolean) {
                            EventBus.getDefault().post(TopicPointDeletedEvent(item.topicTakeId))
                        }
                    })
                }
            }
        })

        adapter.setOnItemCommentListener(object : OnItemCommentListener<TopicPointItem>{
            override fun onItemComment(position: Int, item: TopicPointItem, holder: ViewHolder) {
                CommentDialog.Builder(context!!).setListener(object : CommentDialog.OnButtonClickListener{
                    override fun onConfirm(editText: EditText, dialog: Dialog) {
                        // The dialog closes before the request is sent, so the entered text is
                        // read from the EditText after dismissal.
                        dialog.dismiss()
                        presenter.commentTopicPoint(item.topicTakeId, editText.text.toString(), object : Callback1<Boolean>{
                            override fun callback(success: Boolean) {
                                // The count is raised locally rather than reloaded, and the row is
                                // redrawn by rebinding its holder.
                                item.increaseCommentCount()
                                if(holder is TopicItemHolder){
                                    holder.bindData(item)
                                }
                            }
                        })
                    }
                }).show()
            }
        })

        // Stored in the property so onGetTopicList and onGetRecommendUsers can reach it. Those
        // callbacks need this assignment to have run first.
        this.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun lazyLoad() {
        stateLayout.showLoadingLayout()
        getTopicList()
    }

    /**
     * A non-null userId selects the per-user request, passing topicTypeId even when null. Both
     * requests use PageHelper's current page.
     */
    private fun getTopicList() {
        if (userId != null) {
            presenter.getTopicPointListByUserId(userId!!,topicTypeId, pageHelper.page)
        } else {
            presenter.getTopicPointList(pageHelper.page)
        }
    }

    override fun onGetTopicList(pointItems: List<TopicPointItem>?) {
        pageHelper.handleResultData(pointItems, object : PageHelper.OnHandleCompletedCallback {
            override fun onHandleCompleted() {
                adapter.notifyDataSetChanged()
            }
        })
        // Recommended users are requested only for the general feed, once after every page result.
        if (userId == null) {
            presenter.getRecommendUsers()
        }
    }

    override fun onGetRecommendUsers(users: List<UserBean>) {
        adapter.setRecommendUsers(users)
    }


    /**
     * Set in initView. Touching these lateinit properties earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: TopicPointListAdapter
    private lateinit var pageHelper: PageHelper<TopicPointItem>
    lateinit var topicPointItems: MutableList<TopicPointItem>

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicPointPostedEvent) {
        // A new post triggers a refresh only in the general feed or in the list of the user for
        // whom isSelf holds.
        if (userId == null || userId!!.isSelf()) {
            refreshLayout.autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicPointDeletedEvent) {
        // The list is searched and changed on the main thread, so the index found still points at
        // the same item.
        val index = topicPointItems.indexOfFirst { it.topicTakeId == event.topicTakeId }
        if (index < 0) return
        topicPointItems.removeAt(index)
        // Row 0 of the adapter is the recommended users.
        adapter.notifyItemRemoved(index + 1)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here and unregistering in onDetach limits event delivery to while the
        // fragment is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Pauses GSYVideoManager's playback whenever this fragment pauses.
        GSYVideoManager.onPause()
    }

    companion object {
        /**
         * With the defaults the bundle holds null ids and zero padding, which gives the general
         * feed with no extra bottom space.
         */
        @JvmStatic fun newInstance(userId: String? = null,topicTypeId: String?=null, paddingSize: Int=0): TopicPointListFragment{
            val fragment = TopicPointListFragment()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            bundle.putString("topicTypeId", topicTypeId)
            bundle.putInt("paddingSize", paddingSize)
            fragment.arguments = bundle
            return fragment
        }
    }
}
