/*
 * Shows a list of withdrawal and exchange records, with an optional year-month filter. start()
 * passes the already-withdrawn bonus text as an intent extra, init() reads it, and initView()
 * fills the header, wires the retry and filter controls, and binds each record row. Both the first
 * load and the filter go through getWithDrawRecord, which sets the DataStateLayout to loading,
 * asks the presenter for records, and then shows either the empty state or the content state. The
 * no-network and timeout callbacks switch the layout to its error state.
 */
package com.lorvoro.social.ui.home.home5.components.giftcoupon

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.toHtml
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.DateFormatter
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.home.home5.components.beans.WithDrawRecord
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract
import com.lorvoro.social.ui.home.home5.components.presenters.WithDrawRecordPresenter
import com.lorvoro.social.widgets.dialog.ChooseDateDialog

import java.util.Calendar

import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.widgets.DataStateLayout

/**
 * <p>
 *     提现记录
 * </p>
 */
class WithdrawalRecordActivity : BaseMvpActivity<Home5Contract.WithDrawRecordView, WithDrawRecordPresenter>()
        , Home5Contract.WithDrawRecordView {

    companion object {
        @JvmStatic
        fun start(context: Context, userAlreadyWithdrawBonus: String) {
            val intent = Intent(context, WithdrawalRecordActivity::class.java)
            // This key must match the one read in init().
            intent.putExtra("alreadyWithdrawBonus", userAlreadyWithdrawBonus)
            context.startActivity(intent)
        }
    }

    /**
     * The adapter holds this same list instance, so a refresh has to change it in place (clear,
     * then addAll) and then notify the adapter.
     */
    var records = mutableListOf<WithDrawRecord>()
    lateinit var adapter: FastAdapter<WithDrawRecord>
    /**
     * Stays null when the extra is absent, and initView() then skips both the header text and the
     * icon.
     */
    var alreadyWithdrawBonus: String? = null

    override fun createPresenter(): WithDrawRecordPresenter {
        return WithDrawRecordPresenter()
    }

    override fun init() {
        super.init()
        if (intent != null) {
            alreadyWithdrawBonus = intent.getStringExtra("alreadyWithdrawBonus")
        }
    }

    override fun initView() {
        alreadyWithdrawBonus?.let {
            // The amount is wrapped in <big> markup so it renders larger, and the text is inserted
            // into the markup as is.
            findViewById<TextView>(R.id.tvAlreadyWithDraw)
                .text = Html.fromHtml(String.format("<big>%s</big>", alreadyWithdrawBonus))
            QImageLoader.loadOriginal(findViewById<ImageView>(R.id.ivIcon), ServerConfigData.bonusIcon)
        }

        findViewById<DataStateLayout>(R.id.stateLayout)
                .setOnTryAgainListener(object : DataStateLayout.OnTryAgainListener {
                    override fun onTryAgain() {
                        // Retry reloads with a null date, the same call the first load makes.
                        initData()
                    }
                })

        adapter = object : FastAdapter<WithDrawRecord>(this, records,
                R.layout.item_withdraw_record) {
            override fun onBindHolderData(holder: ViewHolder, position: Int, data: WithDrawRecord) {
                // There are two row kinds, and money and integral swap roles between them. For a
                // withdrawal with money 10 and integral 500, the row shows "+¥ 10" and "-500"
                // followed by bonusName. For an exchange row with the same values, it shows "+500"
                // followed by integralName and "-10" followed by bonusName.
                if (data.isWithDrawType) {
                    // A failed withdrawal gets a bold red marker parsed through toHtml, while the
                    // success branch sets plain text.
                    if (data.isWithDrawFailed) {
                        holder.text(R.id.tvWithDrawType,
                                String.format("提现到%s <b><font color='#ff0000'>失败</font></b>", data.withdrawTypeName)
                                        .toHtml())
                    } else {
                        holder.text(R.id.tvWithDrawType,
                                String.format("提现到%s", data.withdrawTypeName))
                    }
                    holder.text(R.id.tvMoney, String.format("+¥ %s", data.money))
                    // Both branches set ivIntegral's visibility, because a recycled holder may
                    // carry the other kind's state.
                    holder.setVisibility(R.id.ivIntegral, View.GONE)
                    holder.text(R.id.tvBonus, String.format("-%s%s", data.integral, ServerConfigData.bonusName))
                } else {
                    holder.text(R.id.tvWithDrawType, String.format("%s兑换%s", ServerConfigData.bonusName, ServerConfigData.integralName))
                    holder.text(R.id.tvMoney, String.format("+%s%s", data.integral, ServerConfigData.integralName))
                    holder.setVisibility(R.id.ivIntegral, View.VISIBLE)
                    holder.image(R.id.ivIntegral,
                            QImageLoader.getOriginalUrl(ServerConfigData.consumeIntegralIcon))
                    holder.text(R.id.tvBonus, String.format("-%s%s", data.money, ServerConfigData.bonusName))
                }
                // The bonus icon is set for every row, whatever its kind.
                holder.image(R.id.ivBonus,
                        QImageLoader.getOriginalUrl(ServerConfigData.bonusIcon))
                holder.text(R.id.tvEnterAccountTime, data.createTime)
            }

        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // A vertical list; without a layout manager the RecyclerView shows nothing.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)

        findViewById<FrameLayout>(R.id.flFilterContainer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens a year-month picker that starts at the current date.
                ChooseDateDialog.Builder(this@WithdrawalRecordActivity)
                        .setPickBirthday(true)
                        .setMode(ChooseDateDialog.MODE_DATE_YEAR_MONTH)
                        .setDate(Calendar.getInstance())
                        .setCallback(object : ChooseDateDialog.Builder.Callback {
                            override fun callback(dialog: Dialog, calendar: Calendar, formatter: DateFormatter) {
                                dialog.dismiss()
                                // The same "yyyy-MM" string (four-digit year, zero-padded month)
                                // is used for the label and for the query, so the two always
                                // match.
                                findViewById<TextView>(R.id.tvDateFilter).text = formatter.format("yyyy-MM",calendar)
                                getWithDrawRecord(formatter.format("yyyy-MM",calendar))
                            }
                        })
                        .show()
            }
        })

    }

    override fun initData() {
        // The first load passes no date.
        getWithDrawRecord(null)
    }

    fun getWithDrawRecord(date: String?) {
        findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        getPresenter().withdrawRecord(
                date,
                object : Callback1<List<WithDrawRecord>> {
                    override fun callback(it: List<WithDrawRecord>) {
                        // An empty result switches to the empty state and leaves records and the
                        // adapter as they were.
                        if (it.isEmpty()) {
                            findViewById<DataStateLayout>(R.id.stateLayout).showEmptyLayout()
                        } else {
                            findViewById<DataStateLayout>(R.id.stateLayout).showContentLayout()
                            // Clearing first makes each result replace the previous list instead
                            // of adding to it.
                            this@WithdrawalRecordActivity.records.clear()
                            this@WithdrawalRecordActivity.records.addAll(it)
                            adapter.notifyDataSetChanged()
                        }
                    }

                })
    }

    override fun onNoNetwork() {
        super.onNoNetwork()
        // The error layout offers try-again, which calls initData() through the listener set in
        // initView().
        findViewById<DataStateLayout>(R.id.stateLayout).showErrorLayout()
    }

    override fun onTimeout() {
        super.onTimeout()
        findViewById<DataStateLayout>(R.id.stateLayout).showErrorLayout()
    }

    /**
     * Supplies the layout that the base activity inflates and that every findViewById here relies
     * on.
     */
    override fun setContentLayoutRes(): Int {
        return R.layout.activity_withdrawal_record
    }

}
