/*
 * Withdrawal screen. init reads the WithdrawalInfo extra, initView shows the balance and wires the
 * two payout buttons, and initData loads the amount options and the account binding status. A
 * payout button checks the binding and then opens a ChargeChangeDialog listing the options with
 * the money each pays out. Picking an option checks the balance and asks the presenter to
 * withdraw.
 */
package com.lorvoro.social.ui.home.home5.components.giftcoupon

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lorvoro.social.R
import com.lorvoro.social.bean.DiamondBean
import com.lorvoro.social.kotlin.support.toFloatSafely
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.home.home5.components.beans.PayTypeBindStatus
import com.lorvoro.social.ui.home.home5.components.beans.WithdrawalInfo
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract
import com.lorvoro.social.ui.home.home5.components.presenters.WithDrawPresenter
import com.lorvoro.social.ui.home.home5.dialog.ChargeChangeDialog
import com.lorvoro.social.ui.home.home5.dialog.ChargeDialogItemBean
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ToastHelper
import org.torletor.core.tools.interfaces.ContentConverter

/**
 * Withdrawal type code for WeChat.
 */
private const val TYPE_WITHDRAW_WECHAT = 2

/**
 * Withdrawal type code for Alipay.
 */
private const val TYPE_WITHDRAW_ALIPAY = 1

/**
 * 提现: the bonus is paid out to the bound Alipay or WeChat account, at the user's withdrawal rate.
 */
class SettlementGiftActivity : BaseMvpActivity<Home5Contract.WithDrawView, WithDrawPresenter>(), Home5Contract.WithDrawView {

    companion object {
        @JvmStatic
        fun start(context: Context, info: WithdrawalInfo) {
            val intent = Intent(context, SettlementGiftActivity::class.java)
            intent.putExtra("withdrawInfo", info)
            context.startActivity(intent)
        }
    }

    /**
     * Set in init, which must run before initView because initView reads it.
     */
    private lateinit var info: WithdrawalInfo
    /**
     * Both values arrive asynchronously from initData. Until they do, the options list shows as
     * empty and a payout tap does nothing.
     */
    private var options: List<DiamondBean>? = null
    private var bindStatus: PayTypeBindStatus? = null

    override fun createPresenter(): WithDrawPresenter = WithDrawPresenter()

    override fun setContentLayoutRes(): Int = R.layout.activity_settlement_gift

    override fun init() {
        super.init()
        // A missing extra makes this cast throw; start always supplies the extra.
        info = intent.getSerializableExtra("withdrawInfo") as WithdrawalInfo
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvBonus).text = "${info.userBonus}${ServerConfigData.bonusName}"
        findViewById<View>(R.id.llWithdrawAliPay).setOnClickListener { withdraw(TYPE_WITHDRAW_ALIPAY) }
        findViewById<View>(R.id.llWithdrawWeChat).setOnClickListener { withdraw(TYPE_WITHDRAW_WECHAT) }
    }

    override fun initData() {
        presenter.getWithDrawBonus()
        presenter.getWxOrAliBindStatus(object : Callback1<PayTypeBindStatus> {
            override fun callback(status: PayTypeBindStatus) {
                bindStatus = status
            }
        })
    }

    override fun onGetWithDrawBonus(diamondList: List<DiamondBean>) {
        options = diamondList
    }

    /**
     * The payout account must be bound (in the settings) before an amount can be chosen.
     */
    private fun withdraw(type: Int) {
        val status = bindStatus ?: return
        val name = if (type == TYPE_WITHDRAW_ALIPAY) "支付宝" else "微信"
        // Picks the binding flag for the chosen type: Alipay reads isBindAlipay, and any other
        // type reads isBindWx.
        if (if (type == TYPE_WITHDRAW_ALIPAY) !status.isBindAlipay else !status.isBindWx) {
            ToastHelper.show("请先在设置中绑定$name")
            return
        }
        ChargeChangeDialog.Builder<DiamondBean>(this)
                .setType(ChargeChangeDialog.TYPE_FOR_DIAMOND)
                .setTitle("提现到$name")
                .setBalance("可提现${info.userBonus}${ServerConfigData.bonusName}")
                .setItems(options ?: emptyList(), object : ContentConverter<ChargeDialogItemBean, DiamondBean> {
                    override fun convert(bean: DiamondBean): ChargeDialogItemBean {
                        // the money paid out for the option's bonus
                        return ChargeDialogItemBean("¥" + bean.calculate(DiamondBean.FROM_WITHDRAW, bean.bonus,
                                info.userWithdrawScale), bean.bonus)
                    }
                })
                .setItemDescPattern("%s${ServerConfigData.bonusName}")
                .setCallBack(object : ChargeChangeDialog.CallBack<DiamondBean> {
                    override fun callBack(dialog: Dialog, bean: DiamondBean, position: Int) {
                        dialog.dismiss()
                        // The balance is compared as floats after the dialog closes. For example,
                        // a userBonus of 50 against an option of 100 shows the shortage toast and
                        // sends no request.
                        if (info.userBonus.toFloatSafely() < bean.bonus.toFloatSafely()) {
                            ToastHelper.show("${ServerConfigData.bonusName}不足")
                            return
                        }
                        // The type code goes to the presenter as given: 1 for Alipay, 2 for
                        // WeChat.
                        presenter.withdraw(bean.id, type)
                    }
                })
                .show()
    }
}
