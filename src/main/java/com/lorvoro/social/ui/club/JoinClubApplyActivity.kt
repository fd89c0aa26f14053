/*
 * Collects a written reason for joining a club and sends it as a join request through the
 * presenter. The club id comes from the start extra. The submit button checks the text and passes
 * it to applyJoinClub inside doWithServiceVip. onApplicationSent posts OnSendClubJoinReqEvent and
 * then closes.
 */
package com.lorvoro.social.ui.club

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.doWithServiceVip
import com.lorvoro.social.ui.club.components.ClubContract
import com.lorvoro.social.ui.club.components.JoinClubApplyPresenter
import com.lorvoro.social.ui.club.events.OnSendClubJoinReqEvent

import org.greenrobot.eventbus.EventBus
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ToastHelper

class JoinClubApplyActivity :
        BaseMvpActivity<ClubContract.JoinClubApplyView, JoinClubApplyPresenter>(),
        ClubContract.JoinClubApplyView {

    companion object {
        @Suppress("unused")
        @JvmStatic
        fun start(context: Context, clubId: String) {
            val intent = Intent(context, JoinClubApplyActivity::class.java)
            intent.putExtra("clubId", clubId)
            context.startActivity(intent)
        }
    }

    lateinit var clubId: String

    override fun init() {
        super.init()
        // A missing clubId extra makes this throw, so callers must supply it, as start does.
        clubId = intent.getStringExtra("clubId")!!
    }

    override fun createPresenter(): JoinClubApplyPresenter {
        return JoinClubApplyPresenter()
    }

    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {doWithServiceVip {
            // Surrounding whitespace is trimmed, so a reason of only spaces counts as empty and is
            // refused with a toast.
            val content = findViewById<EditText>(R.id.etContent).text.toString().trim()
            if (content.isEmpty()) {
                ToastHelper.show("请输入申请理由");
                return@doWithServiceVip
            }

            presenter.applyJoinClub(clubId, content)
        } }
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_join_club_apply
    }

    /**
     * Posts the event carrying the club id, then finishes.
     */
    override fun onApplicationSent() {
        val bus = EventBus.getDefault()
        bus.post(OnSendClubJoinReqEvent(clubId))
        finish()
    }
}
