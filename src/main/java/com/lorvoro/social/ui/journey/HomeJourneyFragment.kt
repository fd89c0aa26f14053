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
import com.lorvoro.social.kotlin.support.doAsync
import com.lorvoro.social.kotlin.support.doWithServiceVip
import com.lorvoro.social.kotlin.support.isSelf
import com.lorvoro.social.kotlin.support.uiThread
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
import org.torletor.core.tools.ArrayUtils
import org.torletor.core.tools.ToastHelper

class HomeJourneyFragment : BaseMvpFragment<JourneyContract.JourneyView, JourneyPresenter>(),
        JourneyContract.JourneyView {

    lateinit var journeyItemList: MutableList<JourneyItem>
    private lateinit var journeyAdapter: JourneyAdapter
    lateinit var pageHelper: PageHelper<JourneyItem>
    var isCheck = false
    // Moment ids of deletions awaiting server confirmation, keyed by the position sent with them.
    private val pendingDeletes = mutableMapOf<Int, String>()
    // The same for praises and comments; kept after the reply, as a moment may be praised again.
    private val pendingPraises = mutableMapOf<Int, String>()
    private val pendingComments = mutableMapOf<Int, String>()

    override fun createPresenter(): JourneyPresenter {
        return JourneyPresenter()
    }

    override fun setLayoutResource(): Int = R.layout.fragment_home_journey

    override fun initData() {

    }

    override fun initView() {
        journeyItemList = ArrayList()
        pageHelper = PageHelper.inject<JourneyItem>(this).apply {
            setDataList(journeyItemList)
            setupDataStateLayout(this@HomeJourneyFragment.stateLayout)
            setupRefreshLayout(this@HomeJourneyFragment.refreshLayout)
            setOnRefreshListener { getJourneys() }
            setOnLoadMoreListener { getJourneys() }
            // Retry goes through lazyLoad so the loading layout is shown again before fetching.
            setOnTryAgainListener { lazyLoad() }
            // The full-screen error layout is shown only when the first page fails. A failed
            // load-more keeps the items already shown.
            setShowErrorLayoutCondition { pageHelper.page == 1 }
        }

        journeyAdapter = JourneyAdapter(context, journeyItemList).apply {
            setOnItemPriseListener { position, item, _ -> praise(position, item as JourneyItem) }
            setCommentListener { position, item, _ -> comment(position, item as JourneyItem) }
            setOnItemDeleteListener { position, item, _ -> delete(item.momentId, position) }
        }
        recyclerView.adapter = journeyAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        ivJourneyRealse.setOnClickListener {
            doWithServiceVip(it.context) {
                JourneyReleaseActivity.start(it.context)
            }
        }
        ivJourneyNotice.setOnClickListener {
            JourneyNotificationActivity.start(it.context)
        }
    }

    override fun lazyLoad() {
        stateLayout.showLoadingLayout()
        getJourneys()
    }

    private fun getJourneys() {
        // The page number comes from pageHelper, which advances or resets it on load-more and
        // refresh. This keeps both listeners on the same call.
        presenter.getJourneys(pageHelper.page)
    }

    private fun praise(position: Int, journeyItemBean: JourneyItem) {
        // Own moments cannot be praised or commented on. The check happens before any dialog or
        // request.
        if (isSelf(journeyItemBean.userId)) {
            ToastHelper.show("不能给自己点赞")
            return
        }
        // isCheck holds the choice from the agreement dialog. Once it is true, later praises in
        // this fragment cost points without asking again.
        if (isCheck) {
            pendingPraises[position] = journeyItemBean.momentId
            presenter.supportMoment(journeyItemBean.momentId, position)
        } else {
            AgreementDialog
                    .Builder(context!!)
                    .setTitle("点赞行程")
                    .setContent(Html.fromHtml("点赞行程需要消耗<b>${ServerConfigData.supportIntegral}${ServerConfigData.integralName}</b>，赞过的行程还可以重复点赞"))
                    .setCallback { dialog, isCheck ->
                        this@HomeJourneyFragment.isCheck = isCheck
                        // The praise is sent whether or not the box was checked; confirming the
                        // dialog is the consent.
                        pendingPraises[position] = journeyItemBean.momentId
                        presenter.supportMoment(journeyItemBean.momentId, position)
                        dialog.dismiss()
                    }
                    .show()
        }
    }

    private fun comment(position: Int, item: JourneyItem) {
        if (isSelf(item.userId)) {
            ToastHelper.show("不能给自己评论")
            return
        }
        CommentDialog.Builder(context)
                .setButtonText("发送")
                .setHintText("发送给${item.nickname}")
                .setListener(object : CommentDialog.OnButtonClickListener {
                    override fun onConfirm(editText: EditText, dialog: Dialog) {
                        val comment: String = editText.text.toString().trim()
                        // checkEmpty returns true for a blank comment, so the dialog stays open
                        // for another try.
                        if (checkEmpty(comment, "请输入")) return
                        pendingComments[position] = item.momentId
                        presenter.commentMoment(item.momentId, comment, position)
                        dialog.dismiss()
                    }
                })
                .show()
    }

    private fun delete(momentId: String, position: Int) {
        QAlertDialog.Builder(context!!)
                .setTitle("删除行程")
                .setContent("确认删除行程?")
                .setPositiveButton {
                    it.dismiss()
                    // The dialog is dismissed first. The list entry is removed only when the
                    // server confirms, in onJourneyDeleted.
                    pendingDeletes[position] = momentId
                    presenter.removeMoment(momentId, position)
                }
                .show()
    }

    override fun onGetJourneys(itemBeans: MutableList<JourneyItem>?) {
        pageHelper.handleResultData(itemBeans) {
            journeyAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Removes the item locally, then broadcasts its id so other screens showing the same moment
     * can drop it too.
     */
    override fun onJourneyDeleted(position: Int) {
        val momentId = pendingDeletes.remove(position) ?: return
        val index = journeyItemList.indexOfFirst { it.momentId == momentId }
        if (index >= 0) {
            journeyItemList.removeAt(index)
            journeyAdapter.notifyItemRemoved(index)
        }
        EventBus.getDefault().post(JourneyItemDeletedEvent(momentId))
    }

    /**
     * position is the index captured when the item was tapped; the moment sent from there is looked
     * up again by id. The count is bumped locally instead of reloading the page.
     */
    override fun onPraiseSuccess(position: Int) {
        val index = journeyItemList.indexOfFirst { it.momentId == pendingPraises[position] }
        if (index < 0) return
        journeyItemList[index].increasePraiseCount()
        journeyAdapter.notifyItemChanged(index)
    }

    override fun onCommentSuccess(position: Int) {
        val index = journeyItemList.indexOfFirst { it.momentId == pendingComments[position] }
        if (index < 0) return
        journeyItemList[index].increaseCommentCount()
        journeyAdapter.notifyItemChanged(index)
    }

    /**
     * =====================================行行程发布成功事件=======================================
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JouneyReleaseEvent) {
        // A new release triggers a refresh, which goes back through getJourneys to reload from the
        // first page.
        refreshLayout.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JourneyItemDeletedEvent) {
        // A copy of the list is searched off the main thread; the index is taken, and the removal
        // and notify run, back on the UI thread. onJourneyDeleted also posts this event after
        // removing the item itself, so here the lookup finds nothing and nothing changes.
        val snapshot = ArrayList(journeyItemList)
        doAsync {
            val item = ArrayUtils.findByCondition(snapshot, event.momentId) { v, momentId ->
                v.momentId == momentId
            }
            // Only moments still in the list are removed. Events for unknown ids are ignored.
            item?.let {
                uiThread {
                    val index = journeyItemList.indexOf(item)
                    if (index >= 0) {
                        journeyItemList.removeAt(index)
                        journeyAdapter.notifyItemRemoved(index)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so events are received for the
        // whole fragment lifetime, not just while it is visible.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {

        @JvmStatic
        fun newInstance() =
                HomeJourneyFragment().apply {}
    }
}
