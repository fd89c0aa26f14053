/*
 * Binds a task refund record to a row of the shared record layout, using the base class's binding
 * plus a fixed type label.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

/**
 * 任务退款记录
 */
public class TaskRefundHolder extends BaseRecordHolder implements View.OnClickListener {

    private MoneyRecord record;

    public static TaskRefundHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_money_record, parent, false);
        return new TaskRefundHolder(view);
    }

    public TaskRefundHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void setData(MoneyRecord data) {
        super.setData(data);
        record = data;
        // Written after super.setData, so this label replaces any the base class put in the same
        // view.
        text(R.id.tvGoodType, "任务退款");
    }

    @Override
    public void onClick(View v) {
        if (null == record) {
            return;
        }
    }
}
