/*
 * Shows the per-question comparison between a sender and one answerer, for the TestPickedResult
 * passed in as a serializable extra. init reads that result, initView builds the header and list
 * from it, and initData shows the loading state and requests the question results by bonus id and
 * receiver id. GetTestResult then switches the state layout to empty or content and refreshes the
 * adapter. Network failures and timeouts show the error layout, whose retry calls initData again.
 */
package com.lorvoro.social.ui.im.plugins.test

import android.content.Context
import android.content.Intent
import android.text.Html

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvoro.social.R
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration
import com.lorvoro.social.ui.im.bean.TestPickedResult
import com.lorvoro.social.ui.im.bean.TestResult
import com.lorvoro.social.ui.im.components.IMContract
import com.lorvoro.social.ui.im.components.TestResultPresenter

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_test_result.*

import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.DimensionHelper

class TestResultActivity : BaseMvpActivity<IMContract.TestResultView, TestResultPresenter>(), IMContract.TestResultView {
    /**
     * This is null when start was given null, so each use checks it first.
     */
    var pickResult: TestPickedResult? = null
    override fun createPresenter(): TestResultPresenter {
        return TestResultPresenter()
    }

    override fun init() {
        super.init()
        // The key must match the one written in start.
        pickResult = intent.getSerializableExtra("test_picked_result") as TestPickedResult?
    }

    /**
     * The adapter holds this list, so it is cleared and refilled in place.
     */
    var results: MutableList<TestResult> = mutableListOf()
    lateinit var adapter: FastAdapter<TestResult>

    override fun initView() {

        // Retry reruns the same request, which shows the loading state again.
        stateLayout.setOnTryAgainListener {
            initData()
        }

        adapter = object : FastAdapter<TestResult>(this, results, R.layout.item_test_rank) {
            override fun onHolderCreated(holder: ViewHolder) {
            }

            override fun onBindHolderData(holder: ViewHolder, position: Int, result: TestResult) {
                holder.image(R.id.ivTaskStand,
                    if (result.isYes()) R.mipmap.ic_test_result_yes else R.mipmap.ic_test_result_no)
                holder.text(R.id.tvTestTitle, result.topic)
                // The sender and receiver labels come from separate flags, each showing support or
                // not support.
                holder.text(R.id.tvPublisherResult, if (result.isSenderSupport()) "支持" else "不支持")
                holder.text(R.id.tvAnswerResult, if (result.isReceiveSupport()) "支持" else "不支持")
                // Avatars come from the picked result, not from the row, so every row shows the
                // same two people, and without a picked result they are skipped.
                pickResult ?: return
                holder.image(R.id.ivPublisherAvatar, QImageLoader.getOriginalUrl(pickResult!!.senderAvatar))
                holder.image(R.id.ivAnswerAvatar, QImageLoader.getOriginalUrl(pickResult!!.receiveAvatar))
            }
        }

        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(this)
        // 16dp is converted to pixels and passed to the item decoration as row spacing.
        val space = DimensionHelper.dip2px(16f)
        val recyclerSpace = LinearSpaceItemDecoration(LinearLayoutManager.VERTICAL, 0, space, false)
        recycler.addItemDecoration(recyclerSpace)
        // Without a picked result, the title and reward header are left as laid out.
        pickResult ?: return

        val content = pickResult!!.content
        // This uses the same scaling as the rank list, so "0.6" gives 60.0 and the title ends with
        // 60.0%.
        val progress = BigDecimal(content).multiply(BigDecimal("100")).toDouble()
        collapsingToolbarLayout.title = pickResult!!.receiveNickname + "的性格匹配测试" + progress + "%"
        // The reward amount is made bold, larger and dark grey through HTML tags.
        tvReward.text = Html.fromHtml("红包奖励金额<b><big><font color='#333333'>${pickResult!!.receiveIntegral}</font></big></b>")
        QImageLoader.loadOriginal(ivReward, ServerConfigData.consumeIntegralIcon)
    }

    override fun initData() {
        // Without a picked result, no request is sent and no loading state is shown.
        pickResult ?: return
        stateLayout.showLoadingLayout()
        presenter.getMatchResult(pickResult!!.bonusId, pickResult!!.receiveUserId)
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_test_result
    }

    override fun GetTestResult(results: MutableList<TestResult>?) {
        // The list is cleared first, so a null response leaves it empty while the empty layout
        // shows.
        this.results.clear()
        if (results == null) {
            stateLayout.showEmptyLayout()
            return
        }
        stateLayout.showContentLayout()
        this.results.addAll(results)
        adapter.notifyDataSetChanged()
    }

    override fun onNoNetwork() {
        super.onNoNetwork()
        // This replaces the loading layout so the retry listener set in initView can be reached.
        stateLayout.showErrorLayout()
    }

    override fun onTimeout() {
        super.onTimeout()
        stateLayout.showErrorLayout()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, result: TestPickedResult?) {
            val intent = Intent(context, TestResultActivity::class.java)
            intent.putExtra("test_picked_result", result)
            context.startActivity(intent)
        }
    }
}
