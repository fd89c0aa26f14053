/*
 * Shows a confirmation dialog for subscribing to a user's photo album. Builder collects a message,
 * the album and a confirm callback. build() creates the dialog with the CustomDialog theme,
 * inflates its layout and fills the views from the album, so setInfo must be called first or the
 * album!! reads throw. The cancel button dismisses the dialog, while the confirm button only hands
 * the dialog to the callback, which decides whether to close it.
 */
package com.lorvoro.social.ui.album.widgets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.lorvoro.social.R
import com.lorvoro.social.bean.constants.Users
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.ui.album.bean.PhotoAlbum
import com.lorvoro.social.widgets.SquareImageView
import org.torletor.core.widgets.SuperTextView

/**
 * The constructor is private, so instances come only from Builder.build().
 */
class PhotoAlbumSubscribeDialog private constructor(context: Context, themeId: Int) : Dialog(context, themeId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the width in the window attributes to 320 dp, converted to pixels by dip2px.
        val lp = this.window!!.attributes
        lp.width = (dip2px(320f))
    }


    class Builder(val context: Context) {

        private var album: PhotoAlbum? = null
        private var callback: ((Dialog) -> Unit)? = null

        /**
         * Message text. It stays null when setContent is never called, which leaves tvContent
         * empty.
         */
        private var content: CharSequence? = null

        /**
         * Assigned on each build(). The click listeners read this field at tap time.
         */
        private lateinit var dialog: PhotoAlbumSubscribeDialog

        fun setContent(content: CharSequence): Builder {
            this.content = content
            return this
        }

        fun setInfo(photoAlbum: PhotoAlbum): Builder {
            this.album = photoAlbum
            return this
        }


        fun setCallback(callback: (Dialog) -> Unit): Builder {
            this.callback = callback
            return this
        }

        /**
         * 使用自定义主题创建Dialog对象
         */
        fun build(): Dialog {
            dialog = PhotoAlbumSubscribeDialog(context, R.style.CustomDialog)
            // 加载layout资源
            val layout = LayoutInflater.from(context).inflate(R.layout.dialog_photo_album_subscribe, null)
            // 获取布局中的控件
            val tvContent = layout.findViewById<TextView>(R.id.tvContent)
            tvContent.text = content

            // The integral icon URL comes from the server config, not from the album.
            QImageLoader.loadOriginal(layout.findViewById<ImageView>(R.id.ivIntegral), ServerConfigData.consumeIntegralIcon)


            val tvNickName = layout.findViewById<TextView>(R.id.tvNickName)
            tvNickName.text = Users.avoidNullValue(album!!.nickname)

            val tvSubscribePirce = layout.findViewById<TextView>(R.id.tvSubscribePrice)
            // Price markup: with subscibeRose 30, the text shows an enlarged 30, then
            // integralName, then the per-week suffix.
            tvSubscribePirce.text = Html.fromHtml("<big>${album!!.subscibeRose}</big>${ServerConfigData.integralName}/周")

            val ivAvatar = layout.findViewById<SquareImageView>(R.id.ivAvatar)

            QImageLoader.loadAvatar(ivAvatar, album!!.avatar)

            val tvUserInfo = layout.findViewById<TextView>(R.id.tvUserInfo)
            // Age is formatted as it is, while city and constellation first pass through
            // Users.avoidNullValue.
            tvUserInfo.text = String.format("%s岁 | %s | %s", album!!.age,
                    Users.avoidNullValue(album!!.cityName), Users.avoidNullValue(album!!.constellation))


            layout.findViewById<SuperTextView>(R.id.tvCancel).setOnClickListener {
                dialog.dismiss()
            }
            // Confirm does not dismiss the dialog, and with no callback set the tap does nothing.
            layout.findViewById<SuperTextView>(R.id.tvConfirm).setOnClickListener {
                if (callback != null) {
                    callback!!(dialog)
                }
            }

            // dialog添加视图
            dialog.setContentView(layout)

            // 返回创建的Dialog
            return dialog
        }

        /**
         * Each call builds a new dialog, stores it in the dialog field and shows it.
         */
        fun show() {
            val dialog = build();
            dialog.show()
        }

    }
}
