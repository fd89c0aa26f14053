/*
 * Lets the signed-in user delete their account from one button. The click reads the current user's
 * mobile number and asks the presenter to send an SMS to it. Only when that request's callback
 * fires does a dialog appear to collect the code. The presenter's delete call receives that code,
 * and its success callback logs the user out, closes every activity in the stack and opens
 * WithoutLoginActivity. The steps are nested callbacks, so each one runs only after the one before
 * it succeeds.
 */
package com.lorvoro.social.ui.home.home5.components

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.fastClickDetect
import com.lorvoro.social.kotlin.support.isEmpty
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.account.WithoutLoginActivity
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract
import com.lorvoro.social.ui.home.home5.components.presenters.AccountSettingPresenter
import com.lorvoro.social.ui.home.home5.dialog.DestoryAccountDialog
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.base.utils.ActivityStackManager

class AccountSettingActivity : BaseMvpActivity<Home5Contract.AccountSettingView, AccountSettingPresenter>(), Home5Contract.AccountSettingView {

    override fun createPresenter(): AccountSettingPresenter = AccountSettingPresenter()

    override fun initView() {
        // The listener hands the tap to fastClickDetect, and deleteAccount runs inside that block
        // rather than directly.
        findViewById<TextView>(R.id.deleteAccount).setOnClickListener {
            fastClickDetect {
                deleteAccount()
            }
        }
    }

    override fun initData() {

    }

    private fun deleteAccount(){
        val user = UserManager.instance().user
        val phoneNumber = user.mobile
        // When isEmpty reports the mobile number as empty, the method returns here, so no SMS is
        // requested and no dialog is shown.
        if(isEmpty(phoneNumber, "手机号为空")){
            return
        }

        // Send the verification SMS first, then ask for the code and confirm the deletion
        presenter.requestSendSMS(phoneNumber, Callback1 {
            DestoryAccountDialog.Builder(this)
                    .setMessage("确定注销当前账户？")
                    .setCallback { dialog, code ->
                        dialog.dismiss()
                        presenter.deleteAccount(code, Callback1 {
                            // Logout runs before the activity stack is cleared, so the next screen
                            // opens with no user session.
                            UserManager.instance().logout()
                            ActivityStackManager.closeAllActivities()
                            WithoutLoginActivity.start(this)
                        })
                    }.show()
        })
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_account_setting
    }

    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context, AccountSettingActivity::class.java))
        }
    }
}
