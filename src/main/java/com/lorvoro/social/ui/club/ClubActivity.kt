/*
 * Shows the club home screen backed by a ClubPresenter. When its view is set up, it places a fresh
 * ClubListFragment in flContainer and makes flNotification open ClubNotificationActivity.
 */
package com.lorvoro.social.ui.club

import android.content.Context
import android.content.Intent

import com.lorvoro.social.R
import com.lorvoro.social.ui.club.components.ClubContract
import com.lorvoro.social.ui.club.components.ClubPresenter

import kotlinx.android.synthetic.main.activity_club.*

import org.torletor.core.base.mvp.BaseMvpActivity

/**
 * @see 社团主页
 */
class ClubActivity : BaseMvpActivity<ClubContract.ClubView,ClubPresenter>(),ClubContract.ClubView{
    companion object {
        @JvmStatic
        fun start(context: Context) {
            // No extras are added, so the screen opens with no arguments and needs nothing from
            // the caller except a Context to start from.
            val intent = Intent(context, ClubActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): ClubPresenter {
        return ClubPresenter()
    }

    override fun setContentLayoutRes(): Int = R.layout.activity_club

    override fun initData() {
    }

    override fun initView() {
        // replace removes any fragment already in flContainer before adding the new list, so the
        // list fragments are not stacked on top of one another.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContainer, ClubListFragment.newInstance())
            .commit()
        flNotification.setOnClickListener {
            ClubNotificationActivity.start(this)
        }
    }

}
