/*
 * Lets a user confirm joining a party, or change their arrival time, for the PartyBean passed in
 * by start. initView fills the party fields and prefills the arrival time from any existing
 * report. A wheel dialog sets the arrival time relative to the start date, and the join button
 * shows a warning dialog before calling the presenter. Once the presenter reports success, the
 * activity posts detail and list refresh events and finishes.
 */
package com.lorvoro.social.ui.party

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.Gravity

import com.lorvoro.social.R
import com.lorvoro.social.events.PartyListRefreshEvent
import com.lorvoro.social.events.PartyUpdateDetailEvent
import com.lorvoro.social.tools.Colors
import com.lorvoro.social.tools.DateFormatter
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.ui.party.bean.PartyBean
import com.lorvoro.social.ui.party.bean.PartyInfo
import com.lorvoro.social.ui.party.components.ConfirmApplyInfoPresenter
import com.lorvoro.social.ui.party.components.PartyContract
import com.lorvoro.social.widgets.EmptyChecker
import com.lorvoro.social.widgets.WheelDialog

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_confirm_applyinfo.*

import org.greenrobot.eventbus.EventBus
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.interfaces.ContentConverter

class ConfirmApplyInfoActivity : BaseMvpActivity<PartyContract.ConfirmApplyPartyView, ConfirmApplyInfoPresenter>(), PartyContract.ConfirmApplyPartyView {
    /**
     * Fifteen minutes in milliseconds (15 × 60 × 1000 = 900000), used as the early or late offset.
     */
    private val intervalTime = 15 * 60 * 1000L
    private lateinit var detail: PartyBean
    internal lateinit var partyInfo: PartyInfo
    /**
     * Null until an existing report prefills it or the user picks an option. The join button
     * refuses to continue while it is empty.
     */
    internal var arriveTime: String? = null
    internal var report: PartyBean.Report? = null

    companion object {
        @JvmStatic
        fun start(context: Context, detail: PartyBean) {
            val intent = Intent(context, ConfirmApplyInfoActivity::class.java)
            intent.putExtra("detail", detail)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): ConfirmApplyInfoPresenter {
        return ConfirmApplyInfoPresenter()
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_confirm_applyinfo
    }

    override fun init() {
        super.init()
        intent?.let {
            // The cast throws if the extra is missing or is not a PartyBean, and initView needs
            // detail to be set.
            detail = it.getSerializableExtra("detail") as PartyBean
        }
    }

    override fun initData() {
    }

    override fun initView() {
        partyInfo = detail.activity
        report = detail.userReportInfo
        // A user who already has a report starts with their earlier arrival time shown.
        report?.let {
            arriveTime = it.arriveTime
            tvArriveTime.text = arriveTime
        }
        tvPartySubject.text = String.format("%s (限%s人)", partyInfo.subject, partyInfo.inviteCount)
        tvStartDate.text = partyInfo.startDate
        tvEndDate.text = partyInfo.endDate
        tvPartyAddress.text = partyInfo.addressIntro
        llSelectArriveTime.setOnClickListener {
            WheelDialog.Builder<String>(this@ConfirmApplyInfoActivity)
                    .setDataList(listOf("提前十五分钟", "准时到达", "晚到十五分钟"), object : ContentConverter<String, String> {
                        override fun convert(source: String): String? {
                            return source
                        }
                    })
                    .setOnItemClickListener(object : WheelDialog.OnItemClickListener<String> {
                        override fun onItemClick(dialog: Dialog, index: Int, content: String?) {
                            dialog.dismiss()
                            // Indices follow the option list: 0 is fifteen minutes before the
                            // start, 1 is the start itself and 2 is fifteen minutes after it.
                            when (index) {
                                0 -> {
                                    arriveTime = calculateArriveTime(false)
                                }
                                1 -> {
                                    arriveTime = partyInfo.startDate
                                }
                                2 -> {
                                    arriveTime = calculateArriveTime(true)
                                }
                            }
                            tvArriveTime.text = arriveTime
                        }
                    })
                    .show()
        }
        tvConfirmJoin.setOnClickListener {
            // Stops here when EmptyChecker judges the arrival time empty, so no dialog or request
            // is made without a time.
            if (EmptyChecker.isEmpty(arriveTime, "请选择到场时间")) return@setOnClickListener
            QAlertDialog.Builder(this)
                    .setTitle("确认你将参加这个聚会")
                    .setTitleGravity(Gravity.START)
                    .setContentGravity(Gravity.START)
                    .setContent(Html.fromHtml("出现放鸽子，迟到等严重失信行为的用户将会遭到<font color='${Colors.getHEXColor(R.color.colorDialogContent)}'>永久封号</font>处理<br><br>开始时间: <b>${partyInfo.startDate}</b><br><br>结束时间:<b> ${partyInfo.endDate}</b><br><br>聚会地点:<b> ${partyInfo.addressIntro}</b>"))
                    .setPositiveButton {
                        it.dismiss()
                        report?.let {
                            // A refused report applies again by activity id. Any other existing
                            // report has only its arrival time updated, by reportId.
                            if (it.isRefuse())
                                presenter.confirmPresence(partyInfo.activityId, arriveTime)
                            else
                                presenter.updateArriveTime(arriveTime, it.reportId)
                        } ?: let {
                            presenter.confirmPresence(partyInfo.activityId, arriveTime)
                        }
                    }
                    .show()
        }
    }

    /**
     * Both events are posted so that the detail and list screens refresh before this screen
     * closes.
     */
    override fun onConfirmPresence() {
        EventBus.getDefault().post(PartyUpdateDetailEvent())
        EventBus.getDefault().post(PartyListRefreshEvent())
        finish()
    }

    override fun onUpdateArriveTime() {
        EventBus.getDefault().post(PartyUpdateDetailEvent())
        EventBus.getDefault().post(PartyListRefreshEvent())
        finish()
    }

    @SuppressLint("SimpleDateFormat")
    internal fun calculateArriveTime(isAdd: Boolean): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val startDate = simpleDateFormat.parse(partyInfo.startDate)
        return startDate.let {
            val time = if (isAdd) {
                it.time + intervalTime
            } else {
                it.time - intervalTime
            }
            DateFormatter.get().format("yyyy-MM-dd HH:mm:ss", Date(time))
        }
    }
}
