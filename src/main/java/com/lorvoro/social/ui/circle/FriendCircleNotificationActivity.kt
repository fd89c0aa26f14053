/*
 * Screen that places FriendCircleNotificationFragment in the shared container and forwards taps on
 * its clear button to that fragment.
 */
package com.lorvoro.social.ui.circle

import android.content.Context
import android.content.Intent
import com.lorvoro.social.R
import kotlinx.android.synthetic.main.activity_friend_circle_notification.*
import org.torletor.core.base.BaseActivity

class FriendCircleNotificationActivity : BaseActivity() {

    /**
     * Set in initData. clearNotifications needs it assigned, or the lateinit access throws.
     */
    private lateinit var fragment: FriendCircleNotificationFragment

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context,FriendCircleNotificationActivity::class.java))
        }
    }

    override fun init() {
        
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_friend_circle_notification
    }

    override fun initView() {
        tvClear.setOnClickListener {
            clearNotifications()
        }
    }

    override fun initData() {

        fragment = FriendCircleNotificationFragment()
        // replace removes whatever is already in the container, so only this fragment is shown
        // there.
        supportFragmentManager.beginTransaction().replace(org.torletor.core.R.id.container,fragment).commit()
    }

    private fun clearNotifications() {
        fragment.clearNotifications()
    }
}
