/*
 * Renders ChatSystemMessage as a centred notice with no portrait. newView returns an empty
 * FrameLayout, and each bindView clears it and adds a new child chosen by msgType. The child is
 * plain text, a relationship line parsed from JSON and cached in extra, or a spending line whose
 * names carry user or group spans. onItemClick acts only on relationship messages that a bind has
 * already cached, and only when the current user is the master.
 */
package com.lorvoro.social.manager.im.messages;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.manager.im.messages.beans.RelationshipBundle;
import com.lorvoro.social.manager.im.messages.beans.SpentBundle;
import com.lorvoro.social.manager.im.messages.span.GroupSpan;
import com.lorvoro.social.manager.im.messages.span.UserSpan;
import com.lorvoro.social.ui.im.plugins.relationship.RelationshipExecutor;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.torletor.core.adapter.ViewHolder;

@ProviderTag(messageContent = ChatSystemMessage.class, showPortrait = false, showSummaryWithName = false, centerInHorizontal = true)
public class ChatSystemMessageProvider extends IContainerItemProvider.MessageProvider<ChatSystemMessage> {
    /**
     * All supported types inflate this layout and write into its R.id.text view.
     */
    private static final int LAYOUT_TEXT = R.layout.item_im_world_channel_msg;
    public ChatSystemMessageProvider() {
    }

    @Override
    public void bindView(View v, int position, ChatSystemMessage data, UIMessage message) {
        FrameLayout frameLayout = (FrameLayout) v;
        // The row container is reused across messages, so old children must be removed first or
        // each bind would stack another view.
        frameLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(frameLayout.getContext());

        View view = null;
        switch (data.msgType) {
            case ChatSystemMessage.TYPE_TEXT:
                ViewHolder holder = new ViewHolder(inflater.inflate(LAYOUT_TEXT, frameLayout, false));
                view = holder.itemView;
                holder.text(R.id.text, data.content);
                break;
            case ChatSystemMessage.TYPE_RELATIONSHIP:
                holder = new ViewHolder(inflater.inflate(LAYOUT_TEXT, frameLayout, false));
                view = holder.itemView;

                RelationshipBundle bundle;
                // The first bind parses content and stores the bundle in extra, so later binds and
                // onItemClick reuse it without parsing again.
                if (data.extra instanceof RelationshipBundle) {
                    bundle = (RelationshipBundle) data.extra;
                } else {
                    // Gson returns null for a null content string, which the next step shows as
                    // ":)".
                    bundle = new Gson().fromJson(data.content, RelationshipBundle.class);
                    data.extra = bundle;
                }

                holder.text(R.id.text, bundle == null ? ":)" : bundle.msg);
                break;
            case ChatSystemMessage.TYPE_SPENT:
                view = bindSpent(data, frameLayout, inflater);
                break;
            // An unknown msgType, including the default 0, gets a bare TextView with a fixed
            // notice.
            default:
                TextView textView = new TextView(frameLayout.getContext());
                view = textView;
                textView.setText("消息类型不支持:)");
                break;
        }
        frameLayout.addView(view);

    }

    /**
     * Parses content into a SpentBundle on every bind, without caching it. bundle.type chooses the
     * sentence: 1 for a top-up, 2 for a club red envelope, 3 for becoming a master. Any other
     * type, or a null bundle, shows ":)".
     */
    private View bindSpent(ChatSystemMessage data, ViewGroup parent, LayoutInflater inflater) {

        CharSequence result;
        SpentBundle bundle = new Gson().fromJson(data.content, SpentBundle.class);
        if (bundle == null) {
            result = ":)";
        } else {
            if (bundle.type == 1) {//用户充值了
                String nickname = bundle.nickname;
                String spentInfo = String.format("%s 刚刚充值了%s%s，快来搭讪TA吧!", nickname, bundle.integral, ServerConfigData.integralName);

                SpannableString content = new SpannableString(spentInfo);
                result = content;
                // Each sentence begins with the nickname, so the user span covers exactly
                // characters 0 to nickname.length().
                content.setSpan(new UserSpan(bundle.userId), 0, nickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            } else if (bundle.type == 2) {//用户在俱乐部发红包了
                String nickname = bundle.nickname;
                String clubName = bundle.clubName;
                String spentInfo = String.format("%s 在 %s 中, 发了一个 %s%s红包", nickname, clubName, bundle.integral, ServerConfigData.integralName);

                SpannableString content = new SpannableString(spentInfo);
                result = content;

                content.setSpan(new UserSpan(bundle.userId), 0, nickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // The offset skips the space, the one character and the next space that follow the
                // nickname in the format string. For nickname "Amy", the club name starts at 3 + 3
                // = 6. Changing the format text means changing this offset.
                int start = nickname.length() + 3;
                content.setSpan(new GroupSpan(bundle.clubId), start, start + clubName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (bundle.type == 3) {//用户成为一个主人了
                String masterNickname = bundle.masterNickname;
                String studentNickname = bundle.studentNickname;
                String spentInfo = String.format("%s 成为了 %s (身价%s%s)的主人", masterNickname, studentNickname, bundle.price, ServerConfigData.integralName);

                SpannableString content = new SpannableString(spentInfo);
                result = content;

                content.setSpan(new UserSpan(bundle.masterUserId), 0, masterNickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // The offset skips the space, the three characters and the space between the two
                // names. For master "Bo", the student name starts at 2 + 5 = 7. It must be kept in
                // step with the format string.
                int start = masterNickname.length() + 5;
                content.setSpan(new UserSpan(bundle.studentUserId), start, start + studentNickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                result = ":)";
            }
        }

        ViewHolder holder = new ViewHolder(inflater.inflate(LAYOUT_TEXT, parent, false));
        TextView textView = holder.findViewById(R.id.text);
        textView.setText(result);
        // LinkMovementMethod dispatches taps to clickable spans in the text, so without it the
        // spans would not react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return holder.itemView;
    }

    @Override
    public Spannable getContentSummary(ChatSystemMessage data) {
        return new SpannableString("[提示消息]");
    }

    /**
     * extra is a RelationshipBundle only after bindView has handled a TYPE_RELATIONSHIP message on
     * this instance. Otherwise the tap does nothing.
     */
    @Override
    public void onItemClick(View view, int position, ChatSystemMessage content, UIMessage message) {
        if (content.extra instanceof RelationshipBundle) {
            RelationshipBundle bundle = (RelationshipBundle) content.extra;
            // Only the master in the relation opens the relationship screen, and it opens for the
            // student's user id.
            if (UserManager.instance().getUser().userId.equals(bundle.relation.masterUserId)) {
                RelationshipExecutor.get().open(view.getContext(), bundle.relation.studentUserId);
            }
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Stays empty until bindView adds the content for the message type.
        FrameLayout layout = new FrameLayout(context);
        return layout;
    }

    private static class TextHolder extends ViewHolder {

        public TextHolder(View view) {
            super(view);
        }
    }
}
