/*
 * Binds one fund record for opening a teacher-student relationship to a row of the shared record
 * layout, adding a fixed type label to what the base class shows.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

/**
 * 开通师生的资金流水记录
 */
public class RelationShipConsumeHolder extends BaseRecordHolder implements View.OnClickListener {

    private MoneyRecord record;

    public static RelationShipConsumeHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_money_record, parent, false);
        return new RelationShipConsumeHolder(view);
    }

    public RelationShipConsumeHolder(View itemView) {
        super(itemView);
        // Row taps are routed to this holder's onClick, which returns early while no record is
        // bound.
        itemView.setOnClickListener(this);
    }

    @Override
    protected void setData(MoneyRecord data) {
        // The base class binds the row first; the type label is written after it, so it replaces
        // any label the base put in that view.
        super.setData(data);
        record = data;
        text(R.id.tvGoodType, "开通师生");
    }

    @Override
    public void onClick(View v) {
        if (null == record) {
            return;
        }
    }
}
