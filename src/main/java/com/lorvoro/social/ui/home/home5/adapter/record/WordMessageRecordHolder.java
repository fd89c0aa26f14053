/*
 * Binds a world-message money record to a row of the shared record layout. setData stores the
 * record and sets the label, a signed amount, the date and the unit icon. It then parses the JSON
 * content for the sender's nickname and avatar.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.home.home5.adapter.record.bean.WordMessageRecord;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

public class WordMessageRecordHolder extends BaseRecordHolder implements View.OnClickListener {

    /**
     * Last record bound by setData; onClick returns early while it is still null.
     */
    private MoneyRecord record;

    public static WordMessageRecordHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_money_record, parent, false);
        return new WordMessageRecordHolder(view);
    }

    public WordMessageRecordHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void setData(MoneyRecord data) {
        record = data;

        text(R.id.tvGoodType, "世界消息");

        int sign = R.id.tvMoney;
        String money;
        // With integral 20, a send record reads "-20" plus the integral name and a refund "+20"
        // plus the integral name, while any other type reads "20" plus the bonus name.
        if (record.isSendMoneyType()) {
            money = String.format("-%s%s", record.integral, ServerConfigData.integralName);
        } else if (record.isRefundMoneyType()) {
            money = String.format("+%s%s", record.integral, ServerConfigData.integralName);
        } else {
            money = String.format("%s%s", record.integral, ServerConfigData.bonusName);
        }
        text(sign, money);
        text(R.id.tvDate, record.createTime);

        // The icon uses its own receive check, separate from the sign, so a record that is neither
        // a send nor a receive still gets the integral icon.
        if (record.isReceiveMoneyType()) {
            setBonusIcon(R.id.ivGoods);
        } else {
            setIntegralIcon(R.id.ivGoods);
        }
        WordMessageRecord wordMessage = new Gson().fromJson(record.content, WordMessageRecord.class);
        // Null content clears the nickname and avatar, so none is left from the row this view last
        // showed.
        text(R.id.tvNickname, wordMessage == null ? "" : wordMessage.nickname);
        image(R.id.ivAvatar, wordMessage == null ? null : QImageLoader.getAvatarUrl(wordMessage.avatar));
    }

    @Override
    public void onClick(View v) {
        if (null == record) {
            return;
        }
    }
}
