/*
 * Shows a tips dialog that is centered and stretched to the screen width, built from a layout
 * whose close icon reports taps to an optional listener. Builder.build inflates the layout and
 * wires the icon, and show builds and displays in one step. An outside touch cannot cancel the
 * dialog, and a tap on the close icon only calls the listener, so closing the dialog is left to
 * the listener.
 */
package com.lorvoro.social.ui.topic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lorvoro.social.R;

import org.torletor.core.tools.ScreenHelper;

public class TopicTipsDialog extends Dialog{

    public TopicTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window attributes are changed after super.onCreate so the dialog spans the full
        // screen width instead of the theme's default.
        getWindow().getAttributes().width = ScreenHelper.getScreenWidth(getContext());
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    public static class Builder {
        private final Context context;
        OnDialogDismissListener listener;
        private TopicTipsDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(OnDialogDismissListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build() {
            // Each build creates a new dialog and overwrites this field. The close lambda reads
            // the field when tapped, so it passes whichever dialog the latest build made.
            this.dialog = new TopicTipsDialog(context, R.style.CustomDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_topic_tips_dialog, null);
            ImageView cancel = view.findViewById(R.id.ivPromptShutdown);
            cancel.setOnClickListener(v -> {
                // Without a listener the tap is ignored and the dialog stays open.
                if (listener == null) return;
                listener.onDialogDismiss(dialog);
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public void show() {
            build().show();
        }

    }

    public interface OnDialogDismissListener {
        void onDialogDismiss(Dialog dialog);
    }
}
