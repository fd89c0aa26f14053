/*
 * Shows one party's details, loaded through PartyDetailPresenter for the id carried by the
 * launching intent, and drives what the current user can do with that party. A successful load
 * caches the PartyBean, its activity info and the user's report. setupView and the tag list then
 * redraw from those values. The title-bar menu, the main button and the sign-in and sign-out flows
 * all branch on the same three cached values. AMap location fills latitude and longitude in the
 * background and is required before a sign-out request is sent. Dialogs after sign-in or sign-out
 * reload the detail on dismiss, and a PartyUpdateDetailEvent on EventBus reloads it too.
 */
package com.lorvoro.social.ui.party

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.lorvoro.social.R
import com.lorvoro.social.events.PartyDeleteEvent
import com.lorvoro.social.events.PartyListRefreshEvent
import com.lorvoro.social.events.PartyUpdateDetailEvent
import com.lorvoro.social.kotlin.support.doWithServiceVip
import com.lorvoro.social.kotlin.support.isSelf
import com.lorvoro.social.manager.PageGuider
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.interfaces.Callback
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.tools.map.amap.AMapUtils
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration
import com.lorvoro.social.ui.club.InviteFriendActivity
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.ui.party.bean.PartyBean
import com.lorvoro.social.ui.party.bean.PartyInfo
import com.lorvoro.social.ui.party.components.PartyContract
import com.lorvoro.social.ui.party.components.PartyDetailPresenter
import com.lorvoro.social.widgets.WheelDialog

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ArrayUtils
import org.torletor.core.tools.DimensionHelper
import org.torletor.core.tools.ToastHelper
import org.torletor.core.widgets.DataStateLayout
import org.torletor.core.widgets.RoundCornerImageView
import org.torletor.core.widgets.SuperTextView
import org.torletor.core.widgets.titlebar.DefaultButtonHandler
import org.torletor.core.widgets.titlebar.TitleBar

/**
 * MVP view for the party detail screen. The presenter reports back through GetPartyDetailSuccess
 * and GetSignOutResult, and the activity keeps the last loaded state in the fields below.
 */
class PartyDetailActivity : BaseMvpActivity<PartyContract.PartyDetailView, PartyDetailPresenter>(), PartyContract.PartyDetailView {

    /**
     * Party id read from the "activityId" extra written by createIntent. Every presenter call on
     * this screen is keyed by it.
     */
    private lateinit var activityId: String

    /**
     * Coordinates kept as strings. They stay null until the AMap callback in init delivers a fix,
     * and both must be non-null before signOutFromParty sends a request.
     */
    private var latitude: String? = null
    private var longitude: String? = null
    /**
     * Last successfully loaded detail. It is null before the first load, and while it is null the
     * title-bar menu and apply() do nothing.
     */
    private var partyBean: PartyBean? = null

    /**
     * Set only in GetPartyDetailSuccess from partyBean.activity, so any code that reads it relies
     * on a detail load having already succeeded.
     */
    private lateinit var partyInfo: PartyInfo
    /**
     * The current user's report on this party, taken from the same response. The code below reads
     * it with !! only after partyBean.isApply() has returned true.
     */
    private var userReportInfo: PartyBean.Report? = null
    /**
     * Backing list for the tag RecyclerView. It is created in init and refilled in place after
     * each load.
     */
    private lateinit var tagLists: MutableList<String>

    private lateinit var adapter: FastAdapter<String>

    companion object {

        @JvmStatic
        fun start(context: Context, activityId: String) {
            context.startActivity(createIntent(context, activityId))
        }

        @JvmStatic
        fun createIntent(context: Context, activityId: String): Intent {
            val intent = Intent(context, PartyDetailActivity::class.java)
            intent.putExtra("activityId", activityId)
            return intent
        }
    }

    override fun createPresenter(): PartyDetailPresenter = PartyDetailPresenter()

