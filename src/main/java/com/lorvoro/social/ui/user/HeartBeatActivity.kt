/*
 * Shows the recommended users' avatars in a five-column grid and sends friend requests to all of
 * them with one tap. initView copies each avatar URL from RecommendUserStore.users into images,
 * which backs the FastAdapter. The tvFriendApply tap passes every user's id to the presenter's
 * addFollow and finishes the screen from its callback. Back presses are ignored, so the shown code
 * closes the screen only from that callback.
 */
package com.lorvoro.social.ui.user

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.lorvoro.social.R
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.user.components.bean.RecommendUserStore
import com.lorvoro.social.ui.user.components.contract.UserContract
import com.lorvoro.social.ui.user.components.presenter.HeartBeatPresenter

import kotlinx.android.synthetic.main.activity_heart_beat.*

import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ArrayUtils

class HeartBeatActivity : BaseMvpActivity<UserContract.HeartBeatView, HeartBeatPresenter>(), UserContract.HeartBeatView {
    /**
     * Both lateinit fields are first set in initView, and reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: FastAdapter<String>
    lateinit var images: MutableList<String>

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, HeartBeatActivity::class.java))
        }
    }

    override fun initData() {
    }

    override fun initView() {
        images = arrayListOf()
        val users = RecommendUserStore.users
        for (i in users.indices) {
            // Images keep the same order as users, so the grid follows the store's order.
            images.add(i, users[i].avatar)
        }
        adapter = object : FastAdapter<String>(this, images, R.layout.item_heart_beat) {
            override fun onBindHolderData(holder: ViewHolder, position: Int, item: String) {
                // This cast needs item_heart_beat's root view to be an ImageView, or binding
                // throws ClassCastException.
                QImageLoader.loadOriginal(holder.itemView as ImageView, item)
            }
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(this, 5)
        tvFriendApply.setOnClickListener {
            // The ids come from the same users list as the images, with a comma separator, so the
            // request covers exactly the users shown.
            var ids = ArrayUtils.toString(users, ",") { u -> u.userId }
            presenter.addFollow(ids, Callback1{
                finish()
            })

        }
        tvIntegral.text = String.format("发送好友申请会消耗%s", ServerConfigData.recommendGiftIntegral)
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_heart_beat
    }

    override fun createPresenter(): HeartBeatPresenter {
        return HeartBeatPresenter()
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {

    }
}
