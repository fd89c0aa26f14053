/*
 * Shows a club-creation charge as a list row without calling BaseRecordHolder.setData, so it binds
 * the icon, label, name, time, a fixed cover and the signed amount itself. The club name comes
 * from the record's content, which Gson parses as JSON into a CreateClubRecord.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.ui.home.home5.adapter.record.bean.CreateClubRecord;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

public class CreateClubHolder extends BaseRecordHolder implements View.OnClickListener {
    private MoneyRecord record;
    public static CreateClubHolder create(ViewGroup parent){
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_record,parent,false);
        return new CreateClubHolder(itemView);
    }
    public CreateClubHolder(View itemView) {
        super(itemView);
        this.itemView.setOnClickListener(this);
    }

    protected void setData(MoneyRecord moneyRecord) {
       // The record field and the local variable named record below are different objects. The
       // field holds the MoneyRecord, and the local variable holds the parsed CreateClubRecord.
       this.record = moneyRecord;
       if(moneyRecord.isReceiveMoneyType()){
            this.setBonusIcon(R.id.ivIcon);
       }else {
            this.setIntegralIcon(R.id.ivIcon);
       }
       text(R.id.tvGoodType,"创建社团");
       // Gson returns null for null or empty content, in which case the nickname is cleared
       // and the other fields are still bound. Malformed JSON throws
       // instead, and the adapter catches it.
       CreateClubRecord record = new Gson().fromJson(moneyRecord.content,CreateClubRecord.class);

        this.text(R.id.tvNickname,record==null?"":record.clubName);
        this.text(R.id.tvTime,moneyRecord.createTime);
        // The cover is a bundled drawable rather than the record's avatar, because the shared
        // binding is skipped.
        this.image(R.id.sd_cover_image, R.mipmap.ic_create_club);

        // Uses the same sign rule as BaseRecordHolder: send first, then refund, otherwise the
        // unsigned bonus amount.
        if(moneyRecord.isSendMoneyType()){
            this.text(R.id.tvMoney,String.format("-%s%s",moneyRecord.integral, ServerConfigData.integralName));
        } else if(moneyRecord.isRefundMoneyType()){
            this.text(R.id.tvMoney,String.format("+%s%s",moneyRecord.integral, ServerConfigData.integralName));
        } else{
            this.text(R.id.tvMoney,String.format("%s%s",moneyRecord.integral, ServerConfigData.bonusName));
        }

    }

    @Override
    public void onClick(View v) {
        if(record==null){
            return;
        }
    }
}