    /**
     * Reads the party id, prepares the empty tag list and starts location. tagLists has to exist
     * here because initView builds the tag adapter over it. Location results arrive asynchronously
     * and only overwrite latitude and longitude. A denied permission shows a toast and leaves both
     * null, which later blocks sign-out.
     */
    override fun init() {
        super.init()

        activityId = intent.getStringExtra("activityId")
        tagLists = mutableListOf()
        setStatusBarStyle(Color.TRANSPARENT, false)

        AMapUtils.newInstance(this).setAMapLocationCallback(object : AMapUtils.AMapLocationCallback {
            override fun onGetLocation(location: AMapLocation) {
                //获得经纬度
                latitude = location.latitude.toString()
                longitude = location.longitude.toString()
            }
        }).setPermissionDeniedCallback(object : AMapUtils.PermissionDeniedCallback {
            override fun onPermissionDenied() {
                ToastHelper.show("\u5b9a\u4f4d\u6743\u9650\u88ab\u62d2\u7edd,\u8bf7\u8fdb\u5165\u7cfb\u7edf\u8bbe\u7f6e\u6253\u5f00")
            }
        }).startLocation(this)
    }

    override fun initView() {

        QImageLoader.loadOriginal(findViewById<ImageView>(R.id.ivIntegral), ServerConfigData.consumeIntegralIcon)

        // The retry button on the error layout reruns initData, which shows the loading layout
        // again before refetching.
        findViewById<DataStateLayout>(R.id.stateLayout).setOnTryAgainListener(object : DataStateLayout.OnTryAgainListener {
            override fun onTryAgain() {
                initData()
            }

        })

        showDialog()
        clickListener()

        /* 显示标签列表 */
        findViewById<RecyclerView>(R.id.rvTags).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvTags).addItemDecoration(LinearSpaceItemDecoration(0, DimensionHelper.dip2px(8f), 0, false))
        // Each tag item's root view is cast to TextView, so item_party_detail_tag must have a
        // TextView as its root.
        adapter = object : FastAdapter<String>(this, tagLists, R.layout.item_party_detail_tag) {
            override fun onBindHolderData(holder: ViewHolder, position: Int, item: String) {
                (holder.itemView as TextView).text = item
            }
        }
        findViewById<RecyclerView>(R.id.rvTags).adapter = adapter
    }

    private fun showDialog() {
        /* 显示操作弹框 */
        findViewById<TitleBar>(R.id.titleBar).setButtonHandler(object : DefaultButtonHandler(this) {
            override fun onRightClick(view: View) {
                // Every menu option reads the loaded detail, so before the first load the click is
                // ignored.
                if (partyBean == null) return
                doWithServiceVip {
                    showOperationDialog()
                }
            }
        })
    }

    private fun clickListener() {
        findViewById<SuperTextView>(R.id.tvApplyJoinIn).setOnClickListener {
            doWithServiceVip {
                apply()
            }
        }

        findViewById<RoundCornerImageView>(R.id.ivAvatar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Opens the publisher's profile. It reads partyInfo, so it depends on a prior
                // successful detail response.
                PageGuider.userDetails(this@PartyDetailActivity, partyInfo.userId)
            }

        })
    }

    /* 发起者 、报名、报名成功参加聚会 */
    fun apply() {

        // Decides what the main button does, in this order. The publisher goes to the applicant
        // list. A user who has not applied passes the party permission check and then reaches the
        // apply-info screen. An applicant is routed by review status and, once approved, by
        // userActivityStatus.
        if (partyBean != null) {

            // 发起者
            if (partyInfo.userId.isSelf()) {
                ApplyMemberActivity.start(this, activityId, partyBean!!)
                return
            }

            // 未参加过聚会
            if (!partyBean!!.isApply()) {
                // ConfirmApplyInfoActivity is started from inside this callback, so it opens only
                // if takePartyCheck invokes it.
                UserPermissionChecker.get().takePartyCheck(this, object : Callback {
                    override fun callback() {
                        ConfirmApplyInfoActivity.start(this@PartyDetailActivity, partyBean!!)
                    }
                })
                return
            }

            // Reached only when partyBean.isApply() is true, so userReportInfo is assumed to be
            // non-null for any user who has applied; the !! throws if the server omits it.
            // TYPE_STATUS_REVIEWING means pending review and TYPE_STATUS_AGREE means approved; any
            // other status reopens the apply-info screen.
            when (userReportInfo!!.status) {

                // 待审核
                PartyBean.Report.TYPE_STATUS_REVIEWING -> {

                }

                // 参加成功
                PartyBean.Report.TYPE_STATUS_AGREE -> {

                    // userActivityStatus arrives as a string code. Only "1" and "9" send a
                    // presence report, and only "3", "10" and "11" try to sign out. The other
                    // listed codes and any unlisted value do nothing on click.
                    when (partyBean!!.userActivityStatus) {

                        "0" -> {
                            // 点击为无效操作
                        }
                        // 签到
                        "1" -> {

                            // The confirm dialog appears only when the server answers "1"; any
                            // other state ends the flow with no feedback. Dismissing the dialog
                            // reloads the detail, so the button text and status label catch up.
                            presenter.reportConfirmPresence(activityId, object : Callback1<String> {
                                override fun callback(state: String) {

                                    if (state == "1") {
                                        QAlertDialog.Builder(this@PartyDetailActivity).setVertical(true).setSingleBtn(true).setTitleGravity(Gravity.START)
                                                .setContentGravity(Gravity.START)
                                                .setTitle("\u7b7e\u5230\u6210\u529f\uff01")
                                                .setContent("\u4e0d\u8981\u5fd8\u8bb0\u6309\u65f6\u7b7e\u9000\uff0c\u7b7e\u9000\u6210\u529f\u540e\u624d\u53ef\u4ee5\u9886\u5230\u5956\u52b1\u54e6\uff01")
                                                .setPositiveButton { dialog ->
                                                    dialog.dismiss()
                                                    getPartyDetail()
                                                }
                                                .show()
                                    }
                                }
                            })
                        }

                        "2" -> {
                            // 点击为无效操作
                        }
                        // 签退
                        "3" -> {
                            // Sign-out needs a location fix first; its outcome arrives later
                            // through GetSignOutResult.
                            signOutFromParty()
                        }
                        "4" -> {
                            // 点击为无效操作
                        }
                        "5" -> {
                        }
                        "6" -> {
                        }
                        "7" -> {
                        }
                        "8" -> {
                        }
                        // 迟到签到
                        "9" -> {

                            presenter.reportConfirmPresence(activityId, object : Callback1<String> {
                                override fun callback(state: String) {

                                    // Same request as for "1", but here the dialog is shown only
                                    // for a "2" answer.
                                    if (state == "2") {
                                        QAlertDialog.Builder(this@PartyDetailActivity).setVertical(true).setSingleBtn(true).setTitleGravity(Gravity.START)
                                                .setContentGravity(Gravity.START)
                                                .setTitle("\u7b7e\u5230\u6210\u529f\uff01")
                                                .setContent("\u4f46\u4f60\u5df2\u8fdf\u5230\uff0c\u6309\u65f6\u7b7e\u9000\u540e\u4ecd\u53ef\u83b7\u5f97\u4e00\u534a\u5956\u52b1\u3002")
                                                .setPositiveButton(null) { dialog ->
                                                    dialog.dismiss()
                                                    getPartyDetail()
                                                }
                                                .show()
                                    }
                                }
                            })

                        }
                        // 签退
                        "10" -> {
                            signOutFromParty()
                        }
                        // 签退
                        "11" -> {
                            signOutFromParty()
                        }
                    }
                }

                else -> {
                    // A report that is neither reviewing nor approved reopens the apply-info
                    // screen. PartyListRefreshEvent is also posted so list screens refresh.
                    ConfirmApplyInfoActivity.start(this@PartyDetailActivity, partyBean!!)
                    EventBus.getDefault().post(PartyListRefreshEvent())
                }
            }
        }
    }

    /**
     * Shows three fixed menu entries. The click handler maps them by position (0, 1 and everything
     * else), so reordering the list changes which action runs.
     */
    fun showOperationDialog() {
        WheelDialog.Builder<String>(this)
                .setDataList(listOf("\u53d6\u6d88\u805a\u4f1a", "\u7f16\u8f91\u805a\u4f1a\u4fe1\u606f", "\u9080\u8bf7\u597d\u53cb\u53c2\u52a0\u805a\u4f1a")) {
                    it
                }
                .setOnItemClickListener(object : WheelDialog.OnItemClickListener<String> {
                    override fun onItemClick(dialog: Dialog, position: Int, t: String?) {
                        dialog.dismiss()
                        // The dialog is dismissed before any check, so a rejected action leaves
                        // only its toast.
                        when (position) {

                        // 取消聚会
                            0 -> {

                                // Cancel and edit are gated in the same order: the time window
                                // from isForbidCancelActivity, then whether the user applied, then
                                // whether they published, then the review result. For cancel, the
                                // publisher cancels the whole party and posts PartyDeleteEvent. An
                                // approved applicant instead withdraws and posts
                                // PartyListRefreshEvent. Both paths then close this screen.
                                if (isForbidCancelActivity()) {
                                    ToastHelper.show("\u805a\u4f1a\u5f00\u59cb\u524d\u4e00\u5929\u5185\u7981\u6b62\u53d6\u6d88")
                                    return
                                }
                                // 未报名,
                                if (!partyBean!!.isApply()) {
                                    ToastHelper.show("\u60a8\u672a\u53c2\u52a0\u805a\u4f1a")
                                    return
                                }
                                // 发起者
                                if (userReportInfo!!.isPublisher()) {

                                    presenter.cancelMyActivity(activityId, object : Callback1<Boolean> {
                                        override fun callback(result: Boolean) {
                                            EventBus.getDefault().post(PartyDeleteEvent(activityId))
                                            finish()
                                        }
                                    })
                                    return
                                }

                                // 审核不通过
                                if (!userReportInfo!!.isAgree()) {

                                    // 审核拒绝
                                    if (userReportInfo!!.isRefuse()) {
                                        ToastHelper.show("\u53d1\u8d77\u8005\u672a\u5ba1\u6838\u901a\u8fc7\uff0c\u4e0d\u53ef\u53d6\u6d88")
                                        return
                                    }
                                    ToastHelper.show("\u53d1\u8d77\u8005\u672a\u5ba1\u6838\uff0c\u4e0d\u53ef\u53d6\u6d88")
                                    return
                                }


                                presenter.userExitActivity(activityId, object : Callback1<Boolean> {
                                    override fun callback(t: Boolean) {
                                        EventBus.getDefault().post(PartyListRefreshEvent())
                                        finish()

                                    }
                                })
                            }

                        // 编辑活动
                            1 -> {

                                // For edit, the publisher opens StartPartyActivity with the loaded
                                // partyInfo, while an approved applicant reopens the apply-info
                                // screen with partyBean. Unapproved applicants get one of two
                                // toasts depending on isRefuse().
                                if (isForbidCancelActivity()) {
                                    ToastHelper.show("\u805a\u4f1a\u5f00\u59cb\u524d\u4e00\u5929\u5185\u7981\u6b62\u7f16\u8f91")
                                    return
                                }

                                if (!partyBean!!.isApply()) {
                                    ToastHelper.show("\u60a8\u672a\u53c2\u52a0\u805a\u4f1a")
                                    return
                                }
                                if (userReportInfo!!.isPublisher()) {
                                    StartPartyActivity.start(this@PartyDetailActivity, partyInfo)
                                    return
                                }
                                if (!userReportInfo!!.isAgree()) {
                                    if (userReportInfo!!.isRefuse()) {
                                        ToastHelper.show("\u53d1\u8d77\u8005\u672a\u5ba1\u6838\u901a\u8fc7\uff0c\u4e0d\u53ef\u7f16\u8f91")
                                        return
                                    }

                                    ToastHelper.show("\u53d1\u8d77\u8005\u672a\u5ba1\u6838\uff0c\u4e0d\u53ef\u7f16\u8f91")
                                    return
                                }
                                ConfirmApplyInfoActivity.start(context, partyBean!!)
                            }

                        // 邀请好友
                            else -> {
                                // Inviting has no status check and only uses the id and the loaded
                                // subject.
                                InviteFriendActivity.inviteToParty(this@PartyDetailActivity, activityId, partyInfo.subject)
                            }
                        }
                    }
                }
                ).show()

    }

    /**
     * 聚会开始前限定天数内不允许取消和编辑
     */
    fun isForbidCancelActivity(): Boolean {

        // Parses startDate with the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone.
        // It returns true once the current time is later than the start minus the configured
        // number of days. Example: with a limit of 1 day and a party starting tomorrow at 20:00,
        // cancelling and editing become forbidden after 20:00 today. A startDate in any other
        // format makes parse throw.
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val partyDate = df.parse(partyInfo.startDate)
        val currentDate = Date()

        // Days are converted to milliseconds, e.g. 1 × 24 × 60 × 60 × 1000 = 86,400,000. The last
        // factor is a Long, so the product is a Long.
        val cancelLimitMillis = ServerConfigData.getActivityCancleAstrictDay() * 24 * 60 * 60 * 1000.toLong()
        // compareTo > 0 means strictly after the cutoff, so at exactly the cutoff instant the
        // action is still allowed.
        return currentDate.compareTo(Date(partyDate.time - cancelLimitMillis)) > 0
    }

    /**
     * Initial load and retry path. The loading layout shows until the presenter's answer switches
     * it to content, empty or error.
     */
    override fun initData() {
        findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        getPartyDetail()
    }

    /**
     * Refetches without touching the state layout, so the current content stays visible while
     * dialogs and events trigger reloads.
     */
    fun getPartyDetail() {
        presenter.getActivityDetail(activityId)
    }

    /**
     * Presenter callback for a detail load. A null bean shows the empty layout and leaves the
     * previously cached fields unchanged.
     */
    override fun GetPartyDetailSuccess(partyBean: PartyBean?) {

        if (partyBean == null) {
            findViewById<DataStateLayout>(R.id.stateLayout).showEmptyLayout()
            return
        }

        findViewById<DataStateLayout>(R.id.stateLayout).showContentLayout()
        // The three cached fields are replaced together before setupView, because the button and
        // status helpers read all of them.
        this.partyBean = partyBean
        this.partyInfo = partyBean.activity
        this.userReportInfo = partyBean.userReportInfo
        setupView()


        // tagLists is the list handed to the adapter in initView, so it is cleared and refilled
        // here rather than reassigned. notifyDataSetChanged then redraws the tags.
        tagLists.clear()
        // Tags arrive as a single string and are split into list entries using the comma delimiter
        // passed here.
        val tags = ArrayUtils.toList(partyInfo.tags, ",")
        tagLists.addAll(tags)
        adapter.notifyDataSetChanged()
    }

    /**
     * Fills the header views from partyInfo and sets the main button's text and enabled state. The
     * status label is shown only when isHide() is false.
     */
    private fun setupView() {

        QImageLoader.loadAvatar(findViewById<RoundCornerImageView>(R.id.ivAvatar), partyInfo.avatar)
        QImageLoader.loadOriginal(findViewById<ImageView>(R.id.ivBigBg), partyInfo.imgs)
        findViewById<TextView>(R.id.tvNickName).text = partyInfo.nickname
        // The inviteCount value is inserted between two fixed strings after the subject.
        findViewById<TextView>(R.id.tvSubject).text = partyInfo.subject + "(\u9650" + partyInfo.inviteCount + "\u4eba)"
        findViewById<TextView>(R.id.tvActivityAward).text = "x" + partyInfo.activityAwardRose.toString() + ServerConfigData.integralName
        findViewById<TextView>(R.id.tvAddressAddTime).text = String.format("%s", partyInfo.addressIntro)
        findViewById<TextView>(R.id.tvTime).text = String.format("%s", partyInfo.startDate)
        // applyCount is wrapped in a big tag and rendered through Html.fromHtml, so the number
        // appears larger than the fixed suffix.
        findViewById<TextView>(R.id.tvTotalJoined).text = Html.fromHtml(String.format("<big>%s</big>\u4eba", partyInfo.applyCount))
        findViewById<SuperTextView>(R.id.tvApplyJoinIn).text = getButtonText()
        findViewById<SuperTextView>(R.id.tvApplyJoinIn).isEnabled = getButtonStatus()

        if (isHide()) {
            findViewById<SuperTextView>(R.id.tvPartyStatus).visibility = View.GONE
        } else {
            findViewById<SuperTextView>(R.id.tvPartyStatus).visibility = View.VISIBLE
        }

        findViewById<SuperTextView>(R.id.tvPartyStatus).text = showApplyStatus()
    }

    private fun isHide(): Boolean {

        // The label appears only for a user who is not the party's own and has applied. Publishers
        // and non-applicants see no label.
        if (!partyInfo.isSelf() && partyBean!!.isApply()) {
            return false
        }

        return true
    }

    /* 显示报名状态 */
    private fun showApplyStatus(): String? {

        // showApplyStatus, getButtonStatus and getButtonText share one precedence: publisher, not
        // applied, reviewing, approved, anything else. Approved users defer to partyBean's
        // getApplyStatus, isEnable and getBtnText, and the other cases use fixed values. The three
        // must be kept in step when a status is added.
        if (partyBean != null) {

            when {

                //发起者
                partyInfo.isSelf() -> return "\u53d1\u5e03\u8005"

                // 未报名
                !partyBean!!.isApply() -> return " "

                // 待审核
                userReportInfo!!.status == PartyBean.Report.TYPE_STATUS_REVIEWING -> return "\u5f85\u5ba1\u6838"

                // 审核通过
                userReportInfo!!.status == PartyBean.Report.TYPE_STATUS_AGREE -> return partyBean!!.getApplyStatus()

                else -> return "\u672a\u901a\u8fc7"

            }


        }

        return null
    }

    /* 获取按钮状态 */
    private fun getButtonStatus(): Boolean {

        // Any status other than approved disables the button, except for the publisher and users
        // who have not applied. With a null partyBean the result is false.
        if (partyBean != null) {

            when {

                //发起者
                partyInfo.isSelf() -> return true

                // 未报名
                !partyBean!!.isApply() -> return true

                // 待审核
                userReportInfo!!.status == PartyBean.Report.TYPE_STATUS_REVIEWING -> return false

                // 审核通过
                userReportInfo!!.status == PartyBean.Report.TYPE_STATUS_AGREE -> return partyBean!!.isEnable()

                else -> return false

            }

        }

        return false
    }

    /* 获取按钮文字 */
    private fun getButtonText(): String? {

        // A null partyBean gives null text. Reviewing and other non-approved statuses reuse the
        // fresh-applicant text, but getButtonStatus disables the button in those cases.
        if (partyBean != null) {

            when {

                //发起者
                partyInfo.isSelf() -> return "\u67e5\u770b\u62a5\u540d\u4eba\u5458"

                // 未报名
                !partyBean!!.isApply() -> return "\u62a5\u540d"

                // 待审核
                userReportInfo!!.status == PartyBean.Report.TYPE_STATUS_REVIEWING -> return "\u62a5\u540d"

                // 审核通过
                userReportInfo!!.status == PartyBean.Report.TYPE_STATUS_AGREE -> return partyBean!!.getBtnText()

                else -> return "\u62a5\u540d"
            }
        }

        return null
    }

    /* 签退 */
    private fun signOutFromParty() {
        // Without both coordinates no request is sent and a toast is shown; a later location
        // callback may still fill them in.
        if (!isLocatingSucceed()) {
            ToastHelper.show("\u672a\u83b7\u53d6\u5230\u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e\u8fd4\u56de\u518d\u8bd5")
            return
        }

        presenter.reportSignOut(activityId, latitude, longitude)
    }

    /**
     * Presenter callback for reportSignOut. A null msg ends here even when isSignOut is true, so
     * no dialog and no reload follow.
     */
    override fun GetSignOutResult(isSignOut: Boolean, msg: String?) {

        if (msg == null) {
            return
        }

        if (isSignOut) {

            // The success text is chosen from the userActivityStatus cached at the last load, not
            // from the response. "10" gets one message, "11" and "3" share another, and any other
            // code shows nothing. Each dialog reloads the detail on dismiss.
            when (partyBean!!.userActivityStatus) {

                "10" -> {
                    QAlertDialog.Builder(this@PartyDetailActivity).setVertical(true).setSingleBtn(true).setTitleGravity(Gravity.START)
                            .setContentGravity(Gravity.START)
                            .setTitle("\u7b7e\u9000\u6210\u529f\uff01")
                            .setContent("\u60a8\u5df2\u83b7\u5f97\u5168\u989d\u6d3b\u52a8\u5956\u91d1\u3002")
                            .setPositiveButton(null) { dialog ->
                                dialog.dismiss()
                                getPartyDetail()
                            }
                            .show()
                }

                "11" -> {
                    QAlertDialog.Builder(this@PartyDetailActivity).setVertical(true).setSingleBtn(true).setTitleGravity(Gravity.START)
                            .setContentGravity(Gravity.START)
                            .setTitle("\u7b7e\u9000\u6210\u529f\uff01")
                            .setContent("\u4f46\u4f60\u5df2\u8fdf\u5230\uff0c\u60a8\u5c06\u53ea\u80fd\u83b7\u5f97\u4e00\u534a\u5956\u52b1\u3002")
                            .setPositiveButton(null) { dialog ->
                                dialog.dismiss()
                                getPartyDetail()
                            }
                            .show()
                }

                "3" -> {
                    QAlertDialog.Builder(this@PartyDetailActivity).setVertical(true).setSingleBtn(true).setTitleGravity(Gravity.START)
                            .setContentGravity(Gravity.START)
                            .setTitle("\u7b7e\u9000\u6210\u529f\uff01")
                            .setContent("\u4f46\u4f60\u5df2\u8fdf\u5230\uff0c\u60a8\u5c06\u53ea\u80fd\u83b7\u5f97\u4e00\u534a\u5956\u52b1\u3002")
                            .setPositiveButton(null) { dialog ->
                                dialog.dismiss()
                                getPartyDetail()
                            }
                            .show()
                }

            }

        } else {

            // On failure the server's msg becomes the dialog body, and dismissing still reloads
            // the detail.
            QAlertDialog.Builder(this@PartyDetailActivity).setVertical(true).setSingleBtn(true).setTitleGravity(Gravity.START)
                    .setContentGravity(Gravity.START)
                    .setTitle("\u7b7e\u9000\u5931\u8d25\uff01")
                    .setContent(msg)
                    .setPositiveButton(null) { dialog ->
                        dialog.dismiss()
                        getPartyDetail()
                    }
                    .show()

        }
    }

    private fun isLocatingSucceed(): Boolean = latitude != null && longitude != null

    /**
     * EventBus delivers this on the main thread. A PartyUpdateDetailEvent posted while this screen
     * is registered triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PartyUpdateDetailEvent) {
        getPartyDetail()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate and unregistering in onDestroy bound the window in which onEvent
        // can be called.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any view wired to this method simply triggers back navigation.
     */
    fun onClick(view: View) {
        onBackPressed()
    }

    /**
     * Network failures and timeouts switch the state layout to its error view, whose retry runs
     * initData.
     */
    override fun onNoNetwork() {
        super.onNoNetwork()
        findViewById<DataStateLayout>(R.id.stateLayout).showErrorLayout()
    }

    override fun onTimeout() {
        super.onTimeout()
        findViewById<DataStateLayout>(R.id.stateLayout).showErrorLayout()
    }

    override fun setContentLayoutRes(): Int = R.layout.activity_party_detail
}
