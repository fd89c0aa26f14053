/*
 * Shows one friend-request money record as a list row. BaseRecordHolder.setData binds the shared
 * fields first, and then this holder adds a label, an X-prefixed count and a gift picture. The
 * adapter builds it through create for TYPE_ADD_FRIEND.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

public class ApplyFriendHolder extends BaseRecordHolder implements View.OnClickListener {
    private MoneyRecord record;
    public static ApplyFriendHolder create(ViewGroup parent){
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_record,parent,false);
        return new ApplyFriendHolder(itemView);
    }
    public ApplyFriendHolder(View itemView) {
        super(itemView);
        this.itemView.setOnClickListener(this);
    }

    protected void setData(MoneyRecord record) {
       super.setData(record);
       this.record = record;
       // A record for which isSendMoneyType() is true is labelled as sending a friend request. Any
       // other record is labelled as accepting one.
       if(record.isSendMoneyType()){
           text(R.id.tvGoodType,"申请好友");
       }else{
           text(R.id.tvGoodType,"同意好友申请");
       }
       text(R.id.tvNumber,String.format("X%s",record.content));

       this.image(R.id.ivGift, QImageLoader.getOriginalUrl(record.icon));
    }

    @Override
    public void onClick(View v) {
        if(record==null){
            return;
        }
    }
}
