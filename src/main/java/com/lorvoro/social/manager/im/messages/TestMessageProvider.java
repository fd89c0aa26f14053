/*
 * Renders the personality test message as an envelope-styled bubble and routes a tap by its
 * sender: the user who sent it sees the rank, and others see the introduction. It reuses the
 * envelope layout but reads no envelope state, so what it shows depends on the message alone.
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
import com.lorvoro.social.ui.im.bean.ChatTypeStore;
import com.lorvoro.social.ui.im.plugins.test.TestIntroduceActivity;
import com.lorvoro.social.ui.im.plugins.test.TestRankActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.torletor.core.adapter.ViewHolder;

/**
 * The personality test bubble. The publisher's tap opens the answers' rank; anyone else's opens
 * the introduction, from which the test is answered.
 */
@ProviderTag(messageContent = TestMessage.class)
public class TestMessageProvider extends IContainerItemProvider.MessageProvider<TestMessage> {

    @Override
    public void bindView(View v, int position, TestMessage data, UIMessage message) {
        // Uses the same left and right backgrounds as the envelope bubble.
        v.setBackgroundResource(UserManager.instance().isSelf(message.getSenderUserId())
                ? R.mipmap.bg_msg_red_envelope_right : R.mipmap.bg_msg_red_envelope_left);
        ViewHolder holder = (ViewHolder) v.getTag();
        // The title is fixed; the message's own title field is not shown.
        holder.text(R.id.title, "性格匹配测试");
        // bonus is a double printed through %s, so a bonus of 10 shows as 红包总金额 10.0.
        holder.text(R.id.details, String.format("红包总金额 %s", data.bonus));
    }

    @Override
    public Spannable getContentSummary(TestMessage data) {
        return new SpannableString("[性格匹配测试]");
    }

    @Override
    public void onItemClick(View view, int position, TestMessage content, UIMessage message) {
        // The check uses the message's sender id, not a field of the test.
        if (UserManager.instance().isSelf(message.getSenderUserId())) {
            TestRankActivity.start(view.getContext(), content.bonusId);
        } else {
            // An answerer: the flag the "+" panel set when this user last posted a test is
            // cleared, or the test would show fresh topics to post instead of this test's.
            ChatTypeStore.isPublisher = false;
            TestIntroduceActivity.start(view.getContext(), content.bonusId);
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The envelope layout is reused, so it must keep the title and details views that bindView
        // fills.
        View result = LayoutInflater.from(context).inflate(R.layout.item_im_adventure_envelope_msg, group, false);
        result.setTag(new ViewHolder(result));
        return result;
    }
}
