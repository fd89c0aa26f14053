/*
 * Shows the user's invitation summary: a header naming the server-configured bonus, the bonus
 * total, and two pages of invited users split by status. initView builds the pager from two
 * InvitedRecordFragment instances and links the tabs to it. initData asks the presenter for the
 * user's inviter record, which comes back through onGetInviteUserInfo. That callback stores the
 * bean and fills in the total and the icon, and only after that can the inviter button open
 * MyInviterActivity.
 */
package com.lorvoro.social.ui.invite

import android.content.Context
import android.content.Intent

import com.lorvoro.social.R
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.ui.invite.bean.InviteBean
import com.lorvoro.social.ui.invite.components.InviteContract
import com.lorvoro.social.ui.invite.components.InvitePresenter

import kotlinx.android.synthetic.main.activity_invite_record.*

import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.mvp.BaseMvpActivity

class InviteRecordActivity : BaseMvpActivity<InviteContract.InviteView, InvitePresenter>(), InviteContract.InviteView {
    override fun initView() {
        collapsingToolbarLayout.title = "累计获得${ServerConfigData.bonusName}"
        // Fragments and titles are matched by position, so the first tab lists TYPE_INVITED users
        // and the second lists TYPE_DO_NOT_LOGIN users; reordering one list means reordering the
        // other.
        viewpager.adapter = GeneralFragmentPagerAdapter(
            supportFragmentManager,
            listOf(InvitedRecordFragment.newInstance(TYPE_INVITED), InvitedRecordFragment.newInstance(
                TYPE_DO_NOT_LOGIN)),
            listOf("已邀请", "未登录")
        )
        tabLayout.setupWithViewPager(viewpager)
        tvInviteFriend.setOnClickListener {
            SharePosterActivity.start(context)
        }
        tvMyInviter.setOnClickListener {
            // inviteBean is lateinit and set only in onGetInviteUserInfo; a tap before that
            // response arrives does nothing.
            if (::inviteBean.isInitialized) MyInviterActivity.start(this, inviteBean)
        }
    }

    private lateinit var inviteBean: InviteBean

    override fun initData() {
        presenter.getMyInviter()
    }

    override fun onGetInviteUserInfo(inviteBean: InviteBean) {
        this.inviteBean = inviteBean
        tvInviteBonus.text = inviteBean.inviteBonus
        QImageLoader.loadOriginal(integral, ServerConfigData.consumeIntegralIcon)
    }

    override fun setContentLayoutRes() = R.layout.activity_invite_record

    override fun createPresenter() = InvitePresenter()

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, InviteRecordActivity::class.java))
        }
    }
}
