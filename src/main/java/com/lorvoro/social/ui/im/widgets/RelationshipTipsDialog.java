/*
 * A fixed-width dialog that explains the recruitment rules. A Builder inflates its layout, sets
 * whether it can be cancelled, and routes the OK button to an optional callback. Each call to
 * show() builds a new dialog.
 */
package com.lorvoro.social.ui.im.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.interfaces.Callback1;

import org.torletor.core.tools.DimensionHelper;

public class RelationshipTipsDialog extends Dialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is set in onCreate, once the window exists, by converting 290 dp to pixels.
        getWindow().getAttributes().width = DimensionHelper.dip2px(290);
    }

    public RelationshipTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        /**
         * Defaults to false, so a builder without setCancelable gives a dialog that back presses
         * cannot dismiss.
         */
        private boolean cancelable;
        private Callback1<RelationshipTipsDialog> callback;

        public Builder(final Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCallback(Callback1<RelationshipTipsDialog> callback) {
            this.callback = callback;
            return this;
        }

        public RelationshipTipsDialog build() {
            final RelationshipTipsDialog dialog = new RelationshipTipsDialog(context, R.style.CustomDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_relationship_tips, null);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            TextView tvTips = view.findViewById(R.id.tv_tips);
            // The OK button does not dismiss the dialog itself. With no callback, or a callback
            // that does not dismiss, the dialog stays open.
            view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
                if (callback != null) {
                    callback.callback(dialog);
                }
            });
            // Html.fromHtml renders the br line breaks and the bold validity period in the tips
            // text.
            tvTips.setText(Html.fromHtml("你可以把TA招募为您的学生，成为TA的老师。<br><br>" +
                                         "师生关系<b>有效期7天</b>，到期后需重新招募。<br><br>" +
                                         "若TA当前已有老师，你需要付出当前身价的至少150%才可以抢走TA。但身价会在签约过期7天后下跌20%，再过14天则会恢复初始身价。"));
            return dialog;
        }

        public void show() {
            build().show();
        }
    }
}
