/*
 * Shows who invited the current user. The data comes from the InviteBean that start passes under
 * the "inviteBean" key, which initView reads back as a Serializable. The cast fails if the
 * activity is launched without that extra.
 */
package com.lorvoro.social.ui.invite

import android.content.Context
import android.content.Intent

import com.lorvoro.social.R
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.ui.invite.bean.InviteBean
import com.lorvoro.social.ui.invite.components.InviteContract
import com.lorvoro.social.ui.invite.components.InviterPresenter

import kotlinx.android.synthetic.main.activity_my_inviter.*

import org.torletor.core.base.mvp.BaseMvpActivity

class MyInviterActivity : BaseMvpActivity<InviteContract.InviterView, InviterPresenter>(), InviteContract.InviterView {
    private lateinit var inviteBean: InviteBean

    override fun initView() {
        inviteBean = intent.getSerializableExtra("inviteBean") as InviteBean
        QImageLoader.loadOriginal(ivInviterAvatar, inviteBean.parentAvatar)
        // A null parentUserId is treated as having no inviter and shows a fixed placeholder; an
        // inviter with no nickname gets a different fallback text.
        if (inviteBean.parentUserId == null) {
            tvInviterNickName.text = "无"
        } else {
            tvInviterNickName.text = inviteBean.parentNickname ?: "未设置昵称"
        }
    }

    override fun initData() {}

    override fun setContentLayoutRes() = R.layout.activity_my_inviter

    override fun createPresenter() = InviterPresenter()

    companion object {
        @JvmStatic
        fun start(context: Context, inviteBean: InviteBean) {
            val intent = Intent(context, MyInviterActivity::class.java)
            intent.putExtra("inviteBean", inviteBean)
            context.startActivity(intent)
        }
    }
}
