/*
 * Binds one record of an apprentice's contribution to a row of the shared record layout, adding a
 * fixed type label to what the base class shows.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

/**
 * 徒弟的贡献
 */
public class StudentContributionHolder extends BaseRecordHolder implements View.OnClickListener {

    private MoneyRecord record;

    public static StudentContributionHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_money_record, parent, false);
        return new StudentContributionHolder(view);
    }

    public StudentContributionHolder(View itemView) {
        super(itemView);
        // Row taps reach this holder's onClick, which returns early while no record has been
        // bound.
        itemView.setOnClickListener(this);
    }

    @Override
    protected void setData(MoneyRecord data) {
        // Calling the base first and writing the label afterwards means this label wins over
        // anything the base wrote to the same view.
        super.setData(data);
        record = data;
        text(R.id.tvGoodType, "徒弟贡献");
    }

    @Override
    public void onClick(View v) {
        if (null == record) {
            return;
        }
    }
}
