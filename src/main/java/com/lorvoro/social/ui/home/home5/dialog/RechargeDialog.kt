/*
 * Bottom-anchored dialog fragment that shows the user's points balance and a three-column grid of
 * recharge packages, then runs a payment for the package that is tapped. initData asks the
 * presenter for user info and items, and the presenter replies through the RechargeView callbacks.
 * A tap opens a two-entry menu. The chosen route fetches payment parameters, hands them to the
 * Alipay or WeChat helper, and on SDK success asks the presenter for the order result. That result
 * shows a toast, posts UserInfoChangedEvent if the order is paid, and always dismisses the dialog.
 * rechargeItems is the one list shared by the adapter and the click handler.
 */
package com.lorvoro.social.ui.home.home5.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import com.lorvoro.social.R
import com.lorvoro.social.bean.RechargeItem
import com.lorvoro.social.bean.user.LoggedInUser
import com.lorvoro.social.events.UserInfoChangedEvent
import com.lorvoro.social.kotlin.support.screenWidth
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.Colors
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.payment.PaymentAppChecker
import com.lorvoro.social.tools.payment.alipay.AliPayCallback
import com.lorvoro.social.tools.payment.alipay.AliPayHelper
import com.lorvoro.social.tools.payment.wechat.WeChatPayCallback
import com.lorvoro.social.tools.payment.wechat.WeChatPayHelper
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract
import com.lorvoro.social.ui.home.home5.components.presenters.RechargePresenter
import com.lorvoro.social.ui.user.components.bean.AliPayParam
import com.lorvoro.social.ui.user.components.bean.OrderPayResult
import com.lorvoro.social.ui.user.components.bean.WeChatPayParam
import kotlinx.android.synthetic.main.fragment_recharge_dialog.*
import org.greenrobot.eventbus.EventBus
import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.NoScrollGridLayoutManager
import org.torletor.core.base.mvp.BaseMvpDialogFragment
import org.torletor.core.tools.DimensionHelper
import org.torletor.core.tools.ToastHelper
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog
import org.torletor.core.widgets.bottomdialog.MenuBean

