/*
 * Shows an expired friend request as a list row. BaseRecordHolder.setData binds the shared fields,
 * and then this holder sets the coin icon, a fixed label, an X-prefixed count taken from content
 * and the gift picture built from the record's icon.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

public class FriendApplyOverdueHolder extends BaseRecordHolder implements View.OnClickListener {
    private MoneyRecord record;
    public static FriendApplyOverdueHolder create(ViewGroup parent){
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_record,parent,false);
        return new FriendApplyOverdueHolder(itemView);
    }
    public FriendApplyOverdueHolder(View itemView) {
        super(itemView);
        this.itemView.setOnClickListener(this);
    }

    protected void setData(MoneyRecord record) {
       super.setData(record);
       this.record = record;
       // The icon is chosen by the same isReceiveMoneyType rule that the base binding already
       // applied.
       if(record.isReceiveMoneyType()){
           this.setBonusIcon(R.id.ivIcon);
       }else {
           this.setIntegralIcon(R.id.ivIcon);
       }
        text(R.id.tvGoodType,"好友申请过期");
        // Content is formatted as text after an X, so content 4 shows X4 and a null content shows
        // Xnull.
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
