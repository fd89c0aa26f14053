/*
 * Screen where the user picks a quantity of one gift and sends it to another user. The start
 * helper passes the recipient id and the gift as intent extras, and init reads them back before
 * any view setup. initView wires the plus and minus buttons to a counter that starts at 1, and
 * gates the send button behind fastClickDetect and a permission check before the presenter's
 * sendGift call. initData reveals the content once the current user's integral balance loads.
 * onSendGift then posts the gift through QIMManager and closes the screen.
 */
package com.lorvoro.social.ui.im.plugins.gift

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.lorvoro.social.R
import com.lorvoro.social.bean.GiftBean
import com.lorvoro.social.bean.user.LoggedInUser
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.manager.im.QIMManager
import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.Counter
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.interfaces.Callback
import com.lorvoro.social.ui.home.components.helper.UserPresenterProxy
import com.lorvoro.social.ui.im.bean.GiftBundle
import com.lorvoro.social.ui.im.components.IMContract
import com.lorvoro.social.ui.im.components.SendGiftPresenter
import com.lorvoro.social.kotlin.support.fastClickDetect
import com.lorvoro.social.widgets.SwitchView

import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.widgets.SuperTextView

class SendGiftActivity : BaseMvpActivity<IMContract.SendGiftView,SendGiftPresenter>(),IMContract.SendGiftView{

    companion object {
        /**
         * The keys "user_id" and "gift" must match the ones init reads back, and the gift travels
         * as a Parcelable because init reads it with getParcelableExtra.
         */
        @JvmStatic fun start(context: Context,userId :String,gift : GiftBean) {
            val intent = Intent(context, SendGiftActivity::class.java)
            intent.putExtra("user_id",userId)
            intent.putExtra("gift",gift)
            context.startActivity(intent)
        }
    }
    private lateinit var userId : String
    private lateinit var gift : GiftBean
    private lateinit var giftCounter: Counter
    private lateinit var userProxy : UserPresenterProxy
    override fun createPresenter(): SendGiftPresenter {
        return SendGiftPresenter()
    }

    override fun init() {
        super.init()
        // Both extras are required: if this activity is launched without them, the !! throws here
        // during startup.
        userId = intent.getStringExtra("user_id")!!
        gift = intent.getParcelableExtra("gift")!!
        // The count starts at 1, so tapping send without touching plus or minus sends one gift.
        giftCounter = Counter(1).setMin(1)
        userProxy = UserPresenterProxy.inject(this)
    }

    override fun initView() {
        QImageLoader.loadOriginal(findViewById(R.id.ivGift),gift.icon)
        QImageLoader.loadOriginal(findViewById(R.id.ivGift),gift.icon)
        QImageLoader.loadOriginal(findViewById(R.id.ivGiftIntegral),ServerConfigData.consumeIntegralIcon)
        QImageLoader.loadOriginal(findViewById(R.id.integralIcon),ServerConfigData.consumeIntegralIcon)
        findViewById<TextView>(R.id.tvGiftIntegral).text = "${gift.integral}${ServerConfigData.integralName}"
        findViewById<ImageView>(R.id.ivIncrease).setOnClickListener {
            giftCounter.increase()
            updateGiftDisplay()
        }
        findViewById<ImageView>(R.id.ivDecrease).setOnClickListener {
            giftCounter.decrease()
            updateGiftDisplay()
        }
        findViewById<SuperTextView>(R.id.tvSend).setOnClickListener {
            fastClickDetect {
                UserPermissionChecker.get().sendGiftCheck(this@SendGiftActivity,object : Callback{
                    override fun callback() {
                        // The count and the private-send switch are read only when the permission
                        // callback runs, so the values at that moment are what gets sent.
                        getPresenter().sendGift(userId,gift.giftId,giftCounter.count,findViewById<SwitchView>(R.id.svPrivateSend).isChecked)
                    }
                })
            }
        }
    }
    private fun updateGiftDisplay(){
        findViewById<TextView>(R.id.tvGiftCount).text = "${giftCounter.count}"
    }
    override fun initData() {
        userProxy.getMineUserInfo(object : UserPresenterProxy.Callback<LoggedInUser>{
            override fun result(result: LoggedInUser?) {
                // The content stays hidden until the user info returns; a null result makes the !!
                // below throw instead of showing a blank balance.
                findViewById<NestedScrollView>(R.id.scrollView).visibility =View.VISIBLE
                findViewById<TextView>(R.id.tvIntegral).text = "${result!!.integral}${ServerConfigData.integralName}"
            }
        })
    }

    override fun onSendGift() {
        // The same gift id, name, icon and count that went to the presenter are posted as an IM
        // message, with the count converted to a string.
        QIMManager.instance.sendGift(userId,GiftBundle().apply {
            giftId = gift.giftId
            giftName = gift.giftName
            icon = gift.icon
            giftCount = giftCounter.count.toString()
        })
        finish()
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_send_gift
    }
}
