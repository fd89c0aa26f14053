/*
 * Binds one red-envelope money record to a row of the shared record layout and opens the envelope
 * list when the row is tapped. setData stores the record, writes the signed amount and date, and
 * picks the unit icon. It then parses the record's JSON content to fill the type label, sender
 * name and avatar. onClick reads the stored record, so a tap does nothing until setData has run.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.club.beans.ClubItem;
import com.lorvoro.social.ui.home.home5.adapter.record.bean.RedEnvelopRecord;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;
import com.lorvoro.social.ui.home.home5.components.giftcoupon.BonusActivity;

public class RedEnvelopeHolder extends BaseRecordHolder implements View.OnClickListener {
    /**
     * Last record bound by setData; it stays null until then, which onClick checks before using
     * it.
     */
    private MoneyRecord record;

    public static RedEnvelopeHolder create(ViewGroup parent) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the caller.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_money_record, parent, false);
        return new RedEnvelopeHolder(view);
    }

    public RedEnvelopeHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void setData(MoneyRecord data) {
        record = data;

        int sign = R.id.tvMoney;
        String money;
        // The sign follows the record type: with integral 50, a send record shows "-50" and a
        // refund "+50", both followed by the integral name, while any other type shows "50"
        // followed by the bonus name.
        if (record.isSendMoneyType()) {
            money = String.format("-%s%s", record.integral, ServerConfigData.integralName);
        } else if (record.isRefundMoneyType()) {
            money = String.format("+%s%s", record.integral, ServerConfigData.integralName);
        } else {
            money = String.format("%s%s", record.integral, ServerConfigData.bonusName);
        }
        text(sign, money);
        text(R.id.tvDate, record.createTime);

        String imgUrl = "";
        // Receive records show the bonus icon; every other type, send and refund included, shows
        // the integral icon.
        if (record.isReceiveMoneyType()) {
            setBonusIcon(R.id.ivGoods);
        } else {
            setIntegralIcon(R.id.ivGoods);
        }
        // Gson returns null for null or empty content; the nickname, type and avatar are then
        // cleared, so none is left from the row this view last showed.
        RedEnvelopRecord red = new Gson().fromJson(record.content, RedEnvelopRecord.class);
        if (red == null) {
            text(R.id.tvGoodType, "");
            text(R.id.tvNickname, "");
            image(R.id.ivAvatar, null);
            return;
        }
        // Only private envelopes load the sender's avatar URL; group and daily envelopes both fall
        // to the fixed club icon set at the end of the else branch.
        if (red.isPrivateBonus()) {
            text(R.id.tvGoodType, "个人红包");
            text(R.id.tvNickname, red.senderNickname);
            imgUrl = red.senderAvatar;
            image(R.id.ivAvatar, QImageLoader.getAvatarUrl(imgUrl));
        } else {
            if (red.isGroupBonus()) {
                text(R.id.tvGoodType, "群红包");
                text(R.id.tvNickname, red.senderNickname);
            } else {
                // For a sent daily envelope the same content string is parsed a second time as a
                // club item, and its club name is shown in place of a sender nickname.
                if (record.isSendMoneyType()) {//为赠送，调用不同规则
                    text(R.id.tvNickname, new Gson().fromJson(record.content, ClubItem.class).clubName);
                } else {
                    text(R.id.tvNickname, red.senderNickname);
                }
                text(R.id.tvGoodType, "每日红包");
            }
            image(R.id.ivAvatar, R.mipmap.ic_create_club);
        }
    }

    @Override
    public void onClick(View v) {
        if (null == record) {
            return;
        }
        // The row opens the list of the envelopes sent or received, as its record type says, with
        // the total that the records screen shows.
        BonusActivity.start(v.getContext(), ((TextView) v.getRootView().findViewById(R.id.tvGiftIntegral)).getText().toString(), record.recordType);
    }

    public boolean isSentBonus() {
        return false;
    }
}
