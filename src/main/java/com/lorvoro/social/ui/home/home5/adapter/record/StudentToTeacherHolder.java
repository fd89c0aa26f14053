/*
 * Binds one record of an apprentice's reward to the teacher to a row of the shared record layout,
 * adding a fixed type label to the base binding.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

/**
 * 徒弟给师父的奖励
 */
public class StudentToTeacherHolder extends BaseRecordHolder implements View.OnClickListener {

    private MoneyRecord record;

    public static StudentToTeacherHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_money_record, parent, false);
        return new StudentToTeacherHolder(view);
    }

    public StudentToTeacherHolder(View itemView) {
        super(itemView);
        // Row taps are sent to this holder's onClick, which returns early while no record is
        // bound.
        itemView.setOnClickListener(this);
    }

    @Override
    protected void setData(MoneyRecord data) {
        // The label below is written after the base binding, so it replaces any text the base
        // class set in the type view.
        super.setData(data);
        record = data;
        text(R.id.tvGoodType, "学生给师傅的收益");
    }

    @Override
    public void onClick(View v) {
        if (null == record) {
            return;
        }
    }
}
