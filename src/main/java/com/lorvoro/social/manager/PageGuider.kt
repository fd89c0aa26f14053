/*
 * Gathers navigation helpers, static for Java callers, each of which either starts an activity or
 * shows a dialog whose buttons lead on to one. The friend flow is a chain: addFriendWithDialog
 * asks first, then addFriend takes a gift from ServerGiftManger and opens the validation screen.
 * Gift sending likewise builds a picker over the same gift list before opening the send screen.
 */
package com.lorvoro.social.manager

import android.content.Context

import com.lorvoro.social.manager.config.ServerGiftManger
import com.lorvoro.social.tools.components.FragmentContainerActivity
import com.lorvoro.social.tools.webview.WebActivity
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.ui.user.FriendValidateActivity
import com.lorvoro.social.ui.user.JoinVipMemberFragment
import com.lorvoro.social.ui.user.UserPreviewFragment
import com.lorvoro.social.ui.user.UserProfileActivity

import org.torletor.core.tools.ToastHelper

/**
 * Opens the app's screens by name; each area adds its members under its own section.
 */
object PageGuider {

    // ---- start ----

    // ---- account ----

    @JvmStatic
    fun userAgreement(context: Context) {
        WebActivity.start(context, "用户协议", "file:///android_asset/web/user_agreement.html")
    }

    @JvmStatic
    fun privacyPolicy(context: Context) {
        WebActivity.start(context, "隐私政策", "file:///android_asset/web/privacy_policy.html")
    }

    // ---- user ----

    /** The user's page. */
    @JvmStatic
    fun userDetails(context: Context, userId: String?) {
        // userId may be null here; it is handed unchanged to the fragment's bundle.
        FragmentContainerActivity.start(context, UserPreviewFragment::class.java, UserPreviewFragment.createBundle(userId))
    }

    @JvmStatic
    fun joinVipMember(context: Context) {
        FragmentContainerActivity.start(context, JoinVipMemberFragment::class.java)
    }

    @JvmStatic
    fun toEditProfile(context: Context) {
        UserProfileActivity.start(context)
    }

    /** The friend request, sent with the first gift of the server settings. */
    @JvmStatic
    fun addFriend(context: Context, userId: String) {
        // Only the first gift in the list is used; an empty list shows a toast and opens nothing.
        val gift = ServerGiftManger.allGifts.firstOrNull()
        if (gift == null) {
            ToastHelper.show("暂无可送的礼物")
            return
        }
        FriendValidateActivity.start(context, userId, gift)
    }

    /** Chats and gifts are for friends: asks to send a friend request first. */
    @JvmStatic
    fun addFriendWithDialog(context: Context, userId: String) {
        // Only the positive button leads on; cancel just closes the dialog.
        QAlertDialog.Builder(context)
            .setTitle("你们还不是好友")
            .setContent("成为好友后才能私信和送礼物，是否添加好友?")
            .setNegativeButton("取消") { it.dismiss() }
            .setPositiveButton("加好友") {
                // Dismissed before navigating, so the dialog is not left open behind the next
                // screen.
                it.dismiss()
                addFriend(context, userId)
            }
            .show()
    }

    // ---- im ----

    /**
     * The gifts to pick from; the one picked is sent to the user on the next screen.
     */
    @JvmStatic
    fun sendGift(context: Context, userId: String) {
        // The pager is built in code with the width of its parent and a fixed height of 240dp
        // converted to pixels.
        val pager = androidx.viewpager.widget.ViewPager(context)
        pager.layoutParams = android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                org.torletor.core.tools.DimensionHelper.dip2px(240f))
        // The dialog is created before the adapter, so the gift callback below can close it.
        val dialog = androidx.appcompat.app.AlertDialog.Builder(context).setTitle("选择礼物").setView(pager).create()
        // The picked gift arrives as it in the callback, which closes the picker and then opens
        // the send screen for userId.
        pager.adapter = com.lorvoro.social.tools.widgets.ChooseGiftPagerAdapter(com.lorvoro.social.manager.config.ServerGiftManger.allGifts).apply {
            setGiftCallback {
                dialog.dismiss()
                com.lorvoro.social.ui.im.plugins.gift.SendGiftActivity.start(context, userId, it)
            }
        }
        dialog.show()
    }

    @JvmStatic
    fun showBalanceNotEnoughDialog(context: Context) {
        // A null listener means the button only closes the dialog.
        androidx.appcompat.app.AlertDialog.Builder(context).setTitle("余额不足").setMessage("你的余额不足，请先充值")
                .setPositiveButton("知道了", null).show()
    }

    // ---- home ----

    // ---- circle ----

    /** What to post: photos or a video, then the moment's post page. */
    @JvmStatic
    fun showContentPostDialog(context: Context) {
        // The items are plain strings, so each label maps to the string itself.
        com.lorvoro.social.ui.home.home3.widgets.ActionSheetDialog.Builder<String>(context)
            .setItems(listOf("照片", "视频")) { it }
            .setShowCancel(true)
            .setOnItemClickListener { dialog, position, _ ->
                dialog.dismiss()
                // The position decides the mode: 1 is the second item, the video, giving true,
                // while 0, photos, gives false.
                com.lorvoro.social.ui.circle.FriendCirclePostActivity.start(context, position == 1)
            }
            .show()
    }

    // ---- album / topic ----

    /** The album hub: the recommended and the subscribed albums, publish, album notifications. */
    @JvmStatic
    fun photoAlbums(context: Context) {
        com.lorvoro.social.ui.album.PhotoAlbumActivity.start(context)
    }

    /** The topic card roll: take a stand on a topic, then post an opinion on it. */
    @JvmStatic
    fun topicCards(context: Context) {
        com.lorvoro.social.ui.topic.TopicSubActivity.start(context)
    }

    // ---- club ----

    // ---- party ----

    // ---- journey / task ----

    // ---- mine ----

    // ---- media ----
}
