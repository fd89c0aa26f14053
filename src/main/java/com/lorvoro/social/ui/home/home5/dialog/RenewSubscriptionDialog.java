/*
 * Shows a bottom-anchored dialog at full screen width that offers to renew or resubscribe to a
 * user. It displays that user's nickname, avatar, subscription count, like count and weekly price,
 * taken from a SubscribeItemBean. Builder stores the item, the text for the renew button and a
 * callback. build() inflates the layout, binds views through ButterKnife, fills them with
 * HTML-styled text and wires the renew and cancel actions. setInfo must be called before build,
 * since build reads itemBean's fields directly.
 */
package com.lorvoro.social.ui.home.home5.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.home.home5.components.beans.SubscribeItemBean;

import org.torletor.core.tools.ScreenHelper;

/**
 * 重新或续订的dialog
 */
public class RenewSubscriptionDialog extends Dialog {

    public RenewSubscriptionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. It spans the screen width and pins the dialog to the bottom
        // edge.
        getWindow().getAttributes().width = ScreenHelper.getScreenWidth(getContext());
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
    }

    public static class Builder {

        private Context context;
        private View view;
        private RenewSubscriptionDialog dialog;
        /**
         * These six fields stay null until ButterKnife.bind runs in build.
         */
        @BindView(R.id.tvSupportCount)
        TextView tvSupportCount;
        @BindView(R.id.tvSubscribeCount)
        TextView tvSubscribeCount;
        @BindView(R.id.tvNickName)
        TextView tvNickName;
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.tvSubscribePrice)
        TextView tvSubscribePrice;
        @BindView(R.id.tvRenew)
        TextView tvRenew;

        CallBack callBack;

        SubscribeItemBean itemBean;

        /**
         * The text shown on the renew button, letting one layout serve both renewal and
         * resubscription wording.
         */
        private CharSequence content;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setInfo(SubscribeItemBean item) {
            this.itemBean = item;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setCallBack(CallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public RenewSubscriptionDialog build() {
            dialog = new RenewSubscriptionDialog(context, R.style.CustomDialog_BottomIn);
            view = LayoutInflater.from(context).inflate(R.layout.view_renew_subscription_dialog, null);
            ButterKnife.bind(this, view);
            tvNickName.setText(itemBean.subscibeNickname);
            // The label stays in the default colour while the count is wrapped in a font tag using
            // the dialog content colour resource, e.g. count 12 shows the label followed by a
            // coloured 12.
            tvSubscribeCount.setText(Html.fromHtml(String.format("订阅<font color='%s'>%s</font>", ContextCompat.getColor(context, R.color.colorDialogContent), itemBean.subscibeCount)));
            tvSupportCount.setText(Html.fromHtml(String.format("获赞<font color='%s'>%s</font>", ContextCompat.getColor(context, R.color.colorDialogContent), itemBean.supportCount)));
            // The big tag enlarges only the price number, e.g. consumeRose "30" shows a large
            // "30", then the currency name and "/周".
            tvSubscribePrice.setText(Html.fromHtml(String.format("<big>%s</big>%s/周", itemBean.consumeRose, ServerConfigData.integralName)));
            tvRenew.setText(content);
            // The avatar uses the avatar loader, while the coin icon below uses the original-size
            // loader with the server-configured consume icon.
            QImageLoader.loadAvatar(ivAvatar, itemBean.subscibeAvatar);
            QImageLoader.loadOriginal(view.findViewById(R.id.ivCoin), ServerConfigData.consumeIntegralIcon);
            // This finds the same view already bound to tvRenew. With no callback set the click
            // does nothing, and the dialog is passed so the callback can dismiss it.
            view.findViewById(R.id.tvRenew).setOnClickListener(view -> {
                if (callBack == null) return;
                callBack.callback(dialog);
            });
            // Cancel only dismisses and never calls the callback.
            view.findViewById(R.id.ivCancel).setOnClickListener(view -> dialog.dismiss());
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * Builds a new dialog on every call and shows it at once.
         */
        public void show() {
            build().show();
        }

    }

    public interface CallBack {

        void callback(Dialog dialog);

    }

}
