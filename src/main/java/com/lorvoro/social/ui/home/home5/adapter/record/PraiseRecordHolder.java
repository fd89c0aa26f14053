/*
 * Shows a like record as a list row. BaseRecordHolder.setData binds the shared fields, and this
 * holder only adds a fixed label.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

/*
* 点赞
*/
public class PraiseRecordHolder extends BaseRecordHolder implements View.OnClickListener {
    private MoneyRecord record;
    public static PraiseRecordHolder create(ViewGroup parent){
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_record,parent,false);
        return new PraiseRecordHolder(itemView);
    }
    public PraiseRecordHolder(View itemView) {
        super(itemView);
        this.itemView.setOnClickListener(this);
    }

    protected void setData(MoneyRecord record) {
       super.setData(record);
       this.record = record;
       // The base binding never touches tvGoodType, so this label is the only change the holder
       // makes after calling super.
       text(R.id.tvGoodType,"点赞");

    }

    @Override
    public void onClick(View v) {
        if(record==null){
            return;
        }

    }
}
