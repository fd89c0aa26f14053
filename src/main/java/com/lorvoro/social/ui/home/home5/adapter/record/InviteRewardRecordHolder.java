/*
 * Shows an invitation reward as a list row using only the shared binding of BaseRecordHolder plus
 * a fixed label. No count or gift picture is set.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

public class InviteRewardRecordHolder extends BaseRecordHolder implements View.OnClickListener {
    private MoneyRecord record;
    public static InviteRewardRecordHolder create(ViewGroup parent){
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_record,parent,false);
        return new InviteRewardRecordHolder(itemView);
    }
    public InviteRewardRecordHolder(View itemView) {
        super(itemView);
        this.itemView.setOnClickListener(this);
    }

    protected void setData(MoneyRecord record) {
       super.setData(record);
       this.record = record;

       // tvGoodType is the only view this holder changes beyond the base binding, which never
       // writes to it.
       text(R.id.tvGoodType,"邀请收益");

    }

    @Override
    public void onClick(View v) {
        if(record==null){
            return;
        }

    }
}
