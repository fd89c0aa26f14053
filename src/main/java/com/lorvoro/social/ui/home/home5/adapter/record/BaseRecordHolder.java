/*
 * Binds the fields that every money-record row shares: nickname, time, coin icon, signed amount
 * and avatar. Subclasses either call setData first and then overwrite or add views, or skip it and
 * bind everything themselves. setIntegralIcon and setBonusIcon take their icon URLs from
 * ServerConfigData.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.View;
import android.widget.ImageView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

import org.torletor.core.adapter.ViewHolder;

public abstract class BaseRecordHolder extends ViewHolder {
    public BaseRecordHolder(View itemView) {
        super(itemView);
    }
    protected  void setData(MoneyRecord clubRecord){
        text(R.id.tvNickname,clubRecord.beUserNickname);
        this.text(R.id.tvTime,clubRecord.createTime);
        // The icon follows isReceiveMoneyType() alone, so it does not depend on which amount
        // branch below runs.
        if(clubRecord.isReceiveMoneyType()){
            this.setBonusIcon(R.id.ivIcon);
        }else {
            this.setIntegralIcon(R.id.ivIcon);
        }
        // Send is tested before refund, so a record for which both are true gets the minus sign.
        // For example, integral 20 on a send record shows -20 followed by
        // ServerConfigData.integralName. On a record that is neither, it shows 20 followed by
        // bonusName, with no sign.
        if(clubRecord.isSendMoneyType()){
            this.text(R.id.tvMoney,String.format("-%s%s",clubRecord.integral, ServerConfigData.integralName));
        } else if(clubRecord.isRefundMoneyType()){
            this.text(R.id.tvMoney,String.format("+%s%s",clubRecord.integral, ServerConfigData.integralName));
        } else{
            this.text(R.id.tvMoney,String.format("%s%s",clubRecord.integral, ServerConfigData.bonusName));
        }
        this.image(R.id.sd_cover_image, QImageLoader.getAvatarUrl(clubRecord.beUserAvatar));
    }
    protected void setIntegralIcon(int viewId){
        ImageView icon = this.findViewById(viewId);
        // When findViewById gives null, no image is loaded and the method returns quietly.
        if(icon!=null){
            QImageLoader.loadOriginal(icon,ServerConfigData.consumeIntegralIcon);
        }
    }
    protected void setBonusIcon(int viewId){
        ImageView icon = this.findViewById(viewId);
        if(icon!=null){
            QImageLoader.loadOriginal(icon,ServerConfigData.bonusIcon);
        }
    }
}
