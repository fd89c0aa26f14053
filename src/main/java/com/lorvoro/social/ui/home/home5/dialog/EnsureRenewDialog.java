/*
 * Shows a centred, fixed-width dialog asking to confirm a subscription renewal. The dialog
 * displays the weekly price from a SubscribeItemBean alongside the server-configured currency name
 * and icon. Builder stores the item and a callback, and build() inflates the layout, wires the
 * cancel and renew buttons and fills the price. setData must be called before build, because build
 * reads itemBean's price directly. The renew button only forwards the dialog to the callback,
 * which decides whether to dismiss it.
 */
package com.lorvoro.social.ui.home.home5.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.home.home5.components.beans.SubscribeItemBean;

import org.torletor.core.tools.DimensionHelper;

/**
 * 确认续费的dialog
 */
public class EnsureRenewDialog extends Dialog {


    public EnsureRenewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is a fixed 320dp converted to pixels, so the dialog does not stretch on wide
        // screens.
        getWindow().getAttributes().width = DimensionHelper.dip2px(320);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    public static class Builder {

        private Context context;
        private View view;
        private EnsureRenewDialog dialog;
        public CallBack callBack;
        private SubscribeItemBean itemBean;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(SubscribeItemBean itemBean) {
            this.itemBean = itemBean;
            return this;
        }

        public Builder setCallBack(CallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public EnsureRenewDialog build() {
            dialog = new EnsureRenewDialog(context, R.style.CustomDialog);
            view = LayoutInflater.from(context).inflate(R.layout.view_ensure_renew_dialog, null);
            // Cancel only dismisses and never calls the callback.
            view.findViewById(R.id.ivCancel).setOnClickListener(view -> dialog.dismiss());
            // With no callback set, tapping renew does nothing and the dialog stays open.
            view.findViewById(R.id.ivRenew).setOnClickListener(view -> {
                if (callBack == null) return;
                callBack.callback(dialog);
            });
            QImageLoader.loadOriginal(view.findViewById(R.id.ivCoin), ServerConfigData.consumeIntegralIcon);
            TextView tvScriptionPrice = view.findViewById(R.id.tvSubscribePrice);
            // This renders the price, then the currency name, then "/周", e.g. consumeRose "30"
            // with currency name "Coins" gives "30Coins/周".
            tvScriptionPrice.setText(String.format("%s%s/周", itemBean.consumeRose, ServerConfigData.integralName));
            dialog.setContentView(view);
            return dialog;
        }

        public void show() {
            build().show();
        }

    }

    /**
     * Receives the dialog so the implementer can dismiss it after handling the renewal.
     */
    public interface CallBack {

        void callback(Dialog dialog);

    }

}
