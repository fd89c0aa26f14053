/*
 * Shows a paged list of journey moments and lets the user like, comment on and delete them. Each
 * action goes to the presenter, and the list is patched in place when the presenter calls back.
 * Fetched pages reach onGetJourneys, which hands them to pageHelper. pageHelper and the adapter
 * share one journeyItemList instance, so both see every change. Like and comment results update a
 * single row found by momentId, and deletions remove a row and post an event. Bus registration
 * spans onCreate to onDestroy, so release and delete events from other screens reach this
 * fragment.
 */
package com.lorvoro.social.ui.journey

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoro.social.R
import com.lorvoro.social.events.JouneyReleaseEvent
import com.lorvoro.social.events.JourneyItemDeletedEvent
import com.lorvoro.social.kotlin.support.checkEmpty
import com.lorvoro.social.kotlin.support.doWithServiceVip
import com.lorvoro.social.kotlin.support.isSelf
import com.lorvoro.social.kotlin.support.removeFirstNotifying
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.ui.home.home3.dialog.AgreementDialog
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.ui.journey.adapter.JourneyAdapter
import com.lorvoro.social.ui.journey.bean.JourneyItem
import com.lorvoro.social.ui.journey.components.JourneyContract
import com.lorvoro.social.ui.journey.components.JourneyPresenter
import com.lorvoro.social.widgets.CommentDialog
import com.lorvoro.social.widgets.PageHelper
import kotlinx.android.synthetic.main.fragment_home_journey.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.tools.ToastHelper

