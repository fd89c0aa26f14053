/*
 * Shows a platform commission as a list row without calling BaseRecordHolder.setData. It hides the
 * cover image and uses fixed labels built with the configured bonus name in place of a nickname.
 * The amount is signed by the same send, refund or bonus rule as the base class.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

public class PlatformCommissionHolder extends BaseRecordHolder implements View.OnClickListener {
    private MoneyRecord record;

    public static PlatformCommissionHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_record, parent, false);
        return new PlatformCommissionHolder(itemView);
    }

    public PlatformCommissionHolder(View itemView) {
        super(itemView);
        this.itemView.setOnClickListener(this);
    }

    protected void setData(MoneyRecord record) {
        this.record = record;
        if (record.isReceiveMoneyType()) {
            this.setBonusIcon(R.id.ivIcon);
        } else {
            this.setIntegralIcon(R.id.ivIcon);
        }
        // The cover stays hidden when the row is rebound, because only this holder type receives
        // commission rows and nothing in this class makes the cover visible again.
        setVisibility(R.id.sd_cover_image, View.GONE);
        text(R.id.tvGoodType, String.format("平台提成"));

        this.text(R.id.tvNickname, String.format("平台提成获得%s", ServerConfigData.bonusName));
        this.text(R.id.tvTime, record.createTime);

        // For example, integral 12 on a record that is neither send nor refund shows 12 followed
        // by bonusName, with no sign.
        if (record.isSendMoneyType()) {
            this.text(R.id.tvMoney, String.format("-%s%s", record.integral, ServerConfigData.integralName));
        } else if (record.isRefundMoneyType()) {
            this.text(R.id.tvMoney, String.format("+%s%s", record.integral, ServerConfigData.integralName));
        } else {
            this.text(R.id.tvMoney, String.format("%s%s", record.integral, ServerConfigData.bonusName));
        }

    }

    @Override
    public void onClick(View v) {
        if (record == null) {
            return;
        }

    }
}
