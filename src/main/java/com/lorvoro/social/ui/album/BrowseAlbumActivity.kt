/*
 * Shows a PhotoAlbum's pictures full screen as swipeable pages on a black window. The title bar
 * shows the current position as "n/total". start() puts the album in as a Serializable extra under
 * the key "album", and init() reads it back. init must therefore run before initView builds the
 * adapter from it. Paging updates the title through updateIndicator, and finish() swaps in a
 * fade-out exit animation.
 */
package com.lorvoro.social.ui.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.viewpager.widget.ViewPager
import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.ui.album.adapter.BrowseAlbumAdapter
import com.lorvoro.social.ui.album.bean.PhotoAlbum
import kotlinx.android.synthetic.main.activity_browse.*
import org.torletor.core.base.BaseActivity

/**
 * 代码功能介绍: 浏览图库
 */
class BrowseAlbumActivity : BaseActivity() {


    lateinit var album: PhotoAlbum


    override fun init() {
        window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        window.navigationBarColor = Color.BLACK
        setStatusBarStyle(0, false)
        // If the activity is launched without start(), the "album" extra is absent and this cast
        // throws rather than leaving album unset.
        album = intent.getSerializableExtra("album") as PhotoAlbum
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_browse
    }

    override fun initView() {
        viewpager.adapter = BrowseAlbumAdapter(album)
        viewpager.pageMargin = dip2px(12.0f)
        viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateIndicator()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        updateIndicator()
    }


    private fun updateIndicator() {
        // currentItem is zero-based, so the first of five URLs reads "1/5".
        title_bar.setTitleText("${viewpager.currentItem + 1}/${album.fileURLs.size}")
    }


    override fun initData() {}


    override fun finish() {
        // overridePendingTransition comes after super.finish() so that it replaces the exit
        // animation of this finish.
        super.finish()
        overridePendingTransition(R.anim.anim_dialog_fade_in, R.anim.anim_bottom_fade_out)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, album: PhotoAlbum) {
            val intent = Intent(context, BrowseAlbumActivity::class.java)
            intent.putExtra("album", album)
            if (context is Activity) {
                context.overridePendingTransition(R.anim.anim_bottom_fade_in, R.anim.anim_dialog_fade_out)
            }
            context.startActivity(intent)
        }
    }


}
