/*
 * Shows a fixed-width dialog where the user types a whole number of the server-configured integral
 * item and confirms it. Builder stores an optional prefill text and a confirm callback. build()
 * then inflates the layout, fills the title and icon from ServerConfigData, and wires two
 * listeners. A text watcher slides the icon right so it sits after the typed digits, and a confirm
 * click parses the input and hands it to the callback. The constructor is private, so dialogs come
 * only from Builder, and content and callback must be set before build() or show().
 */
package com.lorvoro.social.ui.home.home3.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.widgets.SimpleTextWatcher

import org.torletor.core.tools.ToastHelper
import org.torletor.core.widgets.SuperTextView

@SuppressLint("ValidFragment")
class InputSubscribeFlowersDialog private constructor(context: Context, themes: Int) :
    Dialog(context, themes) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the window width to 280dp, converted to pixels by dip2px; the window exists once
        // the dialog is being created, so the non-null assertion holds here.
        window!!.attributes.width = dip2px(280.0F)
    }

    class Builder(val context: Context) {
        /**
         * Receives the dialog and the parsed amount; if it is left null, confirm clicks that pass
         * validation do nothing.
         */
        private var callback: ((Dialog, Int) -> Unit)? = null

        private lateinit var dialog: InputSubscribeFlowersDialog
        private lateinit var layout: View
        private var content:CharSequence? = null

        /**
         * paint and textBounds are reused on every text change rather than created per keystroke.
         */
        private val paint = Paint()
        private val textBounds = Rect()

        fun setContent(content:CharSequence):Builder{
            this.content = content
            return this
        }

        /**
         * 添加确定按钮监听器
         */
        fun setCallback(callback: (Dialog, amount: Int) -> Unit): Builder {
            this.callback = callback
            return this
        }

        fun build(): Dialog {
            dialog = InputSubscribeFlowersDialog(context, R.style.CustomDialog)
            val inflater = LayoutInflater.from(context)
            layout = inflater.inflate(R.layout.dialog_input_flowers_num, null)

            val etNumber = layout.findViewById<EditText>(R.id.etNumber)
            // The prefill happens before the watcher is attached below, so this initial text does
            // not move the icon.
            etNumber.setText(content)


            layout.findViewById<TextView>(R.id.tvTitle).text = "请输入${ServerConfigData.integralName}数量"
            QImageLoader.loadOriginal(layout.findViewById<ImageView>(R.id.ivFlower),ServerConfigData.consumeIntegralIcon)

            // 特别处理的是，需要动态计算玫瑰数量的位置
            paint.textSize = layout.findViewById<EditText>(R.id.etNumber).textSize


            // paint uses the EditText's text size, set just above, so measured widths match the
            // rendered digits; e.g. if "128" measures 40px, the icon is shifted 40px right of its
            // layout position.
            layout.findViewById<EditText>(R.id.etNumber)
                .addTextChangedListener(object : SimpleTextWatcher() {
                    override fun afterTextChanged(s: Editable?) {
                        val amountStr = s.toString()
                        paint.getTextBounds(amountStr, 0, amountStr.length, textBounds)
                        val width = textBounds.width()
                        layout.findViewById<ImageView>(R.id.ivFlower)
                            .apply {
                                translationX = width.toFloat()
                            }
                    }
                })

            // 设置"确定"按钮
            layout.findViewById<SuperTextView>(R.id.tvConfirm).setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View) {
                    // Surrounding spaces are trimmed, so "  12 " reaches toIntOrNull as "12".
                    var amount = layout.findViewById<EditText>(R.id.etNumber).text.toString().trim()
                    if (amount.isEmpty()){
                        ToastHelper.show("请输入")
                        return
                    }

                    // toIntOrNull() gives null for text that is not a base-10 Int, such as values
                    // past Int.MAX_VALUE; such input shows the same prompt as empty input, and the
                    // dialog stays open unless the callback dismisses it.
                    val value = amount.toIntOrNull()
                    if (value == null){
                        ToastHelper.show("请输入")
                        return
                    }
                    // The dialog is not dismissed here; closing it after a valid amount is left to
                    // the callback.
                    callback?.invoke(dialog, value)
                }
            })

            dialog.setContentView(layout)
            return dialog
        }

        /**
         * Builds a new dialog on each call and shows it at once.
         */
        fun show() {
            val dlg = build()
            dlg.show()
        }

    }

}
