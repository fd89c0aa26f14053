/*
 * A confirm-or-cancel dialog built through Builder. show inflates dialog_agreement, fills in the
 * title, the content and the optional positive label, and wires both buttons. The positive button
 * reports the state of the no-more-tips checkbox to the callback, while the negative button always
 * just dismisses.
 */
package com.lorvoro.social.ui.home.home3.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView

import com.lorvoro.social.R

/**
 * Asks the user to agree to a cost before an action (a like, a message in the square). The
 * callback gets the dialog and whether "不再提示" was ticked; cancel only closes the dialog.
 */
class AgreementDialog private constructor(context: Context) : Dialog(context, R.style.CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets a fixed width of 280dp converted to pixels, for example 840 px at density 3. This
        // runs in onCreate after super, so the window already exists.
        window!!.attributes.width = (280 * context.resources.displayMetrics.density).toInt()
    }

    class Builder(val context: Context) {
        private var title: CharSequence? = null
        private var content: CharSequence? = null
        private var positiveText: CharSequence? = null
        private var cancelable = true
        private var callback: ((Dialog, Boolean) -> Unit)? = null

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setContent(content: CharSequence?): Builder {
            this.content = content
            return this
        }

        fun setPositiveText(text: CharSequence?): Builder {
            this.positiveText = text
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setCallback(callback: (dialog: Dialog, isChecked: Boolean) -> Unit): Builder {
            this.callback = callback
            return this
        }

        fun show(): AgreementDialog {
            val dialog = AgreementDialog(context)
            val layout = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null)
            val positive = layout.findViewById<TextView>(R.id.tvPositive)!!
            val negative = layout.findViewById<TextView>(R.id.tvNegative)!!
            val checkBox = layout.findViewById<CheckBox>(R.id.cbNoMoreTips)!!
            layout.findViewById<TextView>(R.id.tvTitle)!!.text = title
            layout.findViewById<TextView>(R.id.tvContent)!!.text = content
            // Without a label, the layout's own positive text stays.
            if (positiveText != null) {
                positive.text = positiveText
            }
            negative.setOnClickListener { dialog.dismiss() }
            positive.setOnClickListener {
                // invoke returns Unit whenever a callback exists, so the elvis branch dismisses
                // only when there is no callback. A callback must dismiss the dialog itself.
                callback?.invoke(dialog, checkBox.isChecked) ?: dialog.dismiss()
            }
            dialog.setContentView(layout)
            // cancelable defaults to true; setting it to false stops the Back key from closing the
            // dialog.
            dialog.setCancelable(cancelable)
            dialog.show()
            return dialog
        }
    }
}
