/*
 * Wraps an AppCompat AlertDialog so that click listeners receive this wrapper instead of the
 * platform dialog. Builder collects the message and an optional positive button. Its show() builds
 * the AppCompat builder, creates and shows the dialog, and returns the wrapper; dismiss forwards
 * to that dialog.
 */
package org.torletor.core.widgets;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with a positive button and a "取消" button that closes it.
 */
public class AlertDialog2 {

    private final AlertDialog dialog;

    private AlertDialog2(AlertDialog.Builder builder) {
        this.dialog = builder.create();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnClickListener {
        void onClick(AlertDialog2 dialog);
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private String positiveText;
        private OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public AlertDialog2 show() {
            // The positive click lambda is built before the wrapper exists, so it reaches the
            // wrapper through this one-slot array, which is filled in further down.
            AlertDialog2[] holder = new AlertDialog2[1];
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setNegativeButton("取消", (d, which) -> d.dismiss());
            // Without positive text only the negative button is added, and a listener passed with
            // it is never called.
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, (d, which) -> {
                    if (positiveListener != null) {
                        positiveListener.onClick(holder[0]);
                    } else {
                        d.dismiss();
                    }
                });
            }
            // The slot is filled before show(), so no click can reach the lambda while the slot is
            // still empty.
            holder[0] = new AlertDialog2(builder);
            holder[0].dialog.show();
            return holder[0];
        }
    }
}
