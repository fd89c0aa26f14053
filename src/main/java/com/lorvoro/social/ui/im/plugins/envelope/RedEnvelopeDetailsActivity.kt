/*
 * Shows the details of one red envelope, identified by a bonus id that arrives in the launching
 * intent. `start` puts the id into the intent, and `init` reads it back. `initView` attaches a
 * list adapter for the records. `initData` relies on both: it asks `RedEnvelopeExecutor` for the
 * details, fills the header from `bonusDetail`, and passes the whole result to that adapter. The
 * header shows one of two sections, an adventure layout or a normal layout, depending on the
 * envelope's bonus type.
 */
package com.lorvoro.social.ui.im.plugins.envelope

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvoro.social.R
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.manager.im.extensions.envelope.RedEnvelopeExecutor
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.im.adapters.RedEnvelopeRecordsAdapter
import com.lorvoro.social.ui.im.bean.EnvelopeBundle
import com.lorvoro.social.ui.im.bean.EnvelopeDetails
import com.lorvoro.social.ui.im.components.IMContract

import kotlinx.android.synthetic.main.activity_red_envelope_details.*

import org.torletor.core.base.mvp.BaseMvpActivity

class RedEnvelopeDetailsActivity : BaseMvpActivity<IMContract.RedEnvelopeDetailsView, IMContract.RedEnvelopeDetailsPresenter>(), IMContract.RedEnvelopeDetailsView {
    /**
     * Set once in `init` from the intent extra; because it is lateinit, reading it before `init`
     * runs throws.
     */
    private lateinit var bonusId: String
    /**
     * Kept as a field so the asynchronous details callback in `initData` can fill the same adapter
     * that `initView` attached to the list.
     */
    private lateinit var adapter: RedEnvelopeRecordsAdapter

    companion object {
        @JvmStatic
        fun start(context: Context, bonusId: String) {
            // The extra key must match the key read in `init`, or the lookup there finds nothing.
            val intent = Intent(context, RedEnvelopeDetailsActivity::class.java)
            intent.putExtra("bonusId", bonusId)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): IMContract.RedEnvelopeDetailsPresenter {
        return IMContract.RedEnvelopeDetailsPresenter()
    }

    override fun init() {
        super.init()
        // The `!!` throws if the activity was launched without the "bonusId" extra, so callers
        // must open it through `start`.
        bonusId = intent.getStringExtra("bonusId")!!
    }

    override fun setupStatusBarStyle() {
        setStatusBarStyle(0, false)
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = RedEnvelopeRecordsAdapter().also {
            adapter = it
        }
    }

    override fun initData() {
        // The callback receives the whole `EnvelopeDetails`, and the header is filled only from
        // its `bonusDetail` part.
        RedEnvelopeExecutor.get().getEnvelopeDetails(this, bonusId, object : Callback1<EnvelopeDetails> {
            override fun callback(it: EnvelopeDetails) {
                val details = it.bonusDetail
                if (details != null) {
                    // The avatar loads whatever the envelope type is; only the text sections below
                    // depend on `bonusType`.
                    QImageLoader.loadAvatar(ivAvatar, details.senderAvatar)
                    val bonusType = details.bonusType
                    // BONUS_TYPE_ADVENTURE is the "big adventure" envelope
                    if (bonusType == EnvelopeBundle.BONUS_TYPE_ADVENTURE) {
                        llAdventureBonus.visibility = View.VISIBLE
                        QImageLoader.loadOriginal(ivIntegral, ServerConfigData.consumeIntegralIcon)
                        tvNickname.text = "${details.senderNickname}\u53d1\u8d77\u7684\u5927\u5192\u9669"
                        tvAdventureTitle.text = "\u201c${details.title}\u201d"
                        tvBonus.text = "${details.bonus}"
                    } else {
                        // Every bonus type other than adventure ends up here and shows only the
                        // title.
                        llNormalBonus.visibility = View.VISIBLE
                        tvTitle.text = details.title
                    }
                }
                // This runs outside the null check, so the records list is filled even when
                // `bonusDetail` is null and the header stays unfilled.
                adapter.setData(it)
            }
        })
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_red_envelope_details
    }
}
