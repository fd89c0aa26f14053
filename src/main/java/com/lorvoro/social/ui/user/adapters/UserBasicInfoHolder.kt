/*
 * Binds a ProfileUser to a profile header view inflated from one of two layouts chosen by
 * isFemale. Click handlers are wired once in init, and setData refreshes text, visibility and
 * icons on each call. The last user passed to setData is kept in a field that the relationship,
 * master-name and growth-info tap handlers read, so those taps do nothing until setData has run
 * with a non-null user. setupUserCenterMode and setupUserPreviewMode toggle sections for the
 * hosting screen, and attach places the inflated view into a container.
 */
package com.lorvoro.social.ui.user.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.lorvoro.social.R
import com.lorvoro.social.bean.constants.Users
import com.lorvoro.social.bean.user.LoggedInUser
import com.lorvoro.social.bean.user.ProfileUser
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.kotlin.support.fastClickDetect
import com.lorvoro.social.kotlin.support.isEmpty
import com.lorvoro.social.kotlin.support.isSelf
import com.lorvoro.social.kotlin.support.toDoubleSafely
import com.lorvoro.social.kotlin.support.toDoubleString
import com.lorvoro.social.kotlin.support.toString
import com.lorvoro.social.manager.PageGuider
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.ui.home.home5.components.giftcoupon.GiftCouponActivity
import com.lorvoro.social.ui.home.home5.components.giftcoupon.MineAccountActivity
import com.lorvoro.social.ui.im.plugins.relationship.RelationshipExecutor
import com.lorvoro.social.ui.user.UserGrowthInstructionActivity
import com.lorvoro.social.ui.user.widgets.UserGrowthInfoDialog

import org.torletor.core.adapter.ViewHolder
import org.torletor.core.tools.ViewHelper

class UserBasicInfoHolder(itemView: View, private val isFemale: Boolean) : ViewHolder(itemView) {
    companion object {
        @JvmStatic
        fun create(context: Context, isFemale: Boolean) = UserBasicInfoHolder(
            if (isFemale) {
                // Inflated with a null parent, so the root's layout params are not applied here;
                // attach supplies width and height when it adds the view.
                LayoutInflater.from(context).inflate(R.layout.layout_user_preview_female, null)
            } else {
                LayoutInflater.from(context).inflate(R.layout.layout_user_preview_male, null)
            }, isFemale
        )
    }

    /**
     * Last bound profile: it is null before setData runs or after setData(null), and in that state
     * every tap handler that reads it does nothing.
     */
    private var user: ProfileUser? = null

    init {
        // The title is built once at construction from the server config, so a later change to
        // bonusName is not reflected in an existing holder.
        text(R.id.tvGiftCouponTitle, "我的${ServerConfigData.bonusName}")

        findViewById<View>(R.id.llBalance).setOnClickListener {
            MineAccountActivity.start(it.context)
        }

        findViewById<View>(R.id.llBonus).setOnClickListener {
            GiftCouponActivity.start(it.context)
        }

        findViewById<View>(R.id.llCountOfFriend).setOnClickListener {

        }

        // These views are wired only when isFemale is true, matching the female layout that create
        // inflates for the same flag.
        if (isFemale) {
            findViewById<View>(R.id.ivMedal).setOnClickListener {
                browseUserGrowthInfo(it.context)
            }
            image(R.id.ivConsume, QImageLoader.getOriginalUrl(ServerConfigData.consumeIntegralIcon))

            findViewById<View>(R.id.llRelationship).setOnClickListener { v ->
                user?.let {
                    // Tapping the relationship row on one's own profile does nothing.
                    if (it.userId.isSelf()) {
                        return@setOnClickListener
                    }
                    RelationshipExecutor.get().open(v.context, user!!.userId)
                }
            }

            findViewById<View>(R.id.tvMasterName).setOnClickListener { v ->
                fastClickDetect {
                    user?.let {
                        // Navigation to the master's details happens only when the bound user has
                        // a master; otherwise the tap is ignored.
                        if (it.hasMaster()) {
                            PageGuider.userDetails(v.context, user!!.master.userId)
                        }
                    }
                }
            }
        }
    }