class RechargeDialog : BaseMvpDialogFragment<Home5Contract.RechargeView,
        RechargePresenter>(), Home5Contract.RechargeView {

    override fun createPresenter(): RechargePresenter {
        return RechargePresenter()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sized here because the dialog's window exists by now; it spans the full screen width and
        // sits at the bottom.
        dialog?.window?.attributes?.width = screenWidth()
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
    }

    override fun setLayoutResource(): Int {
        return R.layout.fragment_recharge_dialog
    }

    override fun initView() {
        ivClose.setOnClickListener { dismiss() }
        recycler.adapter = rechargeAdapter
        // The layout manager and the decoration both use a span count of 3, so the 12 dp gaps fall
        // between the right cells.
        recycler.layoutManager = NoScrollGridLayoutManager(context, 3)
        recycler.addItemDecoration(GridSpacingItemDecoration(3,
                DimensionHelper.dip2px(12f), false))
    }

    /**
     * Lazy, so it is built on first use in initView, when context is available. It holds
     * rechargeItems by reference, so refilling that list and notifying is enough to redraw the
     * grid.
     */
    private val rechargeAdapter by lazy {
        object : FastAdapter<RechargeItem>(context, rechargeItems, R.layout.item_charge_select) {
            override fun onBindHolderData(holder: ViewHolder, position: Int, item: RechargeItem) {
                holder.text(R.id.tvTitle, item.integral)
                holder.image(R.id.ivIcon, QImageLoader.getOriginalUrl(ServerConfigData.consumeIntegralIcon))
                holder.text(R.id.tvPrice, "¥${item.money}")
            }

            override fun onHolderCreated(holder: ViewHolder) {
                // The listener is set once per holder, and the item is looked up from
                // adapterPosition at menu-click time, so a recycled holder uses the item it
                // currently shows.
                holder.itemView.setOnClickListener {
                    BottomMenuDialog.Builder<String>(this@RechargeDialog.context)
                            .setDataList(listOf(
                                    "支付宝",
                                    "微信"
                            )) { StringBean -> MenuBean(StringBean) }
                            .setOnItemClickListener { s, position ->
                                val pos = holder.adapterPosition
                                val goodsId = rechargeItems[pos].id
                                // Menu index 0 is the first entry and goes to Alipay; every other
                                // index goes to WeChat.
                                if (position == 0) {
                                    payWithAliPay(goodsId)
                                } else {
                                    payWithWeChatPay(goodsId)
                                }
                            }
                            .show()
                }
            }
        }
    }

    internal val rechargeItems: MutableList<RechargeItem> = ArrayList()

    /**
     * Created the first time WeChat payment parameters arrive.
     */
    private val weChatPayHelper by lazy { WeChatPayHelper.with(this) }

    internal fun payWithWeChatPay(goodsId: String) {
        // Only the WeChat route checks that the app is usable before asking the server for
        // parameters.
        if (!PaymentAppChecker.isWeChatUsable(context)) {
            ToastHelper.show("未安装微信")
            return
        }
        presenter.getWeChatPaymentInfo(goodsId)
    }

    internal fun payWithAliPay(goodsId: String) {
        presenter.getAliPaymentInfo(goodsId)
    }

    override fun initData() {
        presenter.getMyInfo()
        presenter.getRechargeItems()
    }

    override fun onGetUserInfo(user: LoggedInUser) {
        // The balance figure keeps its golden colour span.
        tvBalance.text = Html.fromHtml(
                String.format("账户余额&nbsp;<font color='%s'>%s</font>",
                        Colors.getHEXColor(R.color.textColorGolden),
                        user.integral))
        QImageLoader.loadOriginal(ivIcon, ServerConfigData.consumeIntegralIcon)
    }

    override fun onGetReChargeItems(items: List<RechargeItem>?) {
        // Emptied first, so a null reply leaves no stale items in the list; for example, six
        // returned items give six grid cells.
        rechargeItems.clear()
        if (items == null) return
        rechargeItems.addAll(items)
        rechargeAdapter.notifyDataSetChanged()
    }

    override fun onGetWeChatPaymentInfo(param: WeChatPayParam) {
        // onPayFailed is empty, so a failed or cancelled WeChat payment leaves the dialog open
        // with no message.
        weChatPayHelper.setPayCallback(object : WeChatPayCallback {
            override fun onPaySuccess() {
                presenter.getOrderPayResult(param.orderId)
            }

            override fun onPayFailed() {}
        }).setParams(param).start(context)
    }

    override fun onGetAliPaymentInfo(param: AliPayParam?) {
        if (param == null) {
            ToastHelper.show("获取支付宝支付参数失败")
            return
        }
        // Uses the host activity and the signed order string; a failure shows the SDK's
        // resultStatus as a toast.
        AliPayHelper.with(activity)
                .setSign(param.alipayOrderData)
                .setPayCallback(object : AliPayCallback {
                    override fun onPaySuccess() {
                        presenter.getOrderPayResult(param.orderId)
                    }

                    override fun onPayFailed(resultStatus: String) {
                        ToastHelper.show(resultStatus)
                    }
                }).start()
    }

    override fun onGetOrderPayResult(result: OrderPayResult) {
        val order = result.order
        // The server's order state decides the outcome, not the SDK's success callback.
        if (order.isPaid) {
            ToastHelper.show("支付成功")
            // Lets subscribers elsewhere refresh the user's balance after a paid recharge.
            EventBus.getDefault().post(UserInfoChangedEvent())
        } else {
            ToastHelper.show("支付失败")
        }
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Supplies the bottom-in styled Dialog whose window onActivityCreated later sizes and
        // anchors.
        return Dialog(requireContext(), R.style.CustomDialog_BottomIn)
    }
}
