/*
 * Shows one user's card on the home feed: nickname, an info line, online status, action buttons,
 * and either a looping video or a poster image. newInstance packs the user and position into the
 * arguments, and init reads them back into fields. Every later method uses those fields with !!.
 * Playback starts in onResume when the user has a video and pauses in onPause. The fragment stays
 * registered with EventBus from onCreate to onDestroy, so a FriendDeletedEvent for this user swaps
 * the gift button back to add-friend.
 */
package com.lorvoro.social.ui.home.home1

import android.os.Bundle
import android.view.View

import com.lorvoro.social.R
import com.lorvoro.social.bean.constants.Users
import com.lorvoro.social.bean.user.ProfileUser
import com.lorvoro.social.bean.user.UserBean
import com.lorvoro.social.events.FriendDeletedEvent
import com.lorvoro.social.kotlin.support.fastClickDetect
import com.lorvoro.social.kotlin.support.isSelf
import com.lorvoro.social.manager.PageGuider
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.components.SwitchVideoModel
import com.shuyu.gsyvideoplayer.GSYVideoManager

import kotlinx.android.synthetic.main.fragment_short_video.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.base.BaseFragment
import org.torletor.core.tools.ArrayUtils
import org.torletor.core.tools.LogHelper
import org.torletor.core.tools.ViewHelper

class ShortVideoFragment : BaseFragment() {
    /**
     * Used in the video key "home<position>" and in the resume and pause log tags.
     */
    private var position:Int=0
    private var user:ProfileUser? = null

    override fun init() {
        position= arguments!!.getInt("position",0)
        user = arguments!!.getSerializable("user") as UserBean? as ProfileUser?
    }

    override fun setLayoutResource(): Int {
        return R.layout.fragment_short_video
    }


    override fun initView() {
        // The user's own card hides both action buttons.
        buttonContainer.visibility = if (user.isSelf()) View.GONE else View.VISIBLE
        userInfoContainer.setOnClickListener { fastClickDetect { PageGuider.userDetails(context!!,user!!.userId) } }
        tvAddFriend.setOnClickListener {
            fastClickDetect { PageGuider.addFriend(context!!,user!!.userId) }
        }

        tvSendGift.setOnClickListener {
            fastClickDetect { PageGuider.sendGift(context!!,user!!.userId) }
        }
// 根据好友状态更新按钮显示
        updateButtonDisplay()
        tvNickname!!.text = user!!.nickname
        // A distance of zero or less leaves the last part empty, so the line ends after the city
        // part and two spaces.
        tvUserInfo!!.text = String.format("%s岁%s%s  %s",
            user!!.age,
            Users.avoidNullValue("·",user!!.constellation),
            Users.avoidNullValue(" | ",user!!.cityName),
            if (user!!.distance<=0) "" else Users.convertDistance(user!!.distance))
        // The poster and the video view are mutually exclusive. Only one of them is visible,
        // depending on hasVideoCover.
        ivPoster!!.visibility = if (user!!.hasVideoCover()) View.GONE else View.VISIBLE
        homeVideo!!.visibility = if (user!!.hasVideoCover()) View.VISIBLE else View.GONE

        tvOnlineStatus!!.text = user!!.onlineStatusText
        // White text for online users and grey for offline ones.
        tvOnlineStatus!!.setTextColor( if (user!!.isOnline()) 0xFFFFFFFF.toInt() else 0xFF666666.toInt())
        ViewHelper.setDrawableLeft(tvOnlineStatus!!, if (user!!.isOnline()){R.mipmap.ic_home_user_online }else{R.mipmap.ic_home_user_offline})
        if(user!!.hasVideoCover()) {
            homeVideo!!.setThumbnail(user!!.videoThumbnailUrl)
            homeVideo!!.setLooping(true)
            // A single-item list whose key comes from position. For example, position 3 gives the
            // key "home3".
            homeVideo!!.setUp(ArrayUtils.arrayListOf(SwitchVideoModel("home${position}",user!!.videoUrl)),true,"")
        }
        QImageLoader.loadStandard(ivPoster,user!!.avatar)
    }
    private fun updateButtonDisplay() {


        // Gift is shown only for a friend who is not the user. Otherwise add-friend is shown,
        // though on the user's own card the container is already hidden.
        val showSendGift = user!!.isFriend() && !user!!.isSelf()
        val showAddFriend = !showSendGift


        tvAddFriend.visibility = if (showAddFriend) View.VISIBLE else View.GONE
        tvSendGift.visibility = if (showSendGift) View.VISIBLE else View.GONE
    }
    override fun onResume() {
        super.onResume()
        LogHelper.e("$position :onResume")
        // Runs each time the page resumes, so returning to this page restarts the video.
        playVideoIfExist()

    }
    private fun playVideoIfExist() {
        if (user!!.hasVideoCover()) {
            homeVideo!!.startPlayLogic()
        }

    }
    override fun onPause() {
        super.onPause()
        // Pauses through the library's global manager, not through homeVideo directly.
        GSYVideoManager.onPause()
        LogHelper.e("$position :onPause")
    }
    override fun lazyLoad() {
    }

    override fun initData() {
    }
    companion object {
        @JvmStatic
        fun newInstance(user: ProfileUser,position: Int) = ShortVideoFragment().apply {
            arguments = Bundle().apply {
                putSerializable("user", user)
                putInt("position", position)
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendDeletedEvent) {
        val friendId = event.friendId

        if (friendId == user!!.userId) {
            // Clears the friend flag so the add-friend button comes back.
            user!!.isFriend=0
            updateButtonDisplay()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

    }
    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, so events stop after destruction.
        EventBus.getDefault().unregister(this);

    }

}
