/*
 * Shows a ranked list of answerers for one test envelope, identified by a bonusId passed through
 * the start intent. init reads the id, initView fills the current user's header and builds an
 * adapter over the shared results list, and initData asks the presenter for the ranking. The
 * presenter's callback, GetTestEnvelopeDetail, sorts the records, refills results and refreshes
 * the adapter. Tapping a row opens TestResultActivity with the record at that row's position in
 * details, so results and details.getRecord must stay in the same order.
 */
package com.lorvoro.social.ui.im.plugins.test

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvoro.social.R
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.ui.im.bean.TestEnvelopeDetails
import com.lorvoro.social.ui.im.bean.TestPickedResult
import com.lorvoro.social.ui.im.components.IMContract
import com.lorvoro.social.ui.im.components.TestRankPresenter

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_test_rank.*

import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity

class TestRankActivity : BaseMvpActivity<IMContract.TestRankView, TestRankPresenter>(), IMContract.TestRankView {
    lateinit var adapter: FastAdapter<TestPickedResult>
    /**
     * The adapter holds this list, so it is cleared and refilled in place and never replaced.
     */
    var results: MutableList<TestPickedResult> = mutableListOf()
    /**
     * Only GetTestEnvelopeDetail sets this, and rows exist only after it does, which the click
     * handler's non-null assertion relies on.
     */
    var details: TestEnvelopeDetails? = null
    var bonusId: String? = null

    override fun createPresenter(): TestRankPresenter {
        return TestRankPresenter()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bonusId: String) {
            val intent = Intent(context, TestRankActivity::class.java)
            // The key must match the one read in init.
            intent.putExtra("bonusId", bonusId)
            context.startActivity(intent)
        }
    }

    override fun init() {
        super.init()
        // This is null if the activity was started without the extra, and it is passed on to the
        // presenter unchanged.
        bonusId = intent.getStringExtra("bonusId")
    }

    override fun initView() {

        QImageLoader.loadAvatar(ivAvatar, UserManager.instance().getUser().avatar)

        tvTitle.text = UserManager.instance().getUser().nickname
        QImageLoader.loadOriginal(ivConsumeIntegral, ServerConfigData.consumeIntegralIcon)

        adapter = object : FastAdapter<TestPickedResult>(this, results, R.layout.item_test_result) {
            override fun onHolderCreated(holder: ViewHolder) {
                holder.itemView.setOnClickListener {
                    val position = holder.adapterPosition
                    // This indexes details.getRecord rather than results, because after
                    // GetTestEnvelopeDetail both hold the same sorted records in the same order.
                    TestResultActivity.start(it.context, details!!.getRecord[position])
                }
            }

            override fun onBindHolderData(holder: ViewHolder, position: Int, result: TestPickedResult) {
                // the first three places show a medal, the rest show their rank number
                when (position) {
                    0 -> {
                        showMedal(holder, true)
                        holder.image(R.id.ivRank, R.mipmap.ic_test_rank_first)
                    }

                    1 -> {
                        showMedal(holder, true)
                        holder.image(R.id.ivRank, R.mipmap.ic_test_rank_second)

                    }
                    2 -> {
                        showMedal(holder, true)
                        holder.image(R.id.ivRank, R.mipmap.ic_test_rank_third)
                    }
                    else -> {
                        showMedal(holder, false)
                        // Ranks are one-based, so position 3 shows 4.
                        holder.text(R.id.tvAnswerRank, (position + 1).toString())
                    }

                }
                holder.image(R.id.ivAnswerAvatar, QImageLoader.getAvatarUrl(result.receiveAvatar))
                holder.text(R.id.tvAnswerName, result.receiveNickname)
                // content is a fraction held as a decimal string and scaled to a percent, so
                // "0.85" becomes 85.0 and shows " 85.0%". A non-numeric string makes BigDecimal
                // throw.
                holder.text(
                    R.id.tvMatchRate, " "
                            + BigDecimal(result.content).multiply(BigDecimal("100")).toDouble()
                            + "%"
                )
                holder.text(R.id.tvConsumeIntegral, Html.fromHtml("<big>${result.receiveIntegral}</big>"))
                holder.image(R.id.ivConsumeIntegral, QImageLoader.getOriginalUrl(ServerConfigData.consumeIntegralIcon))
            }
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        presenter.getTestRank(bonusId)


    }

    /**
     * Exactly one of the medal image and the rank text is visible. Both are set on every bind
     * because recycled holders keep the previous row's visibility.
     */
    private fun showMedal(holder: ViewHolder, isShowMedal: Boolean) {
        if (isShowMedal) {
            holder.setVisibility(R.id.ivRank, View.VISIBLE)
            holder.setVisibility(R.id.tvAnswerRank, View.GONE)
        } else {
            holder.setVisibility(R.id.ivRank, View.GONE)
            holder.setVisibility(R.id.tvAnswerRank, View.VISIBLE)
        }
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_test_rank
    }

    override fun GetTestEnvelopeDetail(details: TestEnvelopeDetails?) {
        // A null response leaves the previous list and details untouched.
        if (details == null) {
            return
        }
        this.details = details
        // The list is cleared before the null-record check, so an envelope without records leaves
        // it empty.
        results.clear()
        if (details.getRecord == null) {
            return
        }
        // Sorting details before copying gives results the same order as details.getRecord, which
        // the click handler indexes.
        details.sort()

        results.addAll(details.getRecord)

        tvTotalBonus.text = details.bonusDetail.bonus.toString()

        adapter.notifyDataSetChanged()
    }
}
