/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * The input bar of the chat screen, built in code: a voice/keyboard toggle, the text field (or
 * the hold-to-talk button), "+" and send. "+" opens the panel of the plugins that the registered
 * extension modules give for the conversation type.
 */
public class RongExtension extends LinearLayout {
    private final EditText editText;
    private final Button voiceInput;
    private final GridLayout pluginPanel;
    private ConversationFragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF5F5F5);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Button voiceToggle = new Button(context);
        voiceToggle.setText("语音");
        bar.addView(voiceToggle);
        editText = new EditText(context);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        voiceInput = new Button(context);
        voiceInput.setText("按住 说话");
        voiceInput.setVisibility(GONE);
        bar.addView(voiceInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // There is no emoticon button here, unlike RongCloud's input bar.
        Button plus = new Button(context);
        plus.setText("+");
        bar.addView(plus);
        Button send = new Button(context);
        send.setText("发送");
        bar.addView(send);
        pluginPanel = new GridLayout(context);
        pluginPanel.setColumnCount(4);
        pluginPanel.setVisibility(GONE);
        addView(pluginPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        voiceToggle.setOnClickListener(v -> {
            boolean voice = voiceInput.getVisibility() != VISIBLE;
            voiceInput.setVisibility(voice ? VISIBLE : GONE);
            editText.setVisibility(voice ? GONE : VISIBLE);
            voiceToggle.setText(voice ? "键盘" : "语音");
        });
        voiceInput.setOnTouchListener((v, event) -> {
            if (fragment != null) fragment.onVoiceInputToggleTouch(v, event);
            return true;
        });
        plus.setOnClickListener(v -> pluginPanel.setVisibility(pluginPanel.getVisibility() == VISIBLE ? GONE : VISIBLE));
        send.setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (fragment == null || text.trim().isEmpty()) {
                return;
            }
            editText.setText("");
            fragment.onSendToggleClick(v, text);
        });
    }

    /** Binds the bar to its conversation and fills the plugin panel. */
    public void setConversation(Conversation.ConversationType type, String targetId, ConversationFragment fragment) {
        this.conversationType = type;
        this.targetId = targetId;
        this.fragment = fragment;
        pluginPanel.removeAllViews();
        Context context = getContext();
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (IPluginModule plugin : module.getPluginModules(type)) {
                LinearLayout item = new LinearLayout(context);
                item.setOrientation(VERTICAL);
                item.setGravity(Gravity.CENTER_HORIZONTAL);
                item.setPadding(size / 4, size / 4, size / 4, size / 4);
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(plugin.obtainDrawable(context));
                item.addView(icon, new LayoutParams(size, size));
                TextView title = new TextView(context);
                title.setText(plugin.obtainTitle(context));
                item.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                item.setOnClickListener(v -> plugin.onClick(fragment, this));
                pluginPanel.addView(item);
            }
        }
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** Burn-after-reading mode; the destruct service is not here, so it is never on. */
    public boolean isFireStatus() {
        return false;
    }

    /** Closes the plugin panel and the soft keyboard. */
    public void collapseExtension() {
        pluginPanel.setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
