/*
 * Binds a task reward or task spending record to a row of the shared record layout. The base class
 * binds the row first, and this holder then sets the label.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

/**
 * 任务奖励与任务消耗记录
 */
public class TaskAwardRecordHolder extends BaseRecordHolder implements View.OnClickListener {

    private MoneyRecord record;

    public static TaskAwardRecordHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_money_record, parent, false);
        return new TaskAwardRecordHolder(view);
    }

    public TaskAwardRecordHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void setData(MoneyRecord data) {
        super.setData(data);
        record = data;
        // Only sent-gift records count as spending. They take the current user's avatar and
        // nickname from UserManager, while all other types get the reward label and keep whatever
        // the base class showed.
        if (record.recordType == MoneyRecord.TYPE_SENT_GIFT) {
            text(R.id.tvGoodType, "任务消耗");
            String imgUrl = UserManager.instance().getUser().avatar;
            image(R.id.ivAvatar, QImageLoader.getAvatarUrl(imgUrl));
            text(R.id.tvNickname, UserManager.instance().getUser().nickname);
        }else {
            text(R.id.tvGoodType, "任务奖励");
        }
    }

    @Override
    public void onClick(View v) {
        if (null == record) {
            return;
        }
    }
}
