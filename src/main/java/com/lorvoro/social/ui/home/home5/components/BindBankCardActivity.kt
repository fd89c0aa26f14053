/*
 * Shows the bank-card binding layout; start opens it from any Context with an explicit Intent.
 */
package com.lorvoro.social.ui.home.home5.components

import android.content.Context
import android.content.Intent
import com.lorvoro.social.R
import org.torletor.core.base.BaseActivity

class BindBankCardActivity : BaseActivity() {

    override fun init() {

    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_bind_bank_card
    }

    companion object{
        @JvmStatic
        fun start(context: Context){
            context.startActivity(Intent(context, BindBankCardActivity::class.java))
        }
    }
}
