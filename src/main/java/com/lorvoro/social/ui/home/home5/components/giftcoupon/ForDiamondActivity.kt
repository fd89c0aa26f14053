/*
 * Lets the user spend their bonus balance on integral options. The launching Intent supplies rate,
 * which is read in init. initData starts two separate requests, whose results arrive through
 * onGetGiftCoupon and onGetBonusList and are kept in account and beanList. Tapping the exchange
 * text opens ChargeChangeDialog, but only after rate and account are both set. Picking an option
 * runs a numeric balance check, then a confirmation dialog, then presenter.forDiamond. On success
 * both requests run again.
 */
package com.lorvoro.social.ui.home.home5.components.giftcoupon

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.TextView

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lorvoro.social.R
import com.lorvoro.social.bean.DiamondBean
import com.lorvoro.social.kotlin.support.toFloatSafely
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.Colors
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.ui.home.home5.components.beans.Account
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract
import com.lorvoro.social.ui.home.home5.components.presenters.ForDiamondPresenter
import com.lorvoro.social.ui.home.home5.dialog.ChargeChangeDialog
import com.lorvoro.social.ui.home.home5.dialog.ChargeDialogItemBean

import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ToastHelper
import org.torletor.core.tools.interfaces.ContentConverter

/**
 * 优惠券兑换钻石
 */
class ForDiamondActivity : BaseMvpActivity<Home5Contract.ForDiamondView, ForDiamondPresenter>(), Home5Contract.ForDiamondView {
    /**
     * This is null when the Intent has no "rate" extra, and while it is null tapping the exchange
     * text does nothing.
     */
    private var rate: String? = null
    var account: Account? = null
    /**
     * This can still be null when the dialog opens, because the tap handler checks only rate and
     * account.
     */
    var beanList: List<DiamondBean>? = null

    companion object {
        fun start(context: Context, rate: String?) {
            val intent = Intent(context, ForDiamondActivity::class.java)
            // The "rate" key must match the one read back in init.
            intent.putExtra("rate", rate)
            context.startActivity(intent)
        }
    }

    override fun init() {
        super.init()
        // This runs after super.init, so rate is set before initView or initData can use it.
        rate = intent.getStringExtra("rate")
    }

    override fun createPresenter(): ForDiamondPresenter {
        return ForDiamondPresenter()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvWaitForDiamond1).text = String.format("\u5f85\u5151\u6362%s", ServerConfigData.bonusName)
        findViewById<TextView>(R.id.tvWaitForDiamond).text = String.format("\u5151\u6362%s", ServerConfigData.integralName)
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).title = String.format("\u5151\u6362%s", ServerConfigData.integralName)
        findViewById<TextView>(R.id.tvWaitForDiamond).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                tvWaitForDiamond()
            }
        })
    }

    private fun tvWaitForDiamond() {
        // A tap that comes before onGetGiftCoupon has stored an account is ignored without any
        // message.
        if (rate != null && account != null) {
            ChargeChangeDialog.Builder<DiamondBean>(this)
                    .setType(ChargeChangeDialog.TYPE_FOR_DIAMOND)
                    .setBalance(Html.fromHtml(
                            String.format("\u6211\u7684%s&nbsp;<font color='%s'>%s</font>",
                                    ServerConfigData.bonusName,
                                    Colors.getHEXColor(R.color.textColorGolden),
                                    account!!.bonus)))
                    .setItems(beanList, object : ContentConverter<ChargeDialogItemBean, DiamondBean> {
                        override fun convert(diamond: DiamondBean): ChargeDialogItemBean {
                            // Each option's shown value is computed by DiamondBean.calculate in
                            // FROM_EXCHANGE mode from that option's bonus and the screen's rate,
                            // and the bonus is passed along as the second value.
                            return ChargeDialogItemBean(diamond.calculate(DiamondBean.FROM_EXCHANGE, diamond.bonus, rate),
                                    diamond.bonus)
                        }
                    })
                    .setItemDescPattern(String.format("%%s%s", ServerConfigData.bonusName))
                    .setCallBack(object : ChargeChangeDialog.CallBack<DiamondBean> {
                        override fun callBack(dialog: Dialog, bean: DiamondBean, order: Int) {
                            // The picker is closed before the balance check, so it is gone even
                            // when the toast below reports too small a balance.
                            dialog.dismiss()
                            // Both values are turned into floats before they are compared, so the
                            // balance check is numeric, not by text; the price is the option's bonus.
                            if (account!!.bonus.toFloatSafely() < bean.bonus.toFloatSafely()) {
                                // A short balance only shows the toast and returns, so no
                                // confirmation dialog appears and no request is sent.
                                ToastHelper.show(String.format("%s\u4e0d\u8db3", ServerConfigData.bonusName))
                                return
                            }
                            QAlertDialog.Builder(this@ForDiamondActivity)
                                    .setTitle("\u5151\u6362${ServerConfigData.integralName}")
                                    .setContent("\u786e\u5b9a\u5151\u6362\uff1f")
                                    .setPositiveButton { dialog1 ->
                                        dialog1.dismiss()
                                        presenter.forDiamond(bean.id, object : Callback1<Boolean> {
                                            override fun callback(data: Boolean) {
                                                // Both requests run again after success, so the
                                                // shown balance, the stored account and the option
                                                // list reflect the exchange.
                                                getGiftCoupon()
                                                ToastHelper.show("\u5151\u6362\u6210\u529f")
                                            }
                                        })
                                    }
                                    .show()
                        }
                    })
                    .show()
        }
    }

    override fun initData() {
        getGiftCoupon()
    }

    fun getGiftCoupon() {
        // These are two separate requests, and their results can arrive in either order.
        presenter.getGiftCoupon()
        presenter.getBonusShowList()
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_for_diamond;
    }

    override fun onGetGiftCoupon(account: Account) {
        // This account is the one the tap handler checks and reads for the dialog's balance line
        // and the balance comparison.
        this.account = account
        findViewById<TextView>(R.id.tvGiftCoupon).text = "${account.bonus}${ServerConfigData.bonusName}"
    }

    override fun onGetBonusList(bonus: List<DiamondBean>) {
        this.beanList = bonus
    }
}
