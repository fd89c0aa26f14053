/*
 * Shows a dialog with another user's growth (charm) level and the level thresholds, styled by the
 * user's sex. newInstance puts the ProfileUser into the arguments, and the lazy user property
 * reads it back. initView applies the female or male styling. initData asks the presenter for
 * growth info by userId, and the presenter's onGetUserGrowthInfo callback fills in the texts.
 * onActivityCreated then sets the window width to 300dp.
 */
package com.lorvoro.social.ui.user.widgets

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.lorvoro.social.R
import com.lorvoro.social.bean.constants.Users
import com.lorvoro.social.bean.constants.user.Genders
import com.lorvoro.social.bean.user.ProfileUser
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.kotlin.support.getColor
import com.lorvoro.social.kotlin.support.toString
import com.lorvoro.social.kotlin.support.tryExecuting
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.ui.user.components.bean.OtherUserGrowthInfo
import com.lorvoro.social.ui.user.components.contract.UserContract
import com.lorvoro.social.ui.user.components.presenter.UserGrowthInfoPresenter
import kotlinx.android.synthetic.main.fragment_user_growth_info_dialog.*
import org.torletor.core.base.mvp.BaseMvpDialogFragment
import org.torletor.core.widgets.SuperTextView

class UserGrowthInfoDialog : BaseMvpDialogFragment<UserContract.UserGrowthInfoView, UserGrowthInfoPresenter>(), UserContract.UserGrowthInfoView {
  override fun createPresenter(): UserGrowthInfoPresenter {
    return UserGrowthInfoPresenter()
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // context!! throws if the fragment is not attached when the dialog is built.
    return Dialog(context!!, R.style.CustomDialog)
  }

  companion object {
    @JvmStatic
    fun newInstance(user: ProfileUser): UserGrowthInfoDialog {
      // Always create the dialog through this factory, because user is read from the arguments
      // with !! and a cast, with no fallback.
      return UserGrowthInfoDialog().apply {
        arguments = Bundle().apply {
          putSerializable("user", user)
        }
      }
    }
  }

  /**
   * Read on first access, which is in initView. It throws if the arguments are missing or the
   * "user" entry is not a ProfileUser.
   */
  private val user by lazy {
    arguments!!.getSerializable("user") as ProfileUser
  }

  /**
   * Only Genders.FEMALE counts as female. Every other value, including unknown, takes the male
   * styling and thresholds.
   */
  private val isFemale by lazy {
    user.sex == Genders.FEMALE
  }

  override fun setLayoutResource() = R.layout.fragment_user_growth_info_dialog

  override fun onNoNetwork() {

  }

  override fun onTimeout() {

  }

  override fun initView() {
    ivClose.setOnClickListener { dismiss() }
    llHeader.setBackgroundResource(
        if (user.sex == Genders.FEMALE)
          R.mipmap.bg_user_growth_info_female
        else
          R.mipmap.bg_user_growth_info_male)
    // Only male users clear the info background. Other non-female values keep the layout's default
    // background.
    if (user.sex == Genders.MALE) {
      // A resource id of 0 removes the background entirely.
      llInfo.setBackgroundResource(0)
    }
    tvCharmName.setTextColor(if (isFemale) Color.BLACK else getColor(R.color.colorAccent))
    tvOverRate.setTextColor(if (isFemale) Color.BLACK else getColor(R.color.colorAccent))
    // The literal is opaque dark grey in ARGB. It is a Long because it exceeds Int.MAX_VALUE, so
    // toInt() keeps the same 32 bits as a colour int.
    tvLevel0.setFillColor(if (isFemale) getColor(R.color.colorAccent) else 0xFF222222.toInt())
    tvLevel0.setTextColor(if (!isFemale) getColor(R.color.colorAccent) else Color.BLACK)
    // The base, unrecharged level row appears only for non-female users, since the female scale
    // has just three levels.
    tvLevel0.visibility = if (isFemale) View.GONE else View.VISIBLE
    tvLevel0.text = "未充值: ${ServerConfigData.manCharmBaseLevelName}"
    tvLevel1.setFillColor(if (isFemale) getColor(R.color.colorAccent) else 0xFF222222.toInt())
    tvLevel2.setFillColor(if (isFemale) getColor(R.color.colorAccent) else 0xFF222222.toInt())
    tvLevel3.setFillColor(if (isFemale) getColor(R.color.colorAccent) else 0xFF222222.toInt())
    tvLevel1.setTextColor(if (!isFemale) getColor(R.color.colorAccent) else Color.BLACK)
    tvLevel2.setTextColor(if (!isFemale) getColor(R.color.colorAccent) else Color.BLACK)
    tvLevel3.setTextColor(if (!isFemale) getColor(R.color.colorAccent) else Color.BLACK)
    tips1.text = if (isFemale) "平台会对所有女性用户, 按照形象魅力和活跃度表现进行打分, 划分为三个等级:"
    else "平台会对所有男性用户，按照累计充值金额, 划分如下等级:"
  }

  override fun initData() {
    presenter.getOtherUserGrowthInfo(user.userId)
  }

  /**
   * tips2 and the level name are set outside the guarded block, so they are filled even when the
   * threshold parsing below fails.
   */
  override fun onGetUserGrowthInfo(growthInfo: OtherUserGrowthInfo) {
    tips2.text = growthInfo.growthInfoTips
    // The pronoun follows the profile's sex, while the level name is looked up with the sex
    // returned by the server.
    tvCharmName.text = "${if (isFemale) "她" else "他"}的当前等级: ${Users.getCharmName(growthInfo.charmLevel, growthInfo.sex)}"
    tryExecuting {
      // surpassScale is a fraction scaled to a percentage, so 0.87 shows as 87 after toString(0).
      tvOverRate.text = "(超越了当前${(growthInfo.surpassScale * 100).toString(0)}%用户)"
      if (isFemale) {
        // The boundaries are comma-separated and need at least two entries. For example, "60,80"
        // gives below 60, 60-80 and above 80.
        val levels = growthInfo.womenGrowthInfo.split(",")
        tvLevel1.text = "${levels[0]}分以下: ${ServerConfigData.womanCharmLevelName[0]}"
        tvLevel2.text = "${levels[0]}-${levels[1]}分: ${ServerConfigData.womanCharmLevelName[1]}"
        tvLevel3.text = "${levels[1]}分以上: ${ServerConfigData.womanCharmLevelName[2]}"
      } else {
        // The male string uses indices 1 and 2 and ignores index 0, so it needs at least three
        // entries. For example, "0,100,500" gives below 100, 100-500 and above 500.
        val levels = growthInfo.manGrowthInfo.split(",")
        tvLevel1.text = "${levels[1]}分以下: ${ServerConfigData.manCharmLevelName[0]}"
        tvLevel2.text = "${levels[1]}-${levels[2]}分: ${ServerConfigData.manCharmLevelName[1]}"
        tvLevel3.text = "${levels[2]}分以上: ${ServerConfigData.manCharmLevelName[2]}"
      }
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // This runs after super.onActivityCreated so the dialog and its window exist. The 300dp width
    // is converted to pixels for the current screen density.
    dialog?.window?.attributes?.width = 300f.dip2px()
  }
}
