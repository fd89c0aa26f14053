/*
 * Gives any unmapped record type a placeholder row: a bare TextView with a fixed notice.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

public class RecordNotSupportHolder extends BaseRecordHolder {
    public static RecordNotSupportHolder create(ViewGroup parent){
        TextView itemView =  new TextView(parent.getContext());
        itemView.setText("此记录类型尚未支持");
        return new RecordNotSupportHolder(itemView);
    }
    public RecordNotSupportHolder(View itemView) {
        super(itemView);
    }

    /**
     * The method is left empty because the bare TextView holds none of the ids the base binding
     * looks up, and the notice text set in create must stay.
     */
    @Override
    protected void setData(MoneyRecord clubRecord) {
    }
}
