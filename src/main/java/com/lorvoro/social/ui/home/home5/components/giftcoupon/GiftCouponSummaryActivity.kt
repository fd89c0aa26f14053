/*
 * Shows the current user's gift coupon summary and links to the settlement, exchange and record
 * screens. initView fills in the profile fields and wires the retry action. initData shows the
 * loading state, asks the presenter for withdrawal info, and fills the balance, rate and settled
 * totals when the callback arrives. The loaded result is kept in withdraw, and the click handler
 * needs it before it can navigate. A lost network or a timeout switches the state layout to its
 * error view, whose retry runs initData again.
 */
package com.lorvoro.social.ui.home.home5.components.giftcoupon

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvoro.social.R
import com.lorvoro.social.bean.constants.user.Genders
import com.lorvoro.social.kotlin.support.toHtml
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.home.home5.components.beans.WithdrawalInfo
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract
import com.lorvoro.social.ui.home.home5.components.presenters.GiftCouponSummaryPresenter
import java.math.BigDecimal
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.widgets.DataStateLayout
import org.torletor.core.widgets.RoundCornerImageView

class GiftCouponSummaryActivity : BaseMvpActivity<Home5Contract.GiftCouponSummaryView, GiftCouponSummaryPresenter>(),
    Home5Contract.GiftCouponSummaryView {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, GiftCouponSummaryActivity::class.java))
        }
    }

    /**
     * Stays null until the presenter callback stores a result, and it is replaced on every reload.
     */
    private var withdraw: WithdrawalInfo? = null

    override fun createPresenter(): GiftCouponSummaryPresenter {
        return GiftCouponSummaryPresenter()
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_gift_coupon_summary
    }

    override fun init() {
        super.init()
    }

    override fun initView() {
        // The label joins fixed text with the integral name from server config.
        findViewById<TextView>(R.id.tvForDiamond).text = String.format("兑换%s", ServerConfigData.integralName)

        val user = UserManager.instance().user
        // Settlement is hidden for male users
        if (user.sex == Genders.MALE) {
            findViewById<LinearLayout>(R.id.llSettlement).visibility = View.GONE
            findViewById<View>(R.id.llSettlementLine).visibility = View.GONE
        }

        QImageLoader.loadAvatar(findViewById<RoundCornerImageView>(R.id.ivAvatar), user.avatar)
        findViewById<TextView>(R.id.tvNickName).text = user.nickname


        // Retry reruns initData, which puts the layout back into loading and sends a fresh
        // request.
        findViewById<DataStateLayout>(R.id.stateLayout).setOnTryAgainListener(object : DataStateLayout.OnTryAgainListener {
            override fun onTryAgain() {
                initData()
            }
        })
    }

    override fun initData() {
        findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
        presenter.getMyWithdrawScale(object : Callback1<WithdrawalInfo> {
            override fun callback(result: WithdrawalInfo) {
                withdraw = result
                // A null result leaves the layout showing its loading state.
                if (withdraw == null) return

                findViewById<DataStateLayout>(R.id.stateLayout).showContentLayout()
                findViewById<TextView>(R.id.tvQCoins).text = toHtml("<b>${withdraw!!.userBonus}</b>${ServerConfigData.bonusName}")

                // The withdraw scale is a fraction turned into a percent through BigDecimal, so
                // 0.35 becomes 35.0 and shows as "35.0%".
                val rate = BigDecimal(withdraw!!.userWithdrawScale).multiply(BigDecimal("100")).toDouble()
                findViewById<TextView>(R.id.tvRate).text = "$rate%"


                findViewById<TextView>(R.id.tvSettled).text = "已结算 ${withdraw!!.userAlreadyWithdrawBonus}" + ServerConfigData.bonusName

            }
        })
    }

    /**
     * Each branch exits without navigating while withdraw is null, so taps made before the data
     * loads are ignored.
     */
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSettleAccount -> SettlementGiftActivity.start(this, withdraw ?: return)
            R.id.tvForDiamond -> {
                if (withdraw == null) return
                ForDiamondActivity.start(this, withdraw!!.userWithdrawScale)
            }
            R.id.llSettleRecord-> {
                WithdrawalRecordActivity.start(context, (withdraw ?: return).userAlreadyWithdrawBonus)
            }
        }
    }

    /**
     * Both failure callbacks show the same error layout, from which the retry listener reloads.
     */
    override fun onNoNetwork() {
        findViewById<DataStateLayout>(R.id.stateLayout).showErrorLayout()
    }

    override fun onTimeout() {
        findViewById<DataStateLayout>(R.id.stateLayout).showErrorLayout()
    }
}
