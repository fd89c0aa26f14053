/*
 * Collects the inputs for a new club and hands them to the presenter once they are all filled in.
 * The avatar key, name, description, daily amount and delivery time live in private fields. Each
 * row's click listener opens an editor screen, the avatar fragment or a time dialog, and that
 * callback writes the field and refreshes its label. createClub validates the fields before the
 * presenter gets them, and onClubCreated closes the screen.
 */
package com.lorvoro.social.ui.club

import android.content.Context
import android.content.Intent
import android.view.View

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.checkEmpty
import com.lorvoro.social.kotlin.support.fastClickDetect
import com.lorvoro.social.kotlin.support.tryExecuting
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.club.components.ClubContract
import com.lorvoro.social.ui.club.components.CreateClubPresenter
import com.lorvoro.social.ui.home.home3.SetPresentCountActivity
import com.lorvoro.social.ui.user.EditUserPropertyActivity
import com.lorvoro.social.widgets.dialog.ChooseDateDialog

import kotlinx.android.synthetic.main.activity_create_club.*

import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ArrayUtils
import org.torletor.core.tools.interfaces.ContentConverter

class CreateClubActivity : BaseMvpActivity<ClubContract.CreateClubView, CreateClubPresenter>(), ClubContract.CreateClubView, SetClubAvatarFragment.SetClubAvatarCallback {
    private var clubAvatarKey: String? = null
    private var clubName: String? = null
    private var clubDescription: String? = null
    /**
     * Both counts start at 0 and keep that value unless init reads the first configured daily
     * amount.
     */
    private var minPresentCount: Int = 0
    private var dailyPresentCount: Int = 0
    private var deliverPresentTime: String? = null
    override fun createPresenter(): CreateClubPresenter = CreateClubPresenter()

    override fun init() {
        super.init()
        // The first configured daily amount is the minimum and the default
        tryExecuting {
            // For a configured list of "5" and "10", the minimum and the default both become 5.
            minPresentCount = ServerConfigData.clubEverydayIntegrals[0].toInt()
            dailyPresentCount = minPresentCount
        }
    }

    override fun initView() {

        QImageLoader.loadOriginal(ivIntegral, ServerConfigData.consumeIntegralIcon)
        // With a count of 5, the label reads "x5" followed by the configured integral name and
        // "/人". This label is only refreshed here and in the amount picker callback.
        tvDailyPresentCount.text = "x$dailyPresentCount${ServerConfigData.integralName}/人"
        llGroupAvatar.setOnClickListener {
            fastClickDetect {
                SetClubAvatarFragment.newInstance().showNow(supportFragmentManager, null)
            }
        }
        llClubName.setOnClickListener {
            EditUserPropertyActivity.start(this,
                    "社团名称",
                    tvClubName.text.toString(),
                    null,
                    20,
                    "请输入社团名称",
                    object : EditUserPropertyActivity.Callback {
                        override fun callback(changeResult: String?) {
                            // The field and the label always take the same result, so what
                            // createClub validates matches what the user sees.
                            clubName = changeResult
                            tvClubName.text = changeResult
                        }
                    })
        }
        llClubDescription.setOnClickListener {
            EditUserPropertyActivity.start(this,
                    "社团介绍",
                    tvClubDescription.text.toString(),
                    null,
                    140,
                    "请输入社团介绍",
                    object : EditUserPropertyActivity.Callback {
                        override fun callback(changeResult: String?) {
                            clubDescription = changeResult
                            tvClubDescription.text = changeResult
                        }
                    })
        }
        llDailyPresentCount.setOnClickListener {
            SetPresentCountActivity.start(this,
                    "每日红包金额",
                    ArrayUtils.listToList(ServerConfigData.clubEverydayIntegrals, ContentConverter { it.toInt() }),
                    minPresentCount,
                    "人",
                    "自定义金额",
                    Callback1 {
                        // Only dailyPresentCount changes here; minPresentCount keeps the
                        // configured first value for later openings of the picker.
                        dailyPresentCount = it
                        tvDailyPresentCount.text = "x$dailyPresentCount${ServerConfigData.integralName}/人"
                    })
        }
        llPresentDeliverTime.setOnClickListener {
            ChooseDateDialog.Builder(this).setMode(ChooseDateDialog.MODE_TIME)
                    .setCallback { dialog, calendar, dateFormatter ->
                        dialog.dismiss()
                        // Formats the picked time as 24-hour hours and minutes, such as "21:05".
                        // The same string is shown, checked and sent to the presenter.
                        deliverPresentTime = dateFormatter.format("HH:mm", calendar)
                        tvPresentDeliverTime.text = deliverPresentTime
                    }
                    .show()
        }
        tvCreateClub.setOnClickListener {
            fastClickDetect {
                createClub()
            }
        }
    }


    override fun initData() {

    }


    override fun setContentLayoutRes(): Int {
        return R.layout.activity_create_club
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Needs no extras: every field starts empty and is filled on this screen.
            context.startActivity(Intent(context, CreateClubActivity::class.java))
        }
    }

    /**
     * Called by SetClubAvatarFragment with the uploaded image key. Storing it satisfies the first
     * check in createClub, and the upload hint is hidden once an avatar shows.
     */
    override fun onSetClubAvatarResult(key: String) {
        clubAvatarKey = key
        QImageLoader.loadAvatar(ivGroupAvatar, clubAvatarKey)
        tvUploadTips.visibility = View.GONE
    }

    /**
     * The checks run in a fixed order: avatar, name, description, then time. The first one that
     * reports empty returns, so only that field's prompt is used and the presenter is not called.
     * The daily amount is not checked because it always holds a number.
     */
    fun createClub() {
        if (this.clubAvatarKey.checkEmpty("请上传群头像")) return
        if (this.clubName.checkEmpty("请输入社团名称")) return
        if (this.clubDescription.checkEmpty("请输入社团介绍")) return
        if (this.deliverPresentTime.checkEmpty("点击设置红包时间")) return
        presenter.createClub(clubAvatarKey, clubName, clubDescription, dailyPresentCount, deliverPresentTime)
    }

    /**
     * The presenter's callback after a successful create, which closes this screen.
     */
    override fun onClubCreated() {
        finish()
    }
}
