/*
 * Feeds a list of MoneyRecord entries to a RecyclerView, one row per record. getItemViewType
 * returns each record's goodsType, onCreateViewHolder maps that type to the matching holder's
 * create factory, and onBindViewHolder hands the record to that holder's setData. Because
 * RecyclerView reuses a holder only for rows of the same view type, each holder class receives
 * only records of the types mapped to it.
 */
package com.lorvoro.social.ui.home.home5.adapter.record;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;

import java.util.List;

public class MoneyRecordAdapter extends RecyclerView.Adapter<BaseRecordHolder> {
    /**
     * The list is kept by reference, not copied. A caller that changes the list must notify the
     * adapter, and a null list fails in getItemCount.
     */
    List<MoneyRecord> records;
    public MoneyRecordAdapter(List<MoneyRecord> records){
        this.records = records;
    }
    @NonNull
    @Override
    public BaseRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A goodsType with no case here falls through to RecordNotSupportHolder, so it shows a
        // placeholder row instead of failing.
        switch (viewType){
            case MoneyRecord.TYPE_GIFT://送礼物
                return GiftRecordHolder.create(parent);
            case MoneyRecord.TYPE_BONUS://拆开红包
               return RedEnvelopeHolder.create(parent);
            case MoneyRecord.TYPE_SUBSCRIBE:
                return SubscribeHolder.create(parent);
            case MoneyRecord.TYPE_CHARGE://充值
                return ReChargeHolder.create(parent);
            case MoneyRecord.TYPE_WITHDRAW://提现
                return  WithDrawHolder.create(parent);
            case MoneyRecord.TYPE_FOR_DIAMOND://兑换至钻石
                return  ForDiamondHolder.create(parent);
            case MoneyRecord.TYPE_WORLD_MSG: //私信
                return  WordMessageRecordHolder.create(parent);
            case MoneyRecord.TYPE_PRAISE: //点赞.
                return  PraiseRecordHolder.create(parent);
            case MoneyRecord.TYPE_CREATE_CLUB: //创建社团
                return  CreateClubHolder.create(parent);
            case MoneyRecord.TYPE_RELATIONSHIP_CONSUME://好友关系扣费
                return RelationShipConsumeHolder.create(parent);
            case MoneyRecord.TYPE_STUDENT_TO_TEACHER://关系转变奖励
                return StudentToTeacherHolder.create(parent);
            case MoneyRecord.TYPE_INVITE_REWARD: //邀请收益
                return InviteRewardRecordHolder.create(parent);
            case MoneyRecord.TYPE_FRIEND_APPLY_REFUSE: //好友申请被拒
                return FriendApplyRefuseRecordHolder.create(parent);
            case MoneyRecord.TYPE_APPLY_FRIEND_OVERDUE: //好友申请过期
                return FriendApplyOverdueHolder.create(parent);
            case MoneyRecord.TYPE_TASK_AWARD: //任务收益
                return TaskAwardRecordHolder.create(parent);
            case MoneyRecord.TYPE_BONUS_REFUND: //红包过期退款
                return BonusRefundHolder.create(parent);
            case MoneyRecord.TYPE_TASK_REFUND: //任务退款
                return TaskRefundHolder.create(parent);
            case MoneyRecord.TYPE_ADD_FRIEND: //申请好友
                return ApplyFriendHolder.create(parent);
            case MoneyRecord.TYPE_CREATE_PARTY: //创建聚会扣费
                return CreatePartyHolder.create(parent);
            case MoneyRecord.TYPE_PARTY_REFUND: //聚会活动退款.
                return PartyRefundHolder.create(parent);
            case MoneyRecord.TYPE_PLATFORM_COMMISSION: //平台提成
                return PlatformCommissionHolder.create(parent);

        }
        return RecordNotSupportHolder.create(parent);
    }
    @Override
    public void onBindViewHolder(@NonNull BaseRecordHolder holder, int position) {
        // When setData throws, for example on malformed JSON in CreateClubHolder, the exception is
        // printed and swallowed so the list keeps drawing. Views set before the throw keep their
        // new values, and the rest keep whatever the recycled row last showed.
        try {
            holder.setData(records.get(position));
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public int getItemCount() {
        return records.size();
    }
    @Override
    public int getItemViewType(int position) {
        // This value drives the switch in onCreateViewHolder.
        return records.get(position).goodsType;
    }
}
