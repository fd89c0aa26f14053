/*
 * Builds and shows a fixed-width prompt dialog with a title, body text and one or two buttons.
 * Builder setters only record values and return the builder for chaining. build() picks the
 * horizontal or vertical layout, applies gravities, texts and button visibility, and attaches
 * click handlers. Each handler runs the supplied callback or, if none was given, dismisses the
 * dialog. Title and button texts left null keep whatever text the inflated layout already holds,
 * while the body text is always overwritten, even with null.
 */
package com.lorvoro.social.ui.home.home3.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.dip2px

import org.torletor.core.widgets.SuperTextView

/**
 * 提示类弹框
 */
@SuppressLint("ValidFragment")
class QAlertDialog private constructor(context: Context, themes: Int) :
    Dialog(context, themes) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the window width to 280dp, converted to pixels by dip2px; the window exists during
        // creation, so the non-null assertion holds.
        window!!.attributes.width = dip2px(280.0F)
    }

    class Builder(val context: Context) {
        private lateinit var dialog: QAlertDialog

        private var title: CharSequence? = null
        private var content: CharSequence? = null
        /**
         * Both gravity values are applied only when isVertical is false; the vertical layout keeps
         * its own alignment.
         */
        private var titleGravity: Int = Gravity.CENTER_HORIZONTAL
        private var contentGravity: Int = Gravity.CENTER_HORIZONTAL
        private var positiveText: CharSequence? = null
        private var negativeText: CharSequence? = null
        private var isVertical = false// 是否垂直展示双按钮
        private var isSingleBtn = false// 是否单按钮模式

        private var positiveCallback: ((Dialog) -> Unit)? = null
        private var negativeCallback: ((Dialog) -> Unit)? = null

        /**
         * Passed to Dialog.setCancelable in build(); false stops the back key from closing the
         * dialog.
         */
        private var cancelable = true// 默认可取消

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setTitleGravity(gravity: Int): Builder {
            titleGravity = gravity
            return this
        }

        fun setContentGravity(gravity: Int): Builder {
            contentGravity = gravity
            return this
        }

        fun setContent(content: CharSequence?): Builder {
            this.content = content
            return this
        }

        fun setVertical(isVertical:Boolean):Builder{
            this.isVertical = isVertical
            return this
        }

        fun setSingleBtn(isSingleBtn:Boolean):Builder{
            this.isSingleBtn = isSingleBtn
            return this
        }

        /**
         * 添加确定按钮监听器
         */
        fun setPositiveButton(text: String? = null, listener: ((Dialog) -> Unit)?): Builder {
            // A null listener keeps the default of dismissing on click, and a null text keeps the
            // layout's own label.
            this.positiveText = text
            this.positiveCallback = listener
            return this
        }

        /**
         * 添加取消按钮监听器
         */
        fun setNegativeButton(text: String? = null,listener: ((Dialog) -> Unit)?): Builder {
            // Same rules as the positive button: a null listener means a click dismisses, and a
            // null text keeps the layout label.
            this.negativeText = text
            this.negativeCallback = listener
            return this
        }

        fun setCancelable(cancelable:Boolean):Builder{
            this.cancelable = cancelable
            return this
        }

        fun build(): QAlertDialog {
            dialog = QAlertDialog(context, R.style.CustomDialog)
            val inflater = LayoutInflater.from(context)
            // tvTitle, tvContent, tvPositive and tvNegative are looked up below for both layouts,
            // so each layout must contain all four views.
            val layout = inflater.inflate(if (isVertical) R.layout.dialog_q_alert_vertical else R.layout.dialog_q_alert, null)

            if (!isVertical){
                layout.findViewById<TextView>(R.id.tvTitle).apply {
                    gravity = titleGravity
                }

                layout.findViewById<TextView>(R.id.tvContent).apply {
                    gravity = contentGravity
                }
            }

            layout.findViewById<SuperTextView>(R.id.tvNegative).apply {
                // Only visibility changes here; the hidden button's text and click handler are
                // still set below.
                visibility = if (isSingleBtn)View.GONE else View.VISIBLE
            }

//           设置弹框名称
            if (title != null) {
                layout.findViewById<TextView>(R.id.tvTitle).text = title
            }

//            设置正向按钮文字，
            if (positiveText != null) {
                layout.findViewById<SuperTextView>(R.id.tvPositive).text = positiveText
            }
//           设置反向按钮
            if (negativeText != null) {
                layout.findViewById<SuperTextView>(R.id.tvNegative).text = negativeText
            }
//            设置文字内容
            layout.findViewById<TextView>(R.id.tvContent).text = content

            // 设置"否定"按钮
            layout.findViewById<SuperTextView>(R.id.tvNegative).setOnClickListener {
                // A supplied callback replaces the default dismiss, so it must close the dialog
                // itself if that is wanted; e.g. setNegativeButton(listener = { log() }) leaves
                // the dialog open after the tap.
                if (negativeCallback != null) {
                    negativeCallback?.invoke(dialog)
                } else {
                    dialog.dismiss()
                }
            }

            // 设置"确定"按钮
            layout.findViewById<SuperTextView>(R.id.tvPositive).setOnClickListener {
                // The positive button follows the same rule: the callback, when present, fully
                // replaces the default dismiss.
                if (positiveCallback != null) {
                    positiveCallback?.invoke(dialog)
                } else {
                    dialog.dismiss()
                }
            }

            dialog.setContentView(layout)
            // With cancelable true (the default), the back key closes the dialog without running
            // either button callback.
            dialog.setCancelable(cancelable)

            return dialog
        }

        /**
         * Builds a new dialog on each call and shows it; call build() instead to keep a reference
         * to the dialog.
         */
        fun show() {
            val dlg = build()
            dlg.show()
        }
    }
}
