/*
 * Renders red envelope messages and handles taps on them. Binding and tapping both read the
 * envelope's current state from EnvelopeStateRecorder by bonusId, so the text, the opacity and the
 * tap target follow what the recorder holds at that moment. newView stores a ViewHolder in the
 * view's tag, and bindView reads it back.
 */
package com.lorvoro.social.manager.im.messages;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.im.beans.EnvelopeState;
import com.lorvoro.social.manager.im.extensions.envelope.RedEnvelopeExecutor;
import com.lorvoro.social.manager.im.utils.EnvelopeStateRecorder;
import com.lorvoro.social.ui.im.plugins.envelope.RedEnvelopeDetailsActivity;
import com.lorvoro.social.ui.im.widgets.RedEnvelopeDialog;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.torletor.core.adapter.ViewHolder;

/**
 * The envelope bubble: its title and state. A tap on an open envelope shows the envelope dialog,
 * whose button claims it; an envelope already picked or expired opens its details.
 */
@ProviderTag(messageContent = RedEnvelopeMessage.class)
public class RedEnvelopeMessageProvider extends IContainerItemProvider.MessageProvider<RedEnvelopeMessage> {

    @Override
    public void bindView(View v, int position, RedEnvelopeMessage data, UIMessage message) {
        // The background faces right for the current user's own envelopes and left for everyone
        // else's.
        v.setBackgroundResource(UserManager.instance().isSelf(message.getSenderUserId())
                ? R.mipmap.bg_msg_red_envelope_right : R.mipmap.bg_msg_red_envelope_left);
        // The tag is set by newView, so this cast relies on the view having come from newView.
        ViewHolder holder = (ViewHolder) v.getTag();
        EnvelopeState state = EnvelopeStateRecorder.get().getEnvelopeState(data.bonusId);
        holder.text(R.id.title, data.title);
        holder.text(R.id.details, state.getDisplayText());
        // Text and opacity both come from the state read above, so a state change shows only when
        // the row is bound again.
        holder.itemView.setAlpha(state.getDisplayAlpha());
    }

    @Override
    public Spannable getContentSummary(RedEnvelopeMessage data) {
        return new SpannableString("[红包]");
    }

    @Override
    public void onItemClick(View view, int position, RedEnvelopeMessage content, UIMessage message) {
        Context context = view.getContext();
        EnvelopeState state = EnvelopeStateRecorder.get().getEnvelopeState(content.bonusId);
        // Any one of the three flags leads to the details page, so the dialog appears only for an
        // envelope still open to this user.
        if (state.isIPicked || state.isAllPicked || state.isExpired) {
            RedEnvelopeDetailsActivity.start(context, content.bonusId);
            return;
        }
        new RedEnvelopeDialog.Builder(context)
                .setAvatar(content.senderAvatar)
                .setNickname(content.senderNickname)
                .setTitle(content.title)
                .setCallback(dialog -> {
                    // The dialog is closed before the claim starts; the claim uses the context of
                    // the tapped view.
                    dialog.dismiss();
                    RedEnvelopeExecutor.get().pickUpEnvelope(context, content.bonusId);
                    // The callback is a Kotlin function type, so the Java lambda must return Unit.
                    return kotlin.Unit.INSTANCE;
                })
                .show();
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View result = LayoutInflater.from(context).inflate(R.layout.item_im_adventure_envelope_msg, group, false);
        result.setTag(new ViewHolder(result));
        return result;
    }
}
