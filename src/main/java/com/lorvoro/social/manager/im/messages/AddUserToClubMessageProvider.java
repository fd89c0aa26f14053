/*
 * Renders AddUserToClubMessage as a centred notice with no portrait. newView inflates the row and
 * stores a ViewHolder in its tag, and bindView takes that holder back to show both names as
 * highlighted HTML text. The conversation list shows a fixed summary label.
 */
package com.lorvoro.social.manager.im.messages;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.torletor.core.adapter.ViewHolder;

@ProviderTag(
        messageContent = AddUserToClubMessage.class,
        showPortrait = false,
        showSummaryWithName = false,
        centerInHorizontal = true)
public class AddUserToClubMessageProvider extends IContainerItemProvider.MessageProvider<AddUserToClubMessage> {
    @Override
    public void bindView(View v, int position, AddUserToClubMessage data, UIMessage message) {
        // Depends on newView having set the tag on this view.
        ViewHolder holder = (ViewHolder) v.getTag();
        // Each name goes through htmlText first, so characters such as < or & in a nickname
        // display as written instead of being parsed as markup.
        holder.textFromHTML(R.id.text, String.format("<font color='#00aaff'>%s</font> 邀请 <font color='#00aaff'>%s</font> 入群", htmlText(data.inviterName), htmlText(data.inviteeName)));
    }

    private static String htmlText(String value) {
        // String.valueOf turns a null name into the text "null" instead of throwing.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public Spannable getContentSummary(AddUserToClubMessage data) {
        return new SpannableString("[新成员加入]");
    }

    /**
     * Tapping this notice has no effect.
     */
    @Override
    public void onItemClick(View view, int position, AddUserToClubMessage content, UIMessage message) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View result = LayoutInflater.from(context).inflate(R.layout.item_im_add_user_to_club_msg, null);
        ViewHolder holder = new ViewHolder(result);
        result.setTag(holder);
        return result;
    }
}
