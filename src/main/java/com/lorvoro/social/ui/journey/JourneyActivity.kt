/*
 * Shows a paged list of journey moments and lets the user praise, comment on or delete them. Taps
 * on list rows open dialogs, and confirmed actions go to JourneyPresenter. The presenter reports
 * back through the JourneyView callbacks, which update matching rows in journeyItemList by
 * momentId. PageHelper and JourneyAdapter share that one list instance. EventBus events refresh
 * the list after a release and remove items deleted anywhere.
 */
package com.lorvoro.social.ui.journey

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html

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

import kotlinx.android.synthetic.main.activity_journey.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ToastHelper

/**
 * 行程列表页面
 */
class JourneyActivity : BaseMvpActivity<JourneyContract.JourneyView, JourneyPresenter>(), JourneyContract.JourneyView {

    override fun createPresenter() = JourneyPresenter()

    /**
     * This one instance is filled by PageHelper and drawn by JourneyAdapter, so it must not be
     * reassigned after initView or the two would go out of sync.
     */
    lateinit var journeyItemList : MutableList<JourneyItem>
    private lateinit var journeyAdapter : JourneyAdapter
    lateinit var pageHelper : PageHelper<JourneyItem>
    override fun setContentLayoutRes(): Int = R.layout.activity_journey

    override fun initView() {
        journeyItemList = ArrayList()
        // Refresh and load-more both call getJourneys with pageHelper.page, so the helper alone
        // decides which page is requested next.
        pageHelper = PageHelper.inject<JourneyItem>(this).apply {
            setDataList(journeyItemList)
            setupDataStateLayout(this@JourneyActivity.stateLayout)
            setupRefreshLayout(this@JourneyActivity.refreshLayout)
            setOnRefreshListener { getJourneys() }
            setOnLoadMoreListener { getJourneys() }
            // Try-again goes back through initData, so the loading layout is shown again before
            // the request.
            setOnTryAgainListener { initData() }
            // The error layout is used only when the failed request was for page 1, so a failed
            // load-more keeps the rows already shown.
            setShowErrorLayoutCondition { pageHelper.page == 1 }
        }

        journeyAdapter = JourneyAdapter(this, journeyItemList)
        // Praise and comment cast the row bean to JourneyItem because they need userId and
        // nickname, while delete needs only momentId.
        journeyAdapter.setOnItemPriseListener{_, itemBean, _ -> praise(itemBean as JourneyItem)}
        journeyAdapter.setCommentListener { _, itemBean, _ -> comment(itemBean as JourneyItem) }
        journeyAdapter.setOnItemDeleteListener { _, itemBean, _ -> delete(itemBean.momentId) }
        recyclerView.adapter = journeyAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        // The release screen is opened only from inside the doWithServiceVip block.
        ivJourneyRealse.setOnClickListener { v ->
            this@JourneyActivity.doWithServiceVip{
                JourneyReleaseActivity.start(this)
            }
        }
        ivJourneyNotice.setOnClickListener { JourneyNotificationActivity.start(this) }
    }

    override fun initData() {
        stateLayout.showLoadingLayout()
        getJourneys()
    }

    private fun getJourneys() {
        presenter.getJourneys(pageHelper.page)
    }

    /**
     * Holds the choice from the agreement dialog for the life of this activity. Once it is true,
     * later praises go straight to the presenter without the dialog.
     */
    var isCheck = false
    private fun praise(journeyItemBean: JourneyItem){
        if (isSelf(journeyItemBean.userId)) {
            ToastHelper.show("不能给自己点赞")
            return
        }
        if (isCheck) {
            presenter.supportMoment(journeyItemBean.momentId)
        } else {
            // The cost in the dialog text is read from ServerConfigData each time the dialog
            // opens.
            AgreementDialog.Builder(context)
                .setTitle("点赞行程")
                .setContent(
                    Html.fromHtml(
                        "点赞行程需要消耗<b>" + ServerConfigData.supportIntegral + ServerConfigData.integralName + "</b>，赞过的行程还可以重复点赞"
                    )
                )
                .setCallback { dialog, choose ->
                    isCheck = choose
                    presenter.supportMoment(journeyItemBean.momentId)
                    dialog.dismiss()
                }.show()
        }
    }

    private fun comment(item: JourneyItem){
        if (isSelf(item.userId)) {
            ToastHelper.show("不能给自己评论")
            return
        }
        CommentDialog.Builder(this@JourneyActivity)
            .setButtonText("发送")
            .setHintText("发送给" + item.nickname)
            .setListener { editText, dialog ->
                val content = editText.text.toString().trim()
                // The text is trimmed first, so input made only of spaces counts as empty. The
                // dialog is not dismissed then, and the user can keep typing.
                if (checkEmpty(content, "请输入")) {
                    return@setListener
                }
                presenter.commentMoment(item.momentId, content)
                dialog.dismiss()
            }.show()
    }

    private fun delete(momentId: String){
        // Nothing is removed here. The row leaves the list only when the presenter calls
        // onJourneyDeleted.
        QAlertDialog.Builder(context!!)
            .setTitle("删除行程")
            .setContent("确认删除行程?")
            .setPositiveButton {dialog ->
                dialog.dismiss()
                presenter.removeMoment(momentId)
            }.show()
    }

    override fun onGetJourneys(itemBeans: List<JourneyItem>?) {
        // Possibly null results go to the page helper, which updates journeyItemList; the adapter
        // is then redrawn in full.
        pageHelper.handleResultData(itemBeans) {
            journeyAdapter.notifyDataSetChanged()
        }
    }

    override fun onJourneyDeleted(momentId: String) {
        // The moment is looked up by id, as the list may have been refreshed since delete was tapped.
        journeyItemList.removeFirstNotifying(journeyAdapter) { it.momentId == momentId }
        EventBus.getDefault().post(JourneyItemDeletedEvent(momentId))
    }

    override fun onPraiseSuccess(momentId: String) {
        // A search by id gives -1 when the row has since been removed or refreshed away, and then
        // the count is left alone.
        val index = journeyItemList.indexOfFirst { it.momentId == momentId }
        if (index < 0) return
        journeyItemList[index].increasePraiseCount()
        // Only the changed row is redrawn, not the whole list.
        journeyAdapter.notifyItemChanged(index)
    }

    override fun onCommentSuccess(momentId: String) {
        val index = journeyItemList.indexOfFirst { it.momentId == momentId }
        if (index < 0) return
        journeyItemList[index].increaseCommentCount()
        journeyAdapter.notifyItemChanged(index)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with the unregister in onDestroy, so the subscribers below
        // receive events only while the activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JouneyReleaseEvent){
        // A new release reloads the list through the refresh layout, so the new journey appears.
        refreshLayout.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JourneyItemDeletedEvent){
        // Runs from the event bus, including the event this activity posts itself after a delete.
        // The earlier removal means the search finds nothing then, so the item is not removed
        // twice.
        journeyItemList.removeFirstNotifying(journeyAdapter) { it.momentId == event.momentId }
    }

    companion object {
        /**
         * No extras are passed, so the list always starts from its first page.
         */
        fun start(context: Context) {
            val intent = Intent(context, JourneyActivity::class.java)
            context.startActivity(intent)
        }
    }

}
