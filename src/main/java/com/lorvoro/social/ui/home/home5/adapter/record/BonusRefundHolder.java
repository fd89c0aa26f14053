/*
 * Shows a refund of an expired red envelope as a list row, building on the shared binding of
 * BaseRecordHolder. After that binding it puts the current user's own nickname and avatar in place
 * of the record's other-user fields and sets a fixed label.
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
 * 红包过期退款
 */
public class BonusRefundHolder extends BaseRecordHolder implements View.OnClickListener {
    private MoneyRecord record;
    public static BonusRefundHolder create(ViewGroup parent){
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_record,parent,false);
        return new BonusRefundHolder(itemView);
    }
    public BonusRefundHolder(View itemView) {
        super(itemView);
        this.itemView.setOnClickListener(this);
    }

    protected void setData(MoneyRecord record) {
       super.setData(record);
       this.record = record;
       // These lines must run after super.setData, which writes the record's beUserNickname and
       // beUserAvatar to the same views. Run earlier, they would be overwritten.
       this.text(R.id.tvNickname, UserManager.instance().getUser().nickname);
       this.image(R.id.sd_cover_image, QImageLoader.getAvatarUrl(UserManager.instance().getUser().avatar));
        text(R.id.tvGoodType,"红包过期退款");
    }
    @Override
    public void onClick(View v) {
        if(record==null){
            return;
        }
    }
}
