/*
 * Collects an amount, an optional count and a title for a red envelope sent to a private or group
 * target, then hands them to `SendEnvelopePresenter`. `start` stores the caller's
 * `EnvelopeCallback` in a companion field and passes the type and target id as extras, which
 * `init` reads back. Every field's watcher re-runs `checkCondition`, which refreshes the shown
 * amount and enables sending only for valid input. When the presenter reports a bundle through
 * `onSendEnvelope`, the stored callback receives it, is cleared, and the screen finishes.
 * `onPause` also clears the callback whenever the activity is finishing.
 */
package com.lorvoro.social.ui.im.plugins.envelope

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.fastClickDetect
import com.lorvoro.social.kotlin.support.toDouble
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.widgets.SimpleTextWatcher
import com.lorvoro.social.ui.im.bean.EnvelopeBundle
import com.lorvoro.social.ui.im.components.IMContract
import com.lorvoro.social.ui.im.components.SendEnvelopePresenter
import com.lorvoro.social.ui.im.interfaces.EnvelopeCallback

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_send_envelope.*

import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ToastHelper

class SendEnvelopeActivity : BaseMvpActivity<IMContract.SendEnvelopeView, SendEnvelopePresenter>(), IMContract.SendEnvelopeView {

    companion object {
        /**
         * This lives in the companion, so all instances share it and each `start` call replaces
         * the callback set before it.
         */
        var callback: EnvelopeCallback? = null

        @JvmStatic
        fun start(context: Context, type: Int, targetId: String, callback: EnvelopeCallback) {
            SendEnvelopeActivity.callback = callback
            val intent = Intent(context, SendEnvelopeActivity::class.java)
            intent.putExtra("targetId", targetId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * Starts as private, and `init` falls back to the same value when the "type" extra is absent.
     */
    private var type = TYPE_SEND_PRIVATE_ENVELOPE
    private lateinit var targetId: String

    override fun createPresenter(): SendEnvelopePresenter {
        return SendEnvelopePresenter()
    }

    override fun init() {
        super.init()
        type = intent.getIntExtra("type", TYPE_SEND_PRIVATE_ENVELOPE)
        targetId = intent.getStringExtra("targetId")!!
    }

    override fun initData() {
    }

    override fun initView() {
        QImageLoader.loadOriginal(integral, ServerConfigData.consumeIntegralIcon)
        integralName.text = ServerConfigData.integralName
        // A private envelope has one recipient, so the count field is hidden, and `checkCondition`
        // ignores it for this type.
        llEnvelopeCount.visibility = if (isSendPrivate()) View.GONE else View.VISIBLE
        etMoney.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Prefix a leading "." with "0" and keep at most two decimal places
                if (s.isNotEmpty()) {
                    // For example, ".5" becomes "0.5", and "12.345" has its dot at index 2 with
                    // length 6, so everything from index 5 is deleted, leaving "12.34". Each edit
                    // fires this watcher again, and that second pass finds nothing more to change.
                    if (s.startsWith(".")) {
                        s.insert(0, "0")
                    } else {
                        val pos = s.lastIndexOf(".")
                        if (pos > -1 && pos < s.length - 3) {
                            s.delete(pos + 3, s.length)
                        }
                    }
                }
                // This runs after the reformatting, so validation sees the corrected text.
                checkCondition()
            }
        })
        etCount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                checkCondition()
            }
        })
        etTitle.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                checkCondition()
            }
        })
        tvSend.setOnClickListener {
            fastClickDetect {
                val title = etTitle.text.toString().trim()
                // Amount and count are passed as raw strings, and the count is passed for private
                // envelopes too.
                presenter.sendEnvelope(
                    etMoney.text.toString(),
                    etCount.text.toString(),
                    targetId,
                    title.ifEmpty { getString(R.string.red_envelope_default_title) },
                    type
                )
            }
        }
    }

    override fun onSendEnvelope(bundle: EnvelopeBundle?) {
        // On a null bundle the screen stays open and the callback is kept, so another send is
        // still possible.
        if (null == bundle) {
            ToastHelper.show("\u672a\u83b7\u53d6\u5230\u7ea2\u5305\u76f8\u5173\u53c2\u6570")
            return
        }
        setResult(bundle)
    }

    private fun setResult(bundle: EnvelopeBundle) {
        // The callback is invoked before `release`, because `release` nulls the shared field.
        callback?.callback(bundle)
        release()
        finish()
    }

    override fun onPause() {
        super.onPause()
        // This clears the callback when the screen closes without a successful send, for example
        // when the user backs out.
        if (isFinishing) {
            release()
        }
    }

    private fun release() {
        callback = null
    }

    private fun checkCondition() {
        val money: Double = etMoney.text.toDouble()
        // Shows the amount with two decimals in the default locale, for example 5.0 becomes
        // "5.00".
        tvDisplayMoney.text = String.format("%.2f", money)
        tvSend.isEnabled = if (isSendPrivate()) {
            money > 0
        } else {
            val count: Double = etCount.text.toDouble()
            if (money <= 0 || count <= 0) {
                false
            } else {
                val moneyStr = money.toString()
                val countStr = count.toString()
                // Both values go through `toString` so `BigDecimal` gets their decimal text; the
                // amount is divided by the count to 8 places, rounding half-up. For example, 1.0
                // over 3.0 gives 0.33333333, so sending is allowed, while 0.05 over 10.0 gives
                // 0.005, so sending is blocked.
                val result = BigDecimal(moneyStr).divide(BigDecimal(countStr), 8, BigDecimal.ROUND_HALF_UP).toFloat()
                val satisfied = result >= 0.01f
                // The minimum-amount tip changes only in this branch; the private branch and the
                // non-positive case leave it as it was.
                tvMinimalMoneyTips.visibility = if (satisfied) View.INVISIBLE else View.VISIBLE
                money > 0 && count > 0 && satisfied
            }
        }
    }

    private fun isSendPrivate(): Boolean {
        return type == TYPE_SEND_PRIVATE_ENVELOPE
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_send_envelope
    }
}
