/*
 * Shows the VIP tiers from the server config in a pager, and the perks of the selected tier in a
 * two-column grid. Tapping a tier opens a menu to pay with AliPay or WeChat Pay. The chosen method
 * asks the presenter for payment parameters for the current page's goodsId, then starts the
 * matching payment helper. When the helper reports success, the fragment asks the presenter for
 * the order result after 100 ms. The last order id received is shared between these callbacks, and
 * only a server-confirmed paid order leads to BuyVipSuccessEvent and the follow-suggestion screen.
 */
package com.lorvoro.social.ui.user

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.lorvoro.social.R
import com.lorvoro.social.bean.ServiceVip
import com.lorvoro.social.events.BuyVipSuccessEvent
import com.lorvoro.social.events.UserInfoChangedEvent
import com.lorvoro.social.kotlin.support.postDelayed
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.components.FragmentContainerActivity
import com.lorvoro.social.tools.interfaces.StatusBarModeProvider
import com.lorvoro.social.tools.payment.PaymentAppChecker
import com.lorvoro.social.tools.payment.alipay.AliPayCallback
import com.lorvoro.social.tools.payment.alipay.AliPayHelper
import com.lorvoro.social.tools.payment.wechat.WeChatPayCallback
import com.lorvoro.social.tools.payment.wechat.WeChatPayHelper
import com.lorvoro.social.ui.home.home5.SettingActivity
import com.lorvoro.social.ui.user.adapters.VipDisplayAdapter
import com.lorvoro.social.ui.user.components.bean.AliPayParam
import com.lorvoro.social.ui.user.components.bean.OrderPayResult
import com.lorvoro.social.ui.user.components.bean.WeChatPayParam
import com.lorvoro.social.ui.user.components.contract.UserContract
import com.lorvoro.social.ui.user.components.presenter.JoinVipMemberPresenter
import kotlinx.android.synthetic.main.fragment_join_vip_member.view.*
import org.greenrobot.eventbus.EventBus
import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.OnItemClickListener
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.NoScrollGridLayoutManager
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.tools.LogHelper
import org.torletor.core.tools.ToastHelper
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog
import org.torletor.core.widgets.bottomdialog.MenuBean