class HomeJourneyFragment : BaseMvpFragment<JourneyContract.JourneyView, JourneyPresenter>(),
        JourneyContract.JourneyView {

    /**
     * This one instance is given to both pageHelper and the adapter in initView, so it must be
     * mutated in place; assigning a new list would leave one of them holding the old list.
     */
    lateinit var journeyItemList: MutableList<JourneyItem>
    private lateinit var journeyAdapter: JourneyAdapter
    lateinit var pageHelper: PageHelper<JourneyItem>
    /**
     * Holds the confirmation dialog's checkbox result. Once it is true, later likes skip the
     * dialog. It lives only in this fragment instance, so a new instance asks again.
     */
    var isCheck = false

    override fun createPresenter(): JourneyPresenter {
        return JourneyPresenter()
    }

    override fun setLayoutResource(): Int = R.layout.fragment_home_journey

    override fun initData() {

    }

    override fun initView() {
        // Created before pageHelper and the adapter so that both wrap this exact list.
        journeyItemList = ArrayList()
        pageHelper = PageHelper.inject<JourneyItem>(this).apply {
            setDataList(journeyItemList)
            setupDataStateLayout(this@HomeJourneyFragment.stateLayout)
            setupRefreshLayout(this@HomeJourneyFragment.refreshLayout)
            // Refresh and load more share one fetch; the page requested depends only on
            // pageHelper.page at the moment getJourneys runs.
            setOnRefreshListener { getJourneys() }
            setOnLoadMoreListener { getJourneys() }
            setOnTryAgainListener { lazyLoad() }
            // This condition is true only while page is 1: a failure on the first load, but not
            // one while loading page 3.
            setShowErrorLayoutCondition { pageHelper.page == 1 }
        }

        journeyAdapter = JourneyAdapter(context, journeyItemList).apply {
            setOnItemPriseListener { _, item, _ -> praise(item as JourneyItem) }
            setCommentListener { _, item, _ -> comment(item as JourneyItem) }
            setOnItemDeleteListener { _, item, _ -> delete(item.momentId) }
        }
        recyclerView.adapter = journeyAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        ivJourneyRealse.setOnClickListener {
            // Only the release button is gated by doWithServiceVip; the notification button below
            // opens its screen directly.
            doWithServiceVip(it.context) {
                JourneyReleaseActivity.start(it.context)
            }
        }
        ivJourneyNotice.setOnClickListener {
            JourneyNotificationActivity.start(it.context)
        }
    }

    override fun lazyLoad() {
        // The loading layout is shown before the request, and the response path through pageHelper
        // takes over the layout from there.
        stateLayout.showLoadingLayout()
        getJourneys()
    }

    private fun getJourneys() {
        presenter.getJourneys(pageHelper.page)
    }

    private fun praise(journeyItemBean: JourneyItem) {
        // The user's own moments are rejected with a toast before any dialog is shown or request
        // is sent.
        if (isSelf(journeyItemBean.userId)) {
            ToastHelper.show("不能给自己点赞")
            return
        }
        if (isCheck) {
            presenter.supportMoment(journeyItemBean.momentId)
        } else {
            AgreementDialog
                    .Builder(context!!)
                    .setTitle("点赞行程")
                    .setContent(Html.fromHtml("点赞行程需要消耗<b>${ServerConfigData.supportIntegral}${ServerConfigData.integralName}</b>，赞过的行程还可以重复点赞"))
                    .setCallback { dialog, isCheck ->
                        this@HomeJourneyFragment.isCheck = isCheck
                        // The checkbox value is stored before sending. The first like is sent
                        // whatever the box state, and the value only decides whether later likes
                        // show the dialog.
                        presenter.supportMoment(journeyItemBean.momentId)
                        dialog.dismiss()
                    }
                    .show()
        }
    }

    private fun comment(item: JourneyItem) {
        if (isSelf(item.userId)) {
            ToastHelper.show("不能给自己评论")
            return
        }
        CommentDialog.Builder(context)
                .setButtonText("发送")
                .setHintText("发送给${item.nickname}")
                .setListener(object : CommentDialog.OnButtonClickListener {
                    override fun onConfirm(editText: EditText, dialog: Dialog) {
                        // Trimming makes whitespace-only input count as empty. If checkEmpty
                        // returns true, the method returns before dismiss, so the dialog stays
                        // open for another try.
                        val comment: String = editText.text.toString().trim()
                        if (checkEmpty(comment, "请输入")) return
                        presenter.commentMoment(item.momentId, comment)
                        dialog.dismiss()
                    }
                })
                .show()
    }

    private fun delete(momentId: String) {
        QAlertDialog.Builder(context!!)
                .setTitle("删除行程")
                .setContent("确认删除行程?")
                .setPositiveButton {
                    // Only the dialog closes here. The list changes later in onJourneyDeleted,
                    // once the presenter reports the removal.
                    it.dismiss()
                    presenter.removeMoment(momentId)
                }
                .show()
    }

    override fun onGetJourneys(itemBeans: MutableList<JourneyItem>?) {
        // Results are merged into the shared list by pageHelper. The adapter is then refreshed as
        // a whole, because a page may replace or append many rows.
        pageHelper.handleResultData(itemBeans) {
            journeyAdapter.notifyDataSetChanged()
        }
    }

    override fun onJourneyDeleted(momentId: String) {
        journeyItemList.removeFirstNotifying(journeyAdapter) { it.momentId == momentId }
        // Posted after the local removal, so other subscribers learn the id while this fragment's
        // own handler finds nothing left to remove.
        EventBus.getDefault().post(JourneyItemDeletedEvent(momentId))
    }

    /**
     * The moment is looked up by id in the list as it stands. The count is bumped locally instead of
     * reloading the page.
     */
    override fun onPraiseSuccess(momentId: String) {
        val index = journeyItemList.indexOfFirst { it.momentId == momentId }
        if (index < 0) return
        journeyItemList[index].increasePraiseCount()
        journeyAdapter.notifyItemChanged(index)
    }

    override fun onCommentSuccess(momentId: String) {
        // The lookup works as in onPraiseSuccess. If the moment was removed before the callback
        // arrived, index is -1 and the new count is dropped.
        val index = journeyItemList.indexOfFirst { it.momentId == momentId }
        if (index < 0) return
        journeyItemList[index].increaseCommentCount()
        journeyAdapter.notifyItemChanged(index)
    }

    /**
     * =====================================行行程发布成功事件=======================================
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JouneyReleaseEvent) {
        // A newly released journey is not inserted locally; an automatic pull-to-refresh reloads
        // the list from the server.
        refreshLayout.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JourneyItemDeletedEvent) {
        // onJourneyDeleted also posts this event after removing the item itself, so here the
        // lookup finds nothing and nothing changes. Events for unknown ids are ignored.
        journeyItemList.removeFirstNotifying(journeyAdapter) { it.momentId == event.momentId }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens here and is undone in onDestroy. Both subscribers use
        // ThreadMode.MAIN, so they run on the main thread and can touch the list and adapter.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {

        /**
         * Takes no arguments and sets no fields; the fragment gets all its state in initView.
         */
        @JvmStatic
        fun newInstance() =
                HomeJourneyFragment().apply {}
    }
}
