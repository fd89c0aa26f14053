/*
 * Builds a comment dialog with a text field and a submit view from a layout resource. Builder
 * collects hint text, button text, an empty-input rule and a confirm listener. build inflates the
 * layout, applies those settings and wires the click, and once the dialog is shown it focuses the
 * field and opens the keyboard. The confirm listener receives the field and the dialog and decides
 * itself whether to dismiss.
 */
package com.lorvoro.social.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvoro.social.R;

import org.torletor.core.tools.KeyBoardUtils;
import org.torletor.core.tools.ToastHelper;

public class CommentDialog extends Dialog {

    public CommentDialog(Context context) {
        super(context);
    }

    public CommentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off window animations and edits the window attributes to full width with bottom
        // gravity.
        getWindow().setWindowAnimations(0);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
    }


    public interface OnButtonClickListener {
        /**
         * Receives the input field rather than its text, so the receiver reads the content itself
         * and can dismiss the dialog it is given.
         */
        void onConfirm(EditText content, Dialog dialog);
    }

    public static class Builder {
        private String buttonText;
        private String hintText;
        /**
         * False by default, so a zero-length input shows a toast instead of reaching the listener;
         * the check does not trim, so spaces count as content.
         */
        private boolean canEmpty;

        private OnButtonClickListener mListener;

        private Context mContext;

        /**
         * Assigned in build and read by the click and show handlers, so it refers to the field of
         * the most recently built dialog.
         */
        EditText content;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(OnButtonClickListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setHintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        /**
         * Unlike the other setters this returns nothing, so it cannot be chained.
         */
        public void setCanEmpty(boolean canEmpty) {
            this.canEmpty = canEmpty;
        }


        public CommentDialog build() {
            CommentDialog dialog = new CommentDialog(mContext, R.style.CustomDialog);
            View view = View.inflate(mContext, R.layout.layout_comment_dialog, null);
            TextView mySch = view.findViewById(R.id.commit);
            content = view.findViewById(R.id.content);
            content.setShowSoftInputOnFocus(true);
            // Hint and button text keep the layout's own values when null or empty.
            if (!TextUtils.isEmpty(hintText)) {
                content.setHint(hintText);
            }
            if(!TextUtils.isEmpty(buttonText)){
                mySch.setText(buttonText);
            }
            // Without a listener the submit view gets no click handler, so tapping it does
            // nothing.
            if (mListener != null) {
                mySch.setOnClickListener(v -> {
                    if (!canEmpty && content.getText().toString().isEmpty()) {
                        ToastHelper.show("\u8bf7\u8f93\u5165");
                        return;
                    }
                    mListener.onConfirm(content, dialog);
                });
            }
            dialog.setContentView(view);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The field is focused and the keyboard opened 100 ms after the show callback,
                    // posted on the field's own message queue.
                    content.postDelayed(() -> {
                        content.requestFocus();
                        KeyBoardUtils.showKeyboard(content);
                    }, 100);
                }
            });
            return dialog;
        }

        /**
         * Each call builds and shows a new dialog without keeping it, so the only handle to
         * dismiss it is the one passed to the listener.
         */
        public void show() {
            CommentDialog dialog= build();
            dialog.show();

        }
    }
}
