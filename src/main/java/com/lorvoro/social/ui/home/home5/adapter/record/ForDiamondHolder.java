/*
 * Shows an exchange between the two configured currencies as a list row, using
 * item_money_record_withdraw rather than item_money_record. It does not call
 * BaseRecordHolder.setData. Both label texts are built only from the names in ServerConfigData,
 * and no avatar or cover image is set.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

@Deprecated
public class ForDiamondHolder extends BaseRecordHolder implements View.OnClickListener {
    private MoneyRecord record;
    public static ForDiamondHolder create(ViewGroup parent){
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_record_withdraw,parent,false);
        return new ForDiamondHolder(itemView);
    }
    public ForDiamondHolder(View itemView) {
        super(itemView);
        this.itemView.setOnClickListener(this);
    }

    protected void setData(MoneyRecord record) {
       this.record = record;
       if(record.isReceiveMoneyType()){
            this.setBonusIcon(R.id.ivIcon);
       }else {
            this.setIntegralIcon(R.id.ivIcon);
       }
        // Each bind reads the ServerConfigData names again, so a rebound row picks up their
        // current values.
        text(R.id.tvGoodType,String.format("兑换%s",ServerConfigData.integralName));
       this.text(R.id.tvNickname,String.format("%s兑换%s",ServerConfigData.bonusName,ServerConfigData.integralName));
       this.text(R.id.tvTime,record.createTime);
       // The amount is signed by the same send-before-refund rule as the base class. For example,
       // integral 5 on a refund record that is not a send record shows +5 followed by
       // integralName.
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
