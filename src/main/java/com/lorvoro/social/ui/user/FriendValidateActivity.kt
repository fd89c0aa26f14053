/*
 * Lets the user send a friend request with a gift attached. start passes the target user id and a
 * parcelable GiftBean, and init reads both before the views are set up. A Counter created with 1
 * holds the gift quantity, which the plus and minus buttons change and the count text mirrors.
 * Sending goes through a fast-click guard and a permission check, then to the presenter, and
 * onAddFriendResult closes the screen. initData loads the current user's info to show their points
 * balance, and only then reveals the scroll view.
 */
package com.lorvoro.social.ui.user

import android.content.Context
import android.content.Intent
import android.view.View
import com.lorvoro.social.R
import com.lorvoro.social.bean.GiftBean
import com.lorvoro.social.bean.user.LoggedInUser
import com.lorvoro.social.kotlin.support.fastClickDetect
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.ActivityHelper
import com.lorvoro.social.tools.AndroidBug5497Workaround
import com.lorvoro.social.tools.Counter
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.ui.home.components.helper.UserPresenterProxy
import com.lorvoro.social.ui.user.components.contract.UserContract
import com.lorvoro.social.ui.user.components.presenter.FriendValidatePresenter
import kotlinx.android.synthetic.main.activity_friend_validate.*
import org.torletor.core.base.mvp.BaseMvpActivity

class FriendValidateActivity : BaseMvpActivity<UserContract.FriendValidateView, FriendValidatePresenter>(),
    UserContract.FriendValidateView {
    companion object {
        @JvmStatic
        fun start(context: Context, userId: String, gift: GiftBean) {
            val intent = Intent(context, FriendValidateActivity::class.java)
            intent.putExtra("user_id", userId)
            intent.putExtra("gift", gift)
            context.startActivity(intent)
        }
    }

    private lateinit var userProxy: UserPresenterProxy
    lateinit var userId: String
    lateinit var gift: GiftBean
    lateinit var giftCounter: Counter
    override fun init() {
        super.init()
        // Both extras are force-unwrapped. start always supplies them, but opening the screen any
        // other way without them throws here.
        userId = intent.getStringExtra("user_id")!!
        gift = intent.getParcelableExtra("gift")!!
        giftCounter = Counter(1).setMin(1)
        userProxy = UserPresenterProxy.inject(this)
        AndroidBug5497Workaround.assistActivity(this)
    }

    override fun createPresenter(): FriendValidatePresenter {
        return FriendValidatePresenter()
    }

    override fun initView() {
        QImageLoader.loadOriginal(ivGift, gift.icon)
        QImageLoader.loadOriginal(integralIcon, ServerConfigData.consumeIntegralIcon)
        QImageLoader.loadOriginal(ivGiftIntegral, ServerConfigData.consumeIntegralIcon)
        // The amount and unit name are joined with no space, e.g. integral 10 and name "pts" give
        // "10pts".
        tvGiftIntegral.text = "${gift.integral}${ServerConfigData.integralName}"
        ivIncrease.setOnClickListener {
            giftCounter.increase()
            updateGiftDisplay()
        }
        ivDecrease.setOnClickListener {
            giftCounter.decrease()
            updateGiftDisplay()
        }
        tvSend.setOnClickListener {
            // The text is read when the button is tapped, before the fast-click check, so the
            // message sent is whatever was typed at that moment.
            var content = etContent.text.toString()
            // An empty message falls back to the hint text
            if (content.isEmpty()) {
                content = etContent.hint.toString()
            }
            fastClickDetect {
                UserPermissionChecker.get().addFriendCheck(this) {
                    // The last argument is the inverse of the switch, so a checked private-send
                    // switch passes false.
                    presenter.addFriend(userId, content, gift.giftId, giftCounter.count, !svPrivateSend.isChecked)
                }
            }

        }
        // Fills the count text with the starting value before any button is pressed.
        updateGiftDisplay()
    }

    private fun updateGiftDisplay() {
        tvGiftCount.text = "${giftCounter.count}"
    }

    override fun onAddFriendResult() {
        finish()
    }

    private var loggedInUser: LoggedInUser? = null
    override fun initData() {
        userProxy.getMineUserInfo {
            // The form stays out of view until the user info callback runs, so the balance is
            // shown before any input.
            scrollView.visibility = View.VISIBLE
            loggedInUser = it
            // The value was assigned just above, so the force-unwrap reads the user delivered by
            // this callback.
            tvIntegral.text = "${loggedInUser!!.integral}${ServerConfigData.integralName}"
        }
    }

    override fun setContentLayoutRes()= R.layout.activity_friend_validate

    override fun onBackPressed() {
        // When the helper returns true, the default back handling is skipped.
        if (ActivityHelper.rebootIfItIsRoot(this)) {
            return
        }
        super.onBackPressed()
    }
}
