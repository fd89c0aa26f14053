/*
 * Shows a dialog with a sender's avatar, a caption built from their nickname, and a title, and
 * reports a tap on its open image back to the caller. The values are collected on the nested
 * Builder through chained setters. build then inflates the layout, fills the views and wires the
 * tap, and show simply calls build and then Dialog.show. The dialog's width is set later, in
 * onCreate, when the dialog is first shown.
 */
package com.lorvoro.social.ui.im.widgets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.tools.QImageLoader

import org.torletor.core.widgets.RoundCornerImageView

class RedEnvelopeDialog : Dialog {
    constructor(
            context: Context,
            theme: Int
    ) : super(context, theme)



    class Builder(val context: Context) {
        fun setCallback(callback: ((RedEnvelopeDialog) -> Unit)?): Builder {
            this.callback = callback
            return this
        }

        fun setAvatar(avatar: String?): Builder {
            this.avatar = avatar
            return this
        }

        fun setNickname(nickname: String?): Builder {
            this.nickname = nickname
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        // All four values stay null until set, and build uses whatever is present when it is
        // called, so the setters must come before build or show.
        private var callback: ((RedEnvelopeDialog) -> Unit)? = null
        private var avatar: String? = null
        private var nickname: String? = null
        private var title: String? = null
        private lateinit var dialog: RedEnvelopeDialog

        fun build(): RedEnvelopeDialog {
            dialog = RedEnvelopeDialog(context, R.style.CustomDialog)

            val layout = LayoutInflater.from(context)
                .inflate(R.layout.dialog_red_envelope, null)

            dialog.setContentView(layout)

            val avatarView = layout.findViewById<RoundCornerImageView>(R.id.ivAvatar)
            QImageLoader.loadAvatar(avatarView,avatar)

            val nicknameView = layout.findViewById<TextView>(R.id.tvDesc)
            nicknameView.text = "${nickname}的红包"

            val titleView = layout.findViewById<TextView>(R.id.tvTitle)
            titleView.text = title

            val open = layout.findViewById<ImageView>(R.id.open)
            // The listener only hands the dialog to the callback and nothing here dismisses it;
            // with a null callback the tap does nothing.
            open.setOnClickListener {
                callback?.invoke(dialog)
            }
            return dialog
        }

        fun show() {
            val dialog = build()
            dialog.show()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after build has set the content view, and overrides the window width with 290dp
        // converted to pixels for the current device.
        window!!.attributes.width = 290f.dip2px()
    }
}
