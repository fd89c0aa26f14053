/*
 * Builds the settings screen on an MVP pair: initData asks SettingPresenter for the user, and
 * onGetUserInfo caches that user and shows whether Alipay and WeChat are bound. onClick routes
 * each tapped row by view id, mostly to other activities. The binding rows run an auth helper
 * whose success result goes to presenter.bindWxOrAliAccount. Logout is confirmed in a dialog and
 * requested from the presenter, and onLogout clears the session and moves to verification-code
 * login.
 */
package com.lorvoro.social.ui.home.home5

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import com.lorvoro.social.R
import com.lorvoro.social.bean.user.LoggedInUser
import com.lorvoro.social.kotlin.support.alert
import com.lorvoro.social.kotlin.support.tryExecuting
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.tools.payment.alipay.AliPayAuthHelper
import com.lorvoro.social.tools.payment.wechat.WeChatAuthHelper
import com.lorvoro.social.ui.account.ModifyPasswordActivity
import com.lorvoro.social.ui.account.VerificationCodeLoginActivity
import com.lorvoro.social.ui.home.home5.components.AccountSettingActivity
import com.lorvoro.social.ui.home.home5.components.BindBankCardActivity
import com.lorvoro.social.ui.home.home5.components.ChatRecordManageActivity
import com.lorvoro.social.ui.home.home5.components.PrivacySettingActivity
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract
import com.lorvoro.social.ui.home.home5.components.presenters.SettingPresenter

import kotlinx.android.synthetic.main.activity_setting.*

import org.torletor.core.account.interfaces.LoginRequired
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.base.utils.ActivityStackManager
import org.torletor.core.tools.ToastHelper

@LoginRequired(LoginRequired.Action.LOGIN)
class SettingActivity : BaseMvpActivity<Home5Contract.SettingView, SettingPresenter>()
        , Home5Contract.SettingView {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
    override fun setContentLayoutRes(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        tvVersion.text = "1.0.3"
    }

    override fun initData() {
        presenter.getUserInfo()
    }

    override fun createPresenter(): SettingPresenter {
        return SettingPresenter()
    }

    /**
     * Null until onGetUserInfo runs; both binding branches return early while it is null, so taps
     * made before the presenter answers are ignored.
     */
    private var user: LoggedInUser? = null

    override fun onGetUserInfo(user: LoggedInUser) {
        this.user = user
        // A true isAliPayBind() shows 已绑定 and false shows 未绑定; the WeChat label below follows the
        // same rule.
        tvAliPayStatus.text = if (user.isAliPayBind()) "已绑定" else "未绑定"
        tvWeChatStatus.text = if (user.isWeChatBind()) "已绑定" else "未绑定"
    }

    override fun onLogout() {
        // Other stacked screens are closed before the session is cleared. This activity is kept
        // because it still has to start the login screen, and it finishes itself last.
        ActivityStackManager.closeAllActivitiesExceptClass(SettingActivity::class.java)
        UserManager.instance().logout()
        VerificationCodeLoginActivity.start(this)
        finish()
    }

    /**
     * A null view, or an id that matches no branch, does nothing.
     */
    fun onClick(v: View?) {
        when(v?.id) {
            R.id.llModifyPassword -> {
                ModifyPasswordActivity.start(this)
            }
            R.id.tvPrivacySet -> {
                PrivacySettingActivity.start(this)
            }
            R.id.tvLogout -> {
                // presenter.logout runs only when the dialog is confirmed.
                alert(this, message = "确认退出登录?") {
                    presenter.logout()
                }
            }
            R.id.tvAccountSet -> {
                AccountSettingActivity.start(this)
            }
            R.id.tvChatRecordManage -> {
                ChatRecordManageActivity.start(this)
            }
            R.id.bindAliPay -> {
                if(null == user){
                    return
                }
                // Alipay flow: loading is shown on prepare and hidden on both failure and success.
                // On success the userId goes in the first argument of bindWxOrAliAccount, with
                // null as the second.
                var helper = AliPayAuthHelper(this)
                        .setOnPrepareListener {
                            showLoading()
                        }.setOnAuthFailedListener {
                            hideLoading()
                            ToastHelper.show(it)
                        }.setOnAuthSuccessListener {
                            hideLoading()
                            presenter.bindWxOrAliAccount(it.userId, null)
                        }
                helper.start()
            }
            R.id.bindWeChat -> {
                if(null == user){
                    return
                }
                // Unlike Alipay, no loading is shown and the prepare step only toasts. On success
                // the openid goes in the second argument, with null first, and the helper is
                // started with startByUmeng rather than start.
                val helper = WeChatAuthHelper(this)
                        .setOnPrepareListener {
                            ToastHelper.show("唤起微信...")
                        }
                        .setOnAuthFailedListener {
                            ToastHelper.show(it)
                        }.setOnAuthSuccessListener {
                                    presenter.bindWxOrAliAccount(null, it.openid)
                        }
                helper.startByUmeng()
            }
            R.id.bindBankCard -> {
                BindBankCardActivity.start(context)
            }
            R.id.llAbout -> {
                AboutActivity.start(this)
            }
            R.id.serviceSupport -> {
                tryExecuting {
                    // ACTION_DIAL only fills the number into the dialer without placing the call,
                    // so no call permission is needed; tryExecuting wraps the launch.
                    startActivity(Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:13800000000")
                    })
                }
            }
        }
    }
}
