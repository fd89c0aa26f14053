/*
 * Shows a recharge record as a list row, binding the label, a text built from integral, the amount
 * and the time itself instead of calling BaseRecordHolder.setData. No icon or avatar is set.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

@Deprecated
public class ReChargeHolder extends BaseRecordHolder implements View.OnClickListener {
    private MoneyRecord record;
    public static ReChargeHolder create(ViewGroup parent){
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_record,parent,false);
        return new ReChargeHolder(itemView);
    }
    public ReChargeHolder(View itemView) {
        super(itemView);
        this.itemView.setOnClickListener(this);
    }

    protected void setData(MoneyRecord record) {
       this.record = record;
       text(R.id.tvGoodType,"充值");
       // integral is placed after the fixed label, so integral 100 shows the label followed by
       // 100.
       text(R.id.tvNickname,String.format("充值 %s",record.integral));
       // Html.fromHtml turns the markup into styled text before it reaches the view.
       text(R.id.tvMoney, Html.fromHtml(String.format("<font color='#FF0000'>%s</color>","0.01")));
       text(R.id.tvTime,record.createTime);
    }

    @Override
    public void onClick(View v) {
        if(record==null){
            return;
        }
    }
}
