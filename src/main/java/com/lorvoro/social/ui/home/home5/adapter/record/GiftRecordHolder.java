/*
 * Shows a gift record as a list row. The shared fields come from BaseRecordHolder.setData, and
 * then a fixed gift label and the gift count are added. The adapter creates it for TYPE_GIFT.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

public class GiftRecordHolder extends BaseRecordHolder implements View.OnClickListener {
    private MoneyRecord record;

    public static GiftRecordHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_record, parent, false);
        return new GiftRecordHolder(itemView);
    }

    public GiftRecordHolder(View itemView) {
        super(itemView);
        this.itemView.setOnClickListener(this);
    }

    protected void setData(MoneyRecord record) {
        super.setData(record);
        this.record = record;
        text(R.id.tvGoodType, "礼物");
        // The count is content placed after an X, so content 10 shows X10. No number parsing takes
        // place.
        text(R.id.tvNumber, String.format("X%s", record.content));

        // The gift picture uses the original-size URL of the icon.
        this.image(R.id.ivGift, QImageLoader.getOriginalUrl(record.icon));

    }

    @Override
    public void onClick(View v) {
        if (record == null) {
            return;
        }
    }
}
