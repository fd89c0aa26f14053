/*
 * Binds one subscription money record to a row of the shared record layout. setData stores the
 * record and sets the label, date and unit icon. It then parses the JSON content for the other
 * party's name and avatar and for the recurring amount. Which name and avatar fields it reads
 * depends on whether the record is a send.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.home.home5.adapter.record.bean.SubscribeRecord;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

public class SubscribeHolder extends BaseRecordHolder implements View.OnClickListener {

    private MoneyRecord record;

    public static SubscribeHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_money_record, parent, false);
        return new SubscribeHolder(view);
    }

    public SubscribeHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void setData(MoneyRecord data) {
        record = data;

        text(R.id.tvGoodType, "订阅");
        text(R.id.tvDate, record.createTime);

        String bonusName;
        // Receive records use the bonus icon and bonus name; all other types use the integral icon
        // and name, and that name is the unit in the amount text below.
        if (record.isReceiveMoneyType()) {
            setBonusIcon(R.id.ivGoods);
            bonusName = ServerConfigData.bonusName;
        } else {
            setIntegralIcon(R.id.ivGoods);
            bonusName = ServerConfigData.integralName;
        }

        SubscribeRecord subscribe = new Gson().fromJson(record.content, SubscribeRecord.class);
        // With null content the amount, nickname and avatar are cleared, so none is left from the
        // row this view last showed.
        if (subscribe == null) {
            text(R.id.tvNickname, "");
            image(R.id.ivAvatar, null);
            text(R.id.tvMoney, "");
            return;
        }
        String sign;
        // A send record shows the subscribed user's name and avatar from the subscibe fields with
        // a minus sign; any other type shows the plain nickname and avatar with a plus sign.
        if (record.isSendMoneyType()) {
            sign = "-";
            text(R.id.tvNickname, subscribe.subscibeNickname);
            String url = QImageLoader.getAvatarUrl(subscribe.subscibeAvatar);
            image(R.id.ivAvatar, url);
        } else {
            sign = "+";
            text(R.id.tvNickname, subscribe.nickname);
            String url = QImageLoader.getAvatarUrl(subscribe.avatar);
            image(R.id.ivAvatar, url);
        }
        // Only the sign and amount sit inside the big tag, so Html.fromHtml draws them larger than
        // the unit and the fixed weekly suffix; a consumeRose of 30 on a receive shows an enlarged
        // "+30".
        text(R.id.tvMoney, Html.fromHtml(String.format("<big>%s%s</big>%s/周",
                sign, subscribe.consumeRose, bonusName)));
    }

    @Override
    public void onClick(View v) {
        if (null == record) {
            return;
        }
    }
}
