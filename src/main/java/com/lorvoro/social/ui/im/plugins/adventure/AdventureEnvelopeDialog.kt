/*
 * Shows an adventure red-envelope dialog built from an AdventureEnvelopeMessage that is passed in
 * the fragment arguments. newInstance stores the message as a parcelable, and init reads it back
 * and looks up its EnvelopeState from EnvelopeStateRecorder. initView fills in the sender's
 * avatar, the nickname and the penalty-count tip. Tapping open asks the presenter to pick up the
 * envelope by bonus id, and its callback opens RedEnvelopeDetailsActivity for that bonus and
 * dismisses the dialog; the close button just dismisses it.
 */
package com.lorvoro.social.ui.im.plugins.adventure

import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.lorvoro.social.R
import com.lorvoro.social.manager.im.beans.EnvelopeState
import com.lorvoro.social.manager.im.messages.AdventureEnvelopeMessage
import com.lorvoro.social.manager.im.utils.EnvelopeStateRecorder
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.im.components.AdventureEnvelopePresenter
import com.lorvoro.social.ui.im.components.IMContract
import com.lorvoro.social.ui.im.plugins.envelope.RedEnvelopeDetailsActivity

import org.torletor.core.base.mvp.BaseMvpDialogFragment
import org.torletor.core.tools.DimensionHelper
import org.torletor.core.widgets.RoundCornerImageView

class AdventureEnvelopeDialog : BaseMvpDialogFragment<IMContract.AdventureEnvelopeView, AdventureEnvelopePresenter>(),
    IMContract.AdventureEnvelopeView {
    /**
     * Set in init from the arguments. initView reads it, so init must run before initView.
     */
    internal lateinit var message: AdventureEnvelopeMessage
    /**
     * Looked up by bonus id from EnvelopeStateRecorder in init.
     */
    private lateinit var envelopeState: EnvelopeState
    override fun createPresenter(): AdventureEnvelopePresenter {
        return AdventureEnvelopePresenter()
    }

    override fun initView() {
        QImageLoader.loadAvatar(
            requireView().findViewById<RoundCornerImageView>(R.id.ivAvatar),
            message.senderAvatar
        )
        requireView().findViewById<TextView>(R.id.tvNickname).text = message.senderNickname
        // The tip embeds penaltyCount: that many top "best luck" pickers must do the task, so with
        // a count of 3 the top three do.
        requireView().findViewById<TextView>(R.id.tvTips).text =
            "手气最佳的前" + message.penaltyCount + "名需要做任务"
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.ivOpen).setOnClickListener {
            presenter.pickUpAdventureEnvelope(message.bonusId, object : Callback1<Boolean> {
                override fun callback(success: Boolean) {
                    // context!! throws if the fragment is no longer attached when the pick-up
                    // callback arrives.
                    RedEnvelopeDetailsActivity.start(context!!, message.bonusId)
                    dismiss()
                }
            })
        }
    }

    override fun initData() {

    }

    override fun init() {
        super.init()
        val args = arguments
        // Without arguments, message is never assigned and the lookup on the next line throws;
        // newInstance always sets the arguments.
        if (args != null) {
            message = args.getParcelable("message")!!
        }
        val recorder = EnvelopeStateRecorder.get()
        envelopeState = recorder.getEnvelopeState(message.bonusId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog with the CustomDialog style replaces the default dialog of the base
        // fragment.
        return Dialog(requireContext(), R.style.CustomDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                val param = window.attributes
                if (param != null) {
                    // Sets the window width to 290 as converted by DimensionHelper.dip2px; the
                    // height is left unchanged.
                    param.width = DimensionHelper.dip2px(290f)
                }
            }
        }
    }

    override fun setLayoutResource(): Int {
        return R.layout.fragment_adventure_envelope_dialog
    }

    companion object {
        @JvmStatic
        fun newInstance(message: AdventureEnvelopeMessage): AdventureEnvelopeDialog {
            val dialog = AdventureEnvelopeDialog()
            val bundle = Bundle()
            // The key "message" must match the one init reads with getParcelable.
            bundle.putParcelable("message", message)
            dialog.arguments = bundle
            return dialog
        }
    }
}