class JoinVipMemberFragment : BaseMvpFragment<UserContract.JoinVipMemberView, JoinVipMemberPresenter>(), UserContract.JoinVipMemberView , StatusBarModeProvider {
    /**
     * Read once when the fragment is built. The pager's currentItem is used directly as an index
     * into this list, so the two must stay in step.
     */
    private val vips = ServerConfigData.getServiceVips()
    /**
     * Backing list handed to the grid adapter. updateVipDisplay changes it in place and then
     * notifies the adapter, so this reference must never be replaced.
     */
    private val features = mutableListOf<ServiceVip.Feature>()
    /**
     * Created in init(), so onGetWeChatPaymentInfo relies on init() having run first.
     */
    private lateinit var weChatHelper: WeChatPayHelper
    /**
     * Set when payment parameters arrive and read later by the delayed success callbacks. A newer
     * parameter response replaces it before any earlier query runs.
     */
    private var currentOrderId: String? = null
    private var fromHome5 = false

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(fromHome5: Boolean = false): JoinVipMemberFragment {
            val fragment = JoinVipMemberFragment()
            val bundle = Bundle()
            bundle.putBoolean("fromHome5", fromHome5)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun createPresenter(): JoinVipMemberPresenter = JoinVipMemberPresenter()

    override fun setLayoutResource(): Int {
        return R.layout.fragment_join_vip_member
    }

    override fun init() {
        super.init()
        // If the arguments or the key are missing, this falls back to false. That gives the
        // back-arrow layout.
        fromHome5 = arguments?.getBoolean("fromHome5", false) ?: false
        weChatHelper = WeChatPayHelper.with(this)
    }

    override fun initView() {
        requireView().recyclerView.layoutManager = NoScrollGridLayoutManager(context, 2)
        requireView().recyclerView.adapter = object : FastAdapter<ServiceVip.Feature>(
            context, features, R.layout.item_vip_feature) {
            override fun onBindHolderData(holder: ViewHolder, position: Int, feature: ServiceVip.Feature) {
                holder.image(R.id.icon, QImageLoader.getOriginalUrl(feature.icon))
                holder.text(R.id.title, feature.name)
                holder.text(R.id.desc, feature.title)
            }
        }
        // Any tier click opens the same dialog. The clicked item is ignored, and the payment uses
        // the pager's current page.
        requireView().viewPager.adapter = VipDisplayAdapter().apply {
            setOnItemClickListener(object : OnItemClickListener<ServiceVip> {
                override fun onItemClick(position: Int, holder: ViewHolder, item: ServiceVip) {
                    showPaymentDialog()
                }
            })
        }
        requireView().viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateVipDisplay()
            }
        })
        // The listener fires only on page changes, so the grid for the starting page is filled
        // here.
        updateVipDisplay()

        requireView().ivSetting.visibility = if (fromHome5) View.VISIBLE else View.GONE
        requireView().ivBack.visibility = if (fromHome5) View.GONE else View.VISIBLE
        requireView().ivBack.setOnClickListener { activity?.onBackPressed() }
        requireView().ivSetting.setOnClickListener {
            SettingActivity.start(context!!)
        }
    }

    override fun initData() {
    }

    private fun updateVipDisplay() {
        // With no configured tiers the grid stays empty instead of indexing an empty list.
        if (vips.isEmpty()) return

        // For example, when page 1 is showing, the grid lists vips[1].getVipPrivilege().
        val vip = vips[requireView().viewPager.currentItem]
        features.clear()
        features.addAll(vip.getVipPrivilege())
        requireView().recyclerView.adapter!!.notifyDataSetChanged()
    }

    private fun showPaymentDialog() {
        BottomMenuDialog.Builder<String>(context)
            .setDataList(listOf("支付宝", "微信")) { s -> MenuBean(s) }
            .setOnItemClickListener(object : BottomMenuDialog.Builder.OnItemClickListener<String> {
                override fun onItemClick(data: String?, index: Int) {
                    // Index 0 is the first entry, 支付宝 (AliPay). Any other index goes to WeChat
                    // Pay.
                    if (index == 0) {
                        payWithAliPay()
                    } else {
                        payWithWeChatPay()
                    }
                }
            })
            .show()
    }

    private fun payWithAliPay() {
        presenter.getAliPaymentInfo(vips[requireView().viewPager.currentItem].goodsId)
    }

    override fun onGetAliPaymentInfo(param: AliPayParam?) {
        if (param == null) {
            ToastHelper.show("获取支付宝支付参数失败")
            return
        }
        // Kept so the order result can be queried once the AliPay helper reports success.
        currentOrderId = param.orderId
        AliPayHelper.with(activity)
                .setSign(param.alipayOrderData)
                .setPayCallback(object : AliPayCallback {
                    override fun onPaySuccess() {
                        // The toast comes from the server result, not from the SDK's success. The
                        // id is read when the delayed block runs, not when the callback was
                        // created.
                        postDelayed(100){
                            presenter.getOrderPayResult(currentOrderId)
                        }
                    }

                    override fun onPayFailed(resultStatus: String) {
                        // The SDK's result status is shown to the user as it is.
                        ToastHelper.show(resultStatus)
                    }
                })
                .start()
    }

    private fun payWithWeChatPay() {
        // If WeChat is not usable, no payment parameters are requested, so no order is created.
        if(!PaymentAppChecker.isWeChatUsable(context)){
            ToastHelper.show("未安装微信")
            return
        }
        presenter.getWeChatPaymentInfo(vips[requireView().viewPager.currentItem].goodsId)
    }

    override fun onGetWeChatPaymentInfo(param: WeChatPayParam?) {
        if (param == null) {
            ToastHelper.show("获取微信支付参数失败")
            return
        }
        currentOrderId = param.orderId
        // Reuses the helper created in init() with the new parameters and a new callback.
        weChatHelper.setParams(param)
            .setPayCallback(object : WeChatPayCallback {
                override fun onPaySuccess() {
                    postDelayed(100){
                        presenter.getOrderPayResult(currentOrderId)
                    }
                }

                override fun onPayFailed() {
                    // A failed WeChat payment is only logged. The user sees no message.
                    LogHelper.e("pay to be vip failed")
                }
            }).start(context)


    }

    override fun onGetOrderPayResult(result: OrderPayResult?) {
        // A missing result leaves the screen open with only this toast.
        if(result == null){
            ToastHelper.show("未获取到支付结果")
            return
        }
        val order = result.order
        // Only the server's isPaid flag decides between the success and failure branches.
        if(order.isPaid){
            ToastHelper.show("支付成功")
            EventBus.getDefault().post(BuyVipSuccessEvent())
            SuggestFollowActivity.start(context!!)
            // The host activity is closed only when it is a FragmentContainerActivity. In any
            // other host the fragment stays in place.
            if(context is FragmentContainerActivity){
                activity?.finish()
            }
        }else{
            ToastHelper.show("支付失败")
            // An unpaid order still posts UserInfoChangedEvent, so subscribers can refresh user
            // data.
            EventBus.getDefault().post(UserInfoChangedEvent())
        }
    }

    override fun lazyLoad() {
    }

    /**
     * Returns false to every StatusBarModeProvider caller, so this screen never asks for light
     * status bar mode.
     */
    override fun isLightMode(): Boolean {
        return false
    }

}
