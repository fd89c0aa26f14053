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

import kotlinx.android.synthetic.main.activity_journey.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ArrayUtils
import org.torletor.core.tools.ToastHelper
import org.torletor.core.tools.interfaces.ContentFinder

/**
 * 行程列表页面
 */
class JourneyActivity : BaseMvpActivity<JourneyContract.JourneyView, JourneyPresenter>(), JourneyContract.JourneyView {

    override fun createPresenter() = JourneyPresenter()

    lateinit var journeyItemList : MutableList<JourneyItem>
    private lateinit var journeyAdapter : JourneyAdapter
    lateinit var pageHelper : PageHelper<JourneyItem>
    // Moment ids of requests sent, keyed by the position sent with them; praises and comments stay
    // after the reply, as a moment may be praised again.
    private val pendingDeletes = mutableMapOf<Int, String>()
    private val pendingPraises = mutableMapOf<Int, String>()
    private val pendingComments = mutableMapOf<Int, String>()
    override fun setContentLayoutRes(): Int = R.layout.activity_journey

    override fun initView() {
        journeyItemList = ArrayList()
        pageHelper = PageHelper.inject<JourneyItem>(this).apply {
            // The page helper and the adapter share this same list instance, so results it fills
            // in appear in the adapter without copying.
            setDataList(journeyItemList)
            setupDataStateLayout(this@JourneyActivity.stateLayout)
            setupRefreshLayout(this@JourneyActivity.refreshLayout)
            setOnRefreshListener { getJourneys() }
            setOnLoadMoreListener { getJourneys() }
            setOnTryAgainListener { initData() }
            // The error layout shows only when the first page fails. A failed load-more keeps the
            // items already shown.
            setShowErrorLayoutCondition { pageHelper.page == 1 }
        }

        journeyAdapter = JourneyAdapter(this, journeyItemList)
        journeyAdapter.setOnItemPriseListener{position, itemBean, _ -> praise(position, itemBean as JourneyItem)}
        journeyAdapter.setCommentListener { position, itemBean, _ -> comment(position, itemBean as JourneyItem) }
        journeyAdapter.setOnItemDeleteListener { position, itemBean, _ -> delete(itemBean.momentId, position) }
        recyclerView.adapter = journeyAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)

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

    var isCheck = false
    private fun praise(position: Int, journeyItemBean: JourneyItem){
        // Praising or commenting on one's own moment is refused locally before any request is
        // made.
        if (isSelf(journeyItemBean.userId)) {
            ToastHelper.show("不能给自己点赞")
            return
        }
        // Once the agreement dialog reports a true choice, later praises skip it for the lifetime
        // of this activity. The flag is not persisted.
        if (isCheck) {
            pendingPraises[position] = journeyItemBean.momentId
            presenter.supportMoment(journeyItemBean.momentId, position)
        } else {
            AgreementDialog.Builder(context)
                .setTitle("点赞行程")
                .setContent(
                    Html.fromHtml(
                        "点赞行程需要消耗<b>" + ServerConfigData.supportIntegral + ServerConfigData.integralName + "</b>，赞过的行程还可以重复点赞"
                    )
                )
                .setCallback { dialog, choose ->
                    isCheck = choose
                    pendingPraises[position] = journeyItemBean.momentId
                    presenter.supportMoment(journeyItemBean.momentId, position)
                    dialog.dismiss()
                }.show()
        }
    }

    private fun comment(position: Int, item: JourneyItem){
        if (isSelf(item.userId)) {
            ToastHelper.show("不能给自己评论")
            return
        }
        CommentDialog.Builder(this@JourneyActivity)
            .setButtonText("发送")
            .setHintText("发送给" + item.nickname)
            .setListener { editText, dialog ->
                val content = editText.text.toString().trim()
                // A blank input after trimming leaves the dialog open so the user can keep typing.
                if (checkEmpty(content, "请输入")) {
                    return@setListener
                }
                pendingComments[position] = item.momentId
                presenter.commentMoment(item.momentId, content, position)
                dialog.dismiss()
            }.show()
    }

    private fun delete(momentId: String, position: Int){
        QAlertDialog.Builder(context!!)
            .setTitle("删除行程")
            .setContent("确认删除行程?")
            .setPositiveButton {dialog ->
                dialog.dismiss()
                pendingDeletes[position] = momentId
                presenter.removeMoment(momentId, position)
            }.show()
    }

    override fun onGetJourneys(itemBeans: List<JourneyItem>?) {
        pageHelper.handleResultData(itemBeans) {
            journeyAdapter.notifyDataSetChanged()
        }
    }

    override fun onJourneyDeleted(position: Int) {
        // The position comes back from the presenter as it was when delete was tapped; the moment
        // sent from there is looked up again by id, as the list may have been refreshed since.
        val momentId = pendingDeletes.remove(position) ?: return
        val index = journeyItemList.indexOfFirst { it.momentId == momentId }
        if (index >= 0) {
            journeyItemList.removeAt(index)
            journeyAdapter.notifyItemRemoved(index)
        }
        // Lets other screens drop the same moment. This activity also receives it, which the
        // handler below tolerates.
        EventBus.getDefault().post(JourneyItemDeletedEvent(momentId))
    }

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy so events reach this activity only
        // while it exists. The subscribers touch views and must not outlive it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JouneyReleaseEvent){
        // A newly released journey triggers the refresh listener, which reloads through
        // getJourneys.
        refreshLayout.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JourneyItemDeletedEvent){
        // Runs from the event bus, including the event this activity posts itself after a delete.
        // The earlier removeAt means the search finds nothing then, so the item is not removed
        // twice.
        val snapshot = ArrayList(journeyItemList)
        doAsync {
            val item = ArrayUtils.findByCondition(snapshot, event.momentId,
                ContentFinder { item: JourneyItem, condition: String -> item.momentId == condition })
            if(item != null){
                // A copy is searched off-thread; the index is taken, and the list mutation and
                // adapter notify run, on the UI thread, from the list as it is then.
                uiThread {
                    val indexOf = journeyItemList.indexOf(item)
                    if (indexOf >= 0) {
                        journeyItemList.removeAt(indexOf)
                        journeyAdapter.notifyItemRemoved(indexOf)
                    }
                }
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, JourneyActivity::class.java)
            context.startActivity(intent)
        }
    }

}