    fun setData(user: ProfileUser?) {
        this.user = user
        // Passing null clears the stored user but leaves the views showing the previous profile's
        // values.
        if (user != null) {
            text(R.id.tvNickname, if (user.nickname.isEmpty()) "未设置昵称" else user.nickname)
            text(R.id.tvAge, "${user.age}岁")
            text(R.id.tvCity, "| ${user.cityName}")
            // The text is set even for an empty city name, and the view is then hidden.
            setVisibility(R.id.tvCity, if (user.cityName.isEmpty()) View.GONE else View.VISIBLE)
            text(R.id.tvConstellation, "| ${user.constellation}")
            setVisibility(
                R.id.tvConstellation,
                if (user.constellation.isEmpty()) View.GONE else View.VISIBLE
            )
            // Height and weight appear only when positive. For example, height 0 hides the view
            // and keeps its old text, while 170 shows "| 170cm".
            setVisibility(R.id.tvHeight, if (user.height > 0) View.VISIBLE else View.GONE)
            if (user.height > 0) {
                text(R.id.tvHeight, "| ${user.height}cm")
            }
            setVisibility(R.id.tvWeight, if (user.weight > 0) View.VISIBLE else View.GONE)
            if (user.weight > 0) {
                text(R.id.tvWeight, "| ${user.weight}kg")
            }

            text(R.id.tvReceivedGift, user.giftCount.toString())
            text(R.id.tvReceivedPraise, user.supportCount.toString())

            // Distance is appended only when positive. For example, distance 0 shows just the
            // online status text.
            if (user.distance > 0) {
                text(R.id.tvOnlineStatus, user.getOnlineStatusText() + "丨" + Users.convertDistance(user.distance))
            } else {
                text(R.id.tvOnlineStatus, user.getOnlineStatusText())
            }

            ViewHelper.setDrawableLeft(
                findViewById<TextView>(R.id.tvOnlineStatus),
                if (user.isOnline()) {
                    R.drawable.ic_user_online_dot
                } else {
                    R.drawable.ic_user_offline_dot
                }
            )
            text(R.id.tvAccessCount, user.homeCheckCount)

            if (isFemale) {
                text(R.id.tvHoundInteractNum, user.charm?.toDoubleSafely()?.toString(0))
                // When no decoration is returned for the charm level, the medal image and the text
                // color keep whatever they held before.
                Users.getCharmDecoration(user.charmLevel)?.let {
                    QImageLoader.loadOriginal(findViewById(R.id.ivMedal), it.second)
                    textColor(R.id.tvHoundInteractNum, it.first)
                }
                // The relationship row is shown only when the user has a master, which is the same
                // condition the master-name tap handler checks.
                if (user.hasMaster()) {
                    setVisibility(R.id.llRelationship, View.VISIBLE)
                    text(R.id.tvMasterName, user.master.nickname)
                    text(R.id.tvRelationshipFee, "${user.master.signPrice}${ServerConfigData.integralName}")
                } else {
                    setVisibility(R.id.llRelationship, View.GONE)
                }

                text(R.id.tvSchoolName, "学校: ${user.getDisplaySchoolName()}")
            }

            if (!isFemale) {
                // Combines the charm name with the VIP level. For example, level 3 ends in "| 3级".
                text(R.id.tvVipLevel, "${Users.getCharmName(user.charmLevel, user.sex)} | ${user.vipLevel}级")
                background(R.id.tvVipLevel, Users.getCharmBarBgRes(user.charmLevel))
                Users.inflateLevelIcon(
                    user.vipLevel,
                    dip2px(20f),
                    findViewById(R.id.llUserLevelIconContainer)
                )
            }

            // Account figures are filled only for a LoggedInUser; other profiles leave these views
            // untouched.
            if (user is LoggedInUser) {
                text(R.id.tvFriendCount, "${user.friendCount}人")
                text(R.id.tvBalance, user.integral?.toDoubleString())
                text(R.id.tvBonus, user.bonus?.toDoubleString())
            }
        }
    }

    fun setupUserCenterMode(isUserCenterMode: Boolean) {
        // The nickname is capped at 200dp in user-center mode and at 130dp otherwise.
        findViewById<TextView>(R.id.tvNickname).maxWidth = dip2px(
            if (isUserCenterMode) {
                200f
            } else {
                130f
            }
        )
        setVisibility(R.id.llAccountInfo, if (isUserCenterMode) View.VISIBLE else View.GONE)
        if (!isFemale) {
            /*
             * 不是女神页才展开升级专栏
             */
            findViewById<View>(R.id.llLevelContainer).setOnClickListener {
                browseUserGrowthInfo(it.context)
            }
        }
    }

    private fun browseUserGrowthInfo(context: Context) {
        user?.let {
            // One's own profile opens the growth instruction screen, while any other profile gets
            // a dialog built from the stored user.
            if (it.userId.isSelf()) {
                UserGrowthInstructionActivity.start(context)
            } else {
                val dialog = UserGrowthInfoDialog.newInstance(this.user!!)
                // showNow commits the dialog synchronously through the activity's fragment
                // manager.
                dialog.showNow((context as AppCompatActivity).supportFragmentManager, null)
            }
        }
    }

    /**
     * 预览模式下显示在线状态
     */
    fun setupUserPreviewMode(isPreviewMode: Boolean) {
        // setData never changes this view's visibility, so only this method decides whether the
        // online status is shown.
        setVisibility(R.id.tvOnlineStatus, if (isPreviewMode) View.VISIBLE else View.GONE)
    }

    fun attach(container: FrameLayout) {
        // Existing children are cleared so the container holds only this view. The params -1 and
        // -2 are MATCH_PARENT width and WRAP_CONTENT height.
        container.removeAllViews()
        container.addView(itemView, FrameLayout.LayoutParams(-1, -2))
    }
}
