/*
 * Shows the privacy switches. Only the footprint switch has logic here. When the user turns it on,
 * a confirmation alert appears whose message includes ServerConfigData.integralName. Cancelling
 * that alert turns the switch back off. The other switches get listeners whose bodies are empty.
 */
package com.lorvoro.social.ui.home.home5.components

import android.content.Context
import android.content.Intent
import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.alert
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract
import com.lorvoro.social.ui.home.home5.components.presenters.PrivacyPresenter
import com.lorvoro.social.widgets.SwitchView
import org.torletor.core.base.mvp.BaseMvpActivity

class PrivacySettingActivity : BaseMvpActivity<Home5Contract.PrivacyView, PrivacyPresenter>(), Home5Contract.PrivacyView {

    override fun createPresenter(): PrivacyPresenter  = PrivacyPresenter()

    override fun init() {
        super.init()
    }

    override fun initView() {
        findViewById<SwitchView>(R.id.swFootprint).setOnCheckedChangeListener { view, isChecked, fromUserTouched ->
            if(!fromUserTouched){
                return@setOnCheckedChangeListener
            }
            // Only switching on asks for confirmation. Switching off passes through with no alert.
            if(isChecked){
                // Title is left at its default; cancelling turns the switch back off
                alert(this, message = "确认隐藏吗？需要消耗"+999+ServerConfigData.integralName+"，有效期1个月，到期后自动关闭", onConfirm = {

                }
                , onCancel = {
                    view.isChecked = false
                })
            }
        }
        // These five switches keep whatever state the user gives them, and none of them reaches
        // the presenter.
        findViewById<SwitchView>(R.id.swVisitorsBubble).setOnCheckedChangeListener { _, _, _ -> }
        findViewById<SwitchView>(R.id.swMsgDetail).setOnCheckedChangeListener { _, _, _ -> }
        findViewById<SwitchView>(R.id.swOnlineStatus).setOnCheckedChangeListener { _, _, _ -> }
        findViewById<SwitchView>(R.id.swLocation).setOnCheckedChangeListener { _, _, _ -> }
        findViewById<SwitchView>(R.id.swOpenBuildRelationShip).setOnCheckedChangeListener { _, _, _ -> }
    }

    override fun initData() {

    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_privacy_setting
    }

    companion object{
        @JvmStatic
        fun start(context: Context){
            context.startActivity(Intent(context, PrivacySettingActivity::class.java))
        }
    }
}
