/*
 * Shows the user's chat conversations in a pull-to-refresh swipe list, with open, pin and delete
 * actions on each row. initView builds the adapter over conversationList, which
 * getConversationList later fills from ConversationManager. lazyLoad, pull-to-refresh, a
 * successful pin toggle and a RefreshConversationEvent each start a full reload. timeStamp is the
 * paging cursor shared by these loads, and the fragment stays on the default EventBus while it is
 * attached.
 */
package com.lorvoro.social.ui.home.home4

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvoro.social.R
import com.lorvoro.social.manager.im.ConversationManager
import com.lorvoro.social.manager.im.events.RefreshConversationEvent
import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.interfaces.Callback
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.home.home4.adapter.SessionAdapter
import com.lorvoro.social.ui.home.home4.components.HomeContract
import com.lorvoro.social.ui.home.home4.components.SessionPresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tubb.smrv.SwipeMenuRecyclerView

import io.rong.imkit.model.UIConversation
import io.rong.imlib.model.Conversation

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.widgets.DataStateLayout

class SessionFragment : BaseMvpFragment<HomeContract.SessionView, SessionPresenter>(), HomeContract.SessionView {

    /**
     * Paging cursor passed to getConversations; zero asks for the list from the start and makes
     * the callback replace the list instead of appending to it.
     */
    var timeStamp=0L
    /**
     * This same list instance is given to the adapter, so loads change it in place and then call
     * notifyDataSetChanged.
     */
    lateinit var conversationList:MutableList<Conversation>
    var adapter:SessionAdapter?=null

    companion object {
        @JvmStatic
        fun newInstance() = SessionFragment().apply {}
    }

    override fun createPresenter(): SessionPresenter = SessionPresenter()

    override fun setLayoutResource(): Int = R.layout.fragment_session

    override fun initView() {
        // The header is closed at once, so the list reloads without a visible spinner.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                it.closeHeaderOrFooter()
                getConversationList(true)
            }
        });

        setupSessionList()
    }

    /**
     * First load of the list, always from the start.
     */
    override fun lazyLoad() {
        getConversationList(true)
    }

    override fun initData() {
    }

    private fun setupSessionList(){
        conversationList=ArrayList()
        view!!.findViewById<SwipeMenuRecyclerView>(R.id.recyclerView).layoutManager= LinearLayoutManager(context)
        adapter= SessionAdapter(conversationList)
        view!!.findViewById<SwipeMenuRecyclerView>(R.id.recyclerView).adapter=adapter
        adapter?.setConversationClickCallback (object : SessionAdapter.ConversationClickCallback{
            override fun onConversationClick(conversation:Conversation) {
                // The chat opens only if privateChatCheck calls back; a detached fragment has no
                // context and throws here.
                UserPermissionChecker.get().privateChatCheck(context?:throw  NullPointerException(),object :Callback{
                    override fun callback() {
                        // Wraps the conversation to read the type, target id and title that
                        // openConversation needs.
                        val uiConversation = UIConversation.obtain(context,conversation, false);
                        ConversationManager.get().openConversation(context?:throw  NullPointerException(), uiConversation.conversationType, uiConversation.conversationTargetId, uiConversation.uiConversationTitle, null)
                    }
                })
            }
        })

        adapter?.setSetTopCallback (object : SessionAdapter.SetTopCallback{
            override fun onSetTop(conversation: Conversation) {
                // Sends the opposite of the current isTop, and reloads only on success so the
                // pinned order is shown.
                ConversationManager.get().setConversationTop(conversation,!conversation.isTop,object:Callback1<Boolean>{
                    override fun callback(o: Boolean) {
                        if(o){
                            getConversationList(true)
                        }
                    }

                })
            }

        })

        adapter?.setDeleteCallback (object : SessionAdapter.DeleteCallback{
            override fun onDelete(conversation: Conversation) {
                // The result is ignored, and this callback does not reload the list.
                ConversationManager.get().removeConversation(conversation,object:Callback1<Boolean>{
                    override fun callback(o: Boolean) {

                    }

                })
            }

        })
    }

    internal fun getConversationList(isRefresh:Boolean){

        executeSafely {

             // A refresh resets the cursor so the callback clears the list and starts over.
             if(isRefresh){
                 timeStamp=0L
             }

            ConversationManager.get().getConversations(timeStamp,object :Callback1<List<Conversation>>{
                override fun callback(it: List<Conversation>) {
                    // With cursor 0 the old rows are dropped and replaced. With a nonzero cursor
                    // the rows are appended and the cursor moves to the sentTime of the last row
                    // returned.
                    if(timeStamp==0L){
                        conversationList.clear()
                    }else{
                        timeStamp=it.last().sentTime
                    }
                    conversationList.addAll(it)
                    adapter?.notifyDataSetChanged()

                    // The empty state shows only for a first page with no results. An empty later
                    // page keeps the content view.
                    if(timeStamp==0L&&it.size==0){
                        view!!.findViewById<DataStateLayout>(R.id.stateLayout).showEmptyLayout()
                    }else{
                        view!!.findViewById<DataStateLayout>(R.id.stateLayout).showContentLayout()
                    }

                }

            })
        }
    }

    /**
     * Delivered on the main thread, so the reload can touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshConversationEvent) {
        getConversationList(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach and unregistered in onDetach, so events arrive only while the
        // fragment is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }
}
