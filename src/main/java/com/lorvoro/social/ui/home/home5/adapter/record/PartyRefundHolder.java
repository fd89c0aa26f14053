/*
 * Shows a party refund as a list row, binding all views itself without BaseRecordHolder.setData.
 * It reuses the party-creation cover drawable, puts the record's content in the nickname view and
 * signs the amount by the shared send, refund or bonus rule.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

public class PartyRefundHolder extends BaseRecordHolder implements View.OnClickListener {
    private MoneyRecord record;
    public static PartyRefundHolder create(ViewGroup parent){
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_record,parent,false);
        return new PartyRefundHolder(itemView);
    }
    public PartyRefundHolder(View itemView) {
        super(itemView);
        this.itemView.setOnClickListener(this);
    }

    protected void setData(MoneyRecord record) {
        this.record = record;
       // The icon depends only on isReceiveMoneyType, independently of the amount branch below.
       if(record.isReceiveMoneyType()){
            this.setBonusIcon(R.id.ivIcon);
       }else {
            this.setIntegralIcon(R.id.ivIcon);
       }
       text(R.id.tvGoodType,"聚会活动退款");

       this.text(R.id.tvNickname,record.content);
       this.text(R.id.tvTime,record.createTime);
       this.image(R.id.sd_cover_image, R.mipmap.ic_create_party);

       // A refund record that is not also a send record shows a plus sign. For example, integral 8
       // gives +8 followed by integralName.
       if(record.isSendMoneyType()){
           this.text(R.id.tvMoney,String.format("-%s%s",record.integral, ServerConfigData.integralName));
       } else if(record.isRefundMoneyType()){
            this.text(R.id.tvMoney,String.format("+%s%s",record.integral, ServerConfigData.integralName));
       } else{
           this.text(R.id.tvMoney,String.format("%s%s",record.integral, ServerConfigData.bonusName));
       }

    }

    @Override
    public void onClick(View v) {
        if(record==null){
            return;
        }

    }
}
