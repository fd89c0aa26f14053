/*
 * Shows the inner page of one club, identified by an id and a name that arrive as intent extras.
 * start writes the extras, init reads them into fields, and the two buttons pass them on to the
 * club settings screen and the invite screen.
 */
package com.lorvoro.social.ui.club

import android.content.Context
import android.content.Intent

import com.lorvoro.social.R

import kotlinx.android.synthetic.main.activity_club_inner.*

import org.torletor.core.base.BaseActivity

/**
 * @see 社团内部
 */
class ClubInnerActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, clubId: String, clubName: String?) {
            val intent = Intent(context, ClubInnerActivity::class.java)
            intent.putExtra("clubId", clubId)
            // A null name is stored as an empty string, so an intent built by start always carries
            // both extras.
            intent.putExtra("clubName", clubName ?: "")
            context.startActivity(intent)
        }
    }

    private lateinit var clubId: String
    private lateinit var clubName: String

    override fun setContentLayoutRes(): Int = R.layout.activity_club_inner

    override fun initData() {
    }

    override fun init() {
        // Both reads assert non-null, so an intent without these extras, for example one not built
        // through start, makes this screen throw here.
        clubId = intent.getStringExtra("clubId")!!
        clubName = intent.getStringExtra("clubName")!!
    }

    override fun initView() {
        // The settings screen receives only the id, while the invite screen also receives the
        // name.
        tvClubSetting.setOnClickListener {
            ClubSettingActivity.start(this, clubId)
        }
        tvInvite.setOnClickListener {
            InviteFriendActivity.addFriendsToClub(this, clubId, clubName)
        }
    }

}
