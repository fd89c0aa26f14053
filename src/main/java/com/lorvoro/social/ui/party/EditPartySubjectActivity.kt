/*
 * Edits a party subject and returns it through a callback that start stores statically in the
 * companion. start passes a hint and the current text as extras, and init reads them before
 * initView uses them. Saving trims the text, rejects it if empty, hands it to the callback and
 * closes the screen.
 */
package com.lorvoro.social.ui.party

import android.content.Context
import android.content.Intent
import android.text.Editable

import com.lorvoro.social.R
import com.lorvoro.social.tools.widgets.SimpleTextWatcher
import com.lorvoro.social.widgets.EmptyChecker

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_edit_party_subject.*

import org.torletor.core.base.BaseActivity

class EditPartySubjectActivity : BaseActivity() {
    private lateinit var description: String
    /**
     * The text passed in by start, shown as the editor's starting content.
     */
    lateinit var subject: String
    var content: String = ""



    override fun init() {
        intent?.let {
            description = it.getStringExtra("description")
            subject = it.getStringExtra("content")
        }
    }

    override fun initView() {
        etPartySubject.hint = description
        etPartySubject.text = Editable.Factory.getInstance().newEditable(subject)
        etPartySubject.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Shows the live character count of the editor.
                tvHaveInputWords.text = s?.length.toString()
            }
        })
        tvSave.setOnClickListener {
            // Trimming means input made only of spaces counts as empty and is rejected.
            content = etPartySubject.text.toString().trim()
            if (EmptyChecker.isEmpty(content, "请填写聚会主题")) {
                return@setOnClickListener
            }
            callback.callBack(content)
            this.finish()
        }

    }

    override fun initData() {
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_edit_party_subject
    }

    companion object {
        /**
         * Shared across instances and set only by start, so each start replaces the callback for
         * any screen already open.
         */
        private lateinit var callback: CallBack
        @JvmStatic
        fun start(context: Context, description: String,content:String, callback: CallBack) {
            val intent = Intent(context, EditPartySubjectActivity::class.java)
            intent.putExtra("description", description)
            intent.putExtra("content", content)
            this.callback = callback
            context.startActivity(intent)
        }
    }

    interface CallBack {
        fun callBack(content: String)
    }
}
