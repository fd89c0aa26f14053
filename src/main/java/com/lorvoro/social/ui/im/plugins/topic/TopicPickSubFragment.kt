/*
 * Lists one topic category's topics for a user in a horizontal RecyclerView, paged through
 * PageHelper. Clicking an item passes its UserTopic to the TopicPickCallback of the context this
 * fragment is attached to. lazyLoad shows loading and requests the page that PageHelper tracks.
 * Results go through pageHelper.handleResultData, which then triggers an adapter refresh.
 */
package com.lorvoro.social.ui.im.plugins.topic

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration
import com.lorvoro.social.ui.im.bean.UserTopic
import com.lorvoro.social.ui.im.components.IMContract
import com.lorvoro.social.ui.im.components.TopicPickSubPresenter
import com.lorvoro.social.ui.im.interfaces.TopicPickCallback
import com.lorvoro.social.widgets.PageHelper

import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.widgets.DataStateLayout

/**
 * 显示话题
 */
class TopicPickSubFragment :
    BaseMvpFragment<IMContract.TopicPickSubView, TopicPickSubPresenter>(),
    IMContract.TopicPickSubView {

    /**
     * Set in onAttach and cleared in onDetach; clicks use ?. so they do nothing while it is null.
     */
    var callback: TopicPickCallback? = null
    /**
     * May be null; it is passed to the presenter unchanged.
     */
    private var topicTypeId: String? = null
    private lateinit var userId: String

    override fun createPresenter(): TopicPickSubPresenter {
        return TopicPickSubPresenter()
    }

    override fun init() {
        super.init()
        arguments?.let {
            // The key is "user_id", matching newInstance here, not the "userId" key used by
            // TopicPickFragment.
            userId = it.getString("user_id")!!
            topicTypeId = it.getString("topicTypeId")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast targets the attaching context, so the host activity must implement
        // TopicPickCallback or attaching throws ClassCastException.
        callback = context as TopicPickCallback
    }

    private lateinit var topics: MutableList<UserTopic>
    private lateinit var adapter: FastAdapter<UserTopic>
    private lateinit var pageHelper: PageHelper<UserTopic>

    override fun initView() {
        // A fresh list on each initView; this one instance is given to both the adapter and
        // PageHelper.setDataList.
        topics = ArrayList()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(
                LinearSpaceItemDecoration(
                    0, dip2px(
                        10f
                    ), 0, false
                )
            )
        adapter = object :
            FastAdapter<UserTopic>(context, topics, R.layout.item_topic_pick) {
            override fun onHolderCreated(holder: ViewHolder) {
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // adapterPosition can be NO_POSITION while the item is being removed or
                        // laid out, and indexing with -1 would fail.
                        val pos = holder.adapterPosition
                        if (pos == RecyclerView.NO_POSITION) return
                        callback?.onTopicPickCallback(dataList[pos])
                    }
                })
            }

            override fun onBindHolderData(holder: ViewHolder, pos: Int, data: UserTopic) {
                // Wraps the topic in hash marks, e.g. "travel" shows as "#travel#".
                holder.text(R.id.topic, "#${data.topic}#")
                holder.text(R.id.content, data.content)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        pageHelper = PageHelper(this)
        pageHelper.setDataList(topics)
        pageHelper.setupDataStateLayout(requireView().findViewById<DataStateLayout>(R.id.stateLayout))
        // Retry goes through lazyLoad, so the loading layout is shown again.
        pageHelper.setOnTryAgainListener(object : PageHelper.OnTryAgainListener {
            override fun onTryAgain() {
                lazyLoad()
            }
        })
    }

    override fun lazyLoad() {
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        getUserTakeTopic()
    }

    private fun getUserTakeTopic() {
        // The page number comes from PageHelper, so which page is fetched depends on its state.
        presenter.getUserTakeTopic(
            userId,
            topicTypeId,
            pageHelper.page,
        )
    }

    /**
     * A null or empty list is passed to PageHelper as is, and the adapter is refreshed only from
     * its completion callback.
     */
    override fun onGetUserTakeTopic(topics: List<UserTopic>?) {
        pageHelper.handleResultData(
            topics,
            object : PageHelper.OnHandleCompletedCallback {
                override fun onHandleCompleted() {
                    adapter.notifyDataSetChanged()
                }
            })
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun initData() {

    }

    override fun setLayoutResource(): Int {
        return R.layout.fragment_topic_pick_sub
    }

    companion object {
        @JvmStatic
        fun newInstance(userId: String, topicTypeId: String?) =
            TopicPickSubFragment().apply {
                // A null topicTypeId is stored as null, and getString in init returns null for it.
                arguments = Bundle().apply {
                    putString("user_id", userId)
                    putString("topicTypeId", topicTypeId)
                }
            }
    }
}
