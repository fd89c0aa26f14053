/*
 * Builds a fixed-width input dialog with an optional message, a text field, and cancel and confirm
 * buttons. Builder gathers the message and callback, then build() inflates the layout and wires
 * the buttons; show() is build() followed by show(). The message is read once inside build(), so
 * setMessage must come first. Confirm passes the dialog and the trimmed text to the callback but
 * never dismisses it, so the callback must close the dialog itself.
 */
package com.lorvoro.social.ui.home.home5.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.dip2px
import org.torletor.core.tools.ToastHelper
import org.torletor.core.widgets.SuperTextView

class DestoryAccountDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, once the window exists, and converts 280 dp to pixels; the !! throws
        // if the dialog has no window.
        window!!.attributes.width = 280f.dip2px()
    }

    class Builder(private val context: Context) {
        private var message: CharSequence? = null
        /**
         * Both are assigned on every build(), and the button listeners read them, so they must not
         * be touched before build().
         */
        private lateinit var dialog: DestoryAccountDialog
        private lateinit var view: View

        fun setMessage(message: CharSequence?): Builder {
            this.message = message
            return this
        }

        fun setCallback(callback: ((dialog: Dialog, text: String) -> Unit)?): Builder {
            this.callback = callback
            return this
        }

        /**
         * Read when confirm is clicked, not when build() runs, so a setCallback after build()
         * still takes effect on the last built dialog.
         */
        private var callback: ((dialog: Dialog, text: String) -> Unit)? = null

        fun build(): Dialog {
            dialog = DestoryAccountDialog(context, R.style.CustomDialog)
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(R.layout.item_destory_account, null)
            val etContent = view.findViewById<EditText>(R.id.etContent)
            etContent.hint = "请输入验证码"
            val tvMessage = view.findViewById<TextView>(R.id.tv_message)
            // A message passed to setMessage replaces the layout's own text.
            message?.let { tvMessage.text = it }
            val btnNegative = view.findViewById<SuperTextView>(R.id.tvCancel)
            btnNegative.setOnClickListener { dialog.dismiss() }
            val tvConfirm = view.findViewById<SuperTextView>(R.id.tvConfirm)
            tvConfirm.setOnClickListener {
                // Trimmed, so input made only of spaces counts as empty and gets the toast instead
                // of reaching the callback.
                val text = etContent.text.toString().trim()
                if (text.isEmpty()) {
                    ToastHelper.show("请输入验证码")
                    return@setOnClickListener
                }
                callback?.invoke(dialog, text)
            }
            dialog.setContentView(view)
            // Only the buttons or the back key close it; a stray touch outside does not.
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }

        fun show() {
            build().show()
        }
    }
}
