/*
 * Hosts two PhotoAlbumFragment tabs, recommended and subscribed, in a ViewPager linked to the tab
 * layout. It also has buttons that open album publishing and album notifications. Each tab loads
 * its own list, and the activity itself keeps no state.
 */
package com.lorvoro.social.ui.album

import android.content.Context
import android.content.Intent
import com.lorvoro.social.R
import com.lorvoro.social.manager.UserManager
import kotlinx.android.synthetic.main.activity_photo_album.*
import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.BaseActivity
import org.torletor.core.base.utils.Block

class PhotoAlbumActivity : BaseActivity() {

    override fun setContentLayoutRes() = R.layout.activity_photo_album

    override fun init() {

    }

    override fun initView() {
        // The fragment list and the title list pair by index. Page 0 is TYPE_RECOMMEND_PHOTO_ALBUM
        // under "推荐", and page 1 is TYPE_SUBSCRIBE_PHOTO_ALBUM under "订阅".
        viewpager.adapter = GeneralFragmentPagerAdapter(supportFragmentManager,
                listOf(PhotoAlbumFragment.newInstance(TYPE_RECOMMEND_PHOTO_ALBUM), PhotoAlbumFragment.newInstance(TYPE_SUBSCRIBE_PHOTO_ALBUM)),
                listOf("推荐", "订阅"))
        tabLayout.setupWithViewPager(viewpager)
        ivPublish.setOnClickListener {
            // PublishPhotoAlbumActivity opens only from inside the Block handed to
            // doWithServiceVip, not directly from the click.
            UserManager.instance().doWithServiceVip(this@PhotoAlbumActivity, Block {
                PublishPhotoAlbumActivity.start(this@PhotoAlbumActivity)
            })
        }
        ivAlbumNotice.setOnClickListener {
            PhotoAlbumNotificationActivity.start(this@PhotoAlbumActivity)
        }
    }

    override fun initData() {
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PhotoAlbumActivity::class.java)
            context.startActivity(intent)
        }
    }

}
