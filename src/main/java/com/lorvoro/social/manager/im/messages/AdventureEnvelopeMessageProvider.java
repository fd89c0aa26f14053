/*
 * Draws AdventureEnvelopeMessage bubbles and decides what a tap opens. bindView picks the left or
 * right background by whether the current user sent the message, and sets the bubble's opacity
 * from the state EnvelopeStateRecorder holds for the bonusId. onItemClick reads that same state to
 * choose between the details screen and the envelope dialog. newView stores a ViewHolder in the
 * row's tag for bindView to reuse.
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
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.manager.im.beans.EnvelopeState;
import com.lorvoro.social.manager.im.utils.EnvelopeStateRecorder;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.im.plugins.adventure.AdventureEnvelopeDialog;
import com.lorvoro.social.ui.im.plugins.envelope.RedEnvelopeDetailsActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.base.BaseActivity;

@ProviderTag(messageContent = AdventureEnvelopeMessage.class)
public class AdventureEnvelopeMessageProvider extends IContainerItemProvider.MessageProvider<AdventureEnvelopeMessage> {
    public AdventureEnvelopeMessageProvider() {
    }

    @Override
    public void bindView(View v, int position, AdventureEnvelopeMessage data, UIMessage message) {
        // Own messages use the right-side background and all others the left.
        if (UserManager.instance().isSelf(message.getSenderUserId()))
            v.setBackgroundResource(R.mipmap.bg_msg_red_envelope_right);
        else
            v.setBackgroundResource(R.mipmap.bg_msg_red_envelope_left);

        ViewHolder holder = (ViewHolder) v.getTag();

        holder.text(R.id.title, "冒险游戏");
        holder.image(R.id.icon, QImageLoader.getOriginalUrl(ServerConfigData.consumeIntegralIcon));

        // State is looked up by bonusId on every bind, so the opacity follows whatever the
        // recorder holds when the row is bound.
        EnvelopeState state = EnvelopeStateRecorder.get().getEnvelopeState(data.bonusId);
        holder.itemView.setAlpha(state.getDisplayAlpha());

        // %s formats the double with Double.toString, so a bonus of 10 shows as "10.0".
        holder.text(R.id.details, String.format("红包总金额 %s", data.bonus));
    }

    @Override
    public Spannable getContentSummary(AdventureEnvelopeMessage data) {
        return new SpannableString("[冒险红包]");
    }

    @Override
    public void onItemClick(View view, int position, AdventureEnvelopeMessage content, UIMessage message) {

        // Nothing happens unless isServiceVipWithDialog returns true.
        if (!UserManager.instance().isServiceVipWithDialog(view.getContext()))
            return;
        EnvelopeState state = EnvelopeStateRecorder.get().getEnvelopeState(content.bonusId);
        // If the envelope is already picked by this user, fully picked or expired, the tap opens
        // the details screen. Otherwise it shows the dialog to take part.
        if (state.isIPicked || state.isAllPicked || state.isExpired) {
            RedEnvelopeDetailsActivity.start(view.getContext(), content.bonusId);
        } else {
            // The cast requires the row's context to be a BaseActivity. showNow commits the dialog
            // fragment right away instead of scheduling it.
            AdventureEnvelopeDialog.newInstance(content).
                    showNow(((BaseActivity) view.getContext()).getSupportFragmentManager(), null);
        }

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflating against the parent with attach false lets the layout's XML layout params take
        // effect.
        View result = LayoutInflater.from(context).inflate(R.layout.item_im_adventure_envelope_msg, group, false);
        ViewHolder holder = new ViewHolder(result);
        result.setTag(holder);
        return result;
    }

}
