/*
 * Binds a withdrawal money record to a row of its own withdrawal layout. The row shows a fixed
 * label, the other user's nickname, the date, a signed amount and the raw integral.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

@Deprecated
public class WithDrawHolder extends BaseRecordHolder implements View.OnClickListener {

    private MoneyRecord record;

    public static WithDrawHolder create(ViewGroup parent) {
        // Unlike the other holders here, this one inflates the withdrawal layout, which provides
        // the tvRose view filled in setData.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_money_record_withdraw, parent, false);
        return new WithDrawHolder(view);
    }

    public WithDrawHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void setData(MoneyRecord data) {
        record = data;

        text(R.id.tvGoodType, "提现");
        text(R.id.tvNickname, data.beUserNickname);
        text(R.id.tvDate, data.createTime);

        int sign = R.id.tvMoney;
        String money;
        // Same sign rule as the other money rows: send records get a minus and the integral name,
        // refunds get a plus and the integral name, and any other type gets no sign and the bonus
        // name.
        if (record.isSendMoneyType()) {
            money = String.format("-%s%s", record.integral, ServerConfigData.integralName);
        } else if (record.isRefundMoneyType()) {
            money = String.format("+%s%s", record.integral, ServerConfigData.integralName);
        } else {
            money = String.format("%s%s", record.integral, ServerConfigData.bonusName);
        }
        text(sign, money);
        // tvRose gets the bare integral, for example "50" next to "-50" plus the unit in tvMoney
        // for a send record.
        text(R.id.tvRose, data.integral);
    }

    @Override
    public void onClick(View v) {
        if (null == record) {
            return;
        }
    }
}
