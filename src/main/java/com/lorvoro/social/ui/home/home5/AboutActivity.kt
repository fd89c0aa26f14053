/*
 * Builds the about screen, where the version label gets a fixed string and the privacy policy and
 * user agreement rows open pages through PageGuider, while a long press on the logo starts the
 * Dashboard fragment inside FragmentContainerActivity.
 */
package com.lorvoro.social.ui.home.home5

import android.content.Context
import android.content.Intent

import com.lorvoro.social.R
import com.lorvoro.social.manager.PageGuider
import com.lorvoro.social.tools.components.FragmentContainerActivity
import com.lorvoro.social.tools.components.debug.Dashboard

import kotlinx.android.synthetic.main.activity_about.*

import org.torletor.core.base.BaseActivity

class AboutActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }

    override fun setContentLayoutRes(): Int = R.layout.activity_about

    override fun init() {
    }

    override fun initView() {
        // Long-pressing the logo opens the debug dashboard
        ivLogo.setOnLongClickListener {
            FragmentContainerActivity.start(this@AboutActivity, Dashboard::class.java, "Dashboard", null)
            // Returning true consumes the long press, so no ordinary click on the logo follows the
            // dashboard launch.
            true
        }
        tvVersion.text = "version 1.0.3"
        llPrivacyPolicy.setOnClickListener {
            PageGuider.privacyPolicy(this@AboutActivity)
        }
        llUserAgreement.setOnClickListener {
            PageGuider.userAgreement(this@AboutActivity)
        }
    }

    override fun initData() {
    }
}
