/*
 * Shows a refused friend request as a list row. BaseRecordHolder.setData binds the shared fields
 * first. This holder then picks the coin icon again and sets a fixed label, an X-prefixed count
 * taken from content and the gift picture built from the record's icon URL.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

public class FriendApplyRefuseRecordHolder extends BaseRecordHolder implements View.OnClickListener {
    private MoneyRecord record;
    public static FriendApplyRefuseRecordHolder create(ViewGroup parent){
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_record,parent,false);
        return new FriendApplyRefuseRecordHolder(itemView);
    }
    public FriendApplyRefuseRecordHolder(View itemView) {
        super(itemView);
        this.itemView.setOnClickListener(this);
    }

    protected void setData(MoneyRecord record) {
       super.setData(record);
       this.record = record;
       // Uses the same icon rule as the base binding: receive records get the bonus icon and all
       // others get the integral icon.
       if(record.isReceiveMoneyType()){
           this.setBonusIcon(R.id.ivIcon);
       }else {
           this.setIntegralIcon(R.id.ivIcon);
       }
        text(R.id.tvGoodType,"申请好友被拒");
        // For example, content 1 shows X1.
        text(R.id.tvNumber,String.format("X%s",record.content));

        // The gift image is bound through the generated resource id.
        this.image(R.id.ivGift, QImageLoader.getOriginalUrl(record.icon));

    }

    @Override
    public void onClick(View v) {
        if(record==null){
            return;
        }
    }
}
