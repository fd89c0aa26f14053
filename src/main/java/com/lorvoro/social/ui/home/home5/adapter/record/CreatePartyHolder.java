/*
 * Shows a party-creation charge as a list row, binding every view itself instead of calling
 * BaseRecordHolder.setData. The record's content goes straight into the nickname view as text, and
 * the cover is a fixed drawable. The amount follows the same send, refund or bonus rule as the
 * base class.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

public class CreatePartyHolder extends BaseRecordHolder implements View.OnClickListener {
    private MoneyRecord record;
    public static CreatePartyHolder create(ViewGroup parent){
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_record,parent,false);
        return new CreatePartyHolder(itemView);
    }
    public CreatePartyHolder(View itemView) {
        super(itemView);
        this.itemView.setOnClickListener(this);
    }

    protected void setData(MoneyRecord moneyRecord) {
       this.record = moneyRecord;
       if(moneyRecord.isReceiveMoneyType()){
            this.setBonusIcon(R.id.ivIcon);
       }else {
            this.setIntegralIcon(R.id.ivIcon);
       }
       text(R.id.tvGoodType,"创建聚会");
        // Content is shown as is, without parsing, unlike the JSON content of a club-creation
        // record.
        this.text(R.id.tvNickname,moneyRecord.content);
        this.text(R.id.tvTime,moneyRecord.createTime);
        this.image(R.id.sd_cover_image, R.mipmap.ic_create_party);

        // Send wins over refund. For example, integral 10 on a send record shows -10 followed by
        // integralName.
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
