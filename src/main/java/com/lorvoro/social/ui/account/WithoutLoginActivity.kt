/*
 * Entry screen for signed-out users. It plays a raw video as the background, shows a version label
 * and sends the user on to the code login flow.
 */
package com.lorvoro.social.ui.account

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.lorvoro.social.R
import com.lorvoro.social.ui.account.utils.VideoBackground

import org.torletor.core.base.BaseActivity
import org.torletor.core.widgets.SuperTextView

class WithoutLoginActivity : BaseActivity() {


    companion object{
        @JvmStatic
        fun start(context: Context?){
            if (context==null){return}
            context.startActivity(Intent(context,WithoutLoginActivity::class.java))
        }
    }

    override fun setupStatusBarStyle() {
        setStatusBarStyle(0,false)
        // 0xff000000 is opaque black in ARGB. It is a Long literal because it exceeds the Int
        // range, so toInt() is needed.
        setNavigationBarColor(0xff000000.toInt())
    }


    override fun initView() {
        VideoBackground.with(this).setRaw(R.raw.login_video)
        val tvVersion = findViewById<TextView>(R.id.tvVersion)
        tvVersion.text = "1.0.3"
        findViewById<SuperTextView>(R.id.tvLoginOrRegister).setOnClickListener {
            VerificationCodeLoginActivity.start(this)
            // Finishing here takes this screen out of the back stack, so Back from the login flow
            // does not come back to it.
            finish()
        }
    }

    override fun init() {
    }

    override fun initData() {
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_without_login
    }


}
