/*
 * Parcelable money-record row. recordType gives direction (sent, received, refund, join refund),
 * and goodsType names the business source through the int TYPE_ constants. content holds JSON that
 * parseJson turns into a SubscribeItemBean through Gson. The private Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, or every later field is shifted.
 */
package com.lorvoro.social.ui.home.home5.components.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class MoneyRecord implements Parcelable {

    public static final int TYPE_GIFT = 1;
    public static final int TYPE_BONUS = 2;
    public static final int TYPE_SUBSCRIBE = 3;
    public static final int TYPE_CHARGE = 4;
    public static final int TYPE_WITHDRAW = 5;
    public static final int TYPE_FOR_DIAMOND = 6;
    public static final int TYPE_WORLD_MSG = 7;
    public static final int TYPE_PRAISE = 8;
    public static final int TYPE_CREATE_CLUB = 10;
    public static final int TYPE_RELATIONSHIP_CONSUME = 11;
    public static final int TYPE_STUDENT_TO_TEACHER = 12;
    public static final int TYPE_INVITE_REWARD = 13;
    /**
     * 拒绝
     */
    public static final int TYPE_FRIEND_APPLY_REFUSE = 14;
    /**
     * 超时
     */
    public static final int TYPE_APPLY_FRIEND_OVERDUE = 15;
    /**
     * 悬赏费用
     */
    public static final int TYPE_TASK_AWARD = 16;
    public static final int TYPE_BONUS_REFUND = 17;
    public static final int TYPE_TASK_REFUND = 18;
    public static final int TYPE_ADD_FRIEND = 19;
    public static final int TYPE_CREATE_PARTY = 20;
    public static final int TYPE_PARTY_REFUND = 21;
    public static final int TYPE_PLATFORM_COMMISSION = 22;

    /**
     * These codes reuse values across meanings: 1 means both sent gift and sent bonus, and 2 means
     * received gift, received bonus and received coupon. The is* helpers below compare recordType
     * against the gift, refund and join-refund codes.
     */
    public static int TYPE_SENT_GIFT = 1;
    public static int TYPE_RECEIVED_GIFT = 2;
    public static int TYPE_SENT_BONUS = 1;
    public static int TYPE_RECEIVED_BONUS = 2;
    public static int TYPE_REFUND = 3;
    public static int TYPE_JOIN_REFUND = 4;
    public static int TYPE_RECEIVED_COUPON = 2;
    public static int TYPE_ACCOUNT_CAPITAL = 1;

    public int goodsType;//物品type

    public String icon;
    public String integral;//甜豆,甜豆数，如果大于1显示甜豆数量，否则显示一元换n个甜豆
    public String userId;
    public String beUserId;
    public String beUserAvatar;
    public String beUserNickname;
    public String recordId;

    public int recordType;//1:发出 2：接受 3：退款
    public String content;//转换 json
    public String createTime;//最新一条订阅时间

    /**
     * Reads content from the argument, not from this instance. A null record returns null. Gson
     * also returns null for null content and throws JsonSyntaxException on malformed JSON.
     */
    public SubscribeItemBean parseJson(MoneyRecord moneyRecord) {
        if (moneyRecord == null) {
            return null;
        }

        String content = moneyRecord.content;

        return new Gson().fromJson(content, SubscribeItemBean.class);
    }

    /**
     * The gift codes share values 1 and 2 with the bonus codes, so this check and
     * isReceiveMoneyType also hold for sent or received bonus rows.
     */
    public boolean isSendMoneyType() {
        return recordType == TYPE_SENT_GIFT;
    }

    public boolean isReceiveMoneyType() {
        return recordType == TYPE_RECEIVED_GIFT;
    }

    public boolean isRefundMoneyType() {
        return recordType == TYPE_REFUND;
    }

    public boolean isTaskJoinMoneyType() {
        return recordType == TYPE_JOIN_REFUND;
    }


    public MoneyRecord() {
    }

    /**
     * Must mirror writeToParcel field for field. It reads six strings from userId through
     * createTime, then the two ints, then icon and integral. Reordering any single read misaligns
     * all the ones after it.
     */
    private MoneyRecord(Parcel in) {
        userId = in.readString();
        beUserId = in.readString();
        beUserAvatar = in.readString();
        beUserNickname = in.readString();

        recordId = in.readString();
        content = in.readString();
        createTime = in.readString();
        recordType = in.readInt();
        goodsType = in.readInt();
        icon = in.readString();

        integral = in.readString();

    }

    /**
     * This write order is the contract the private constructor reads back. A new field needs the
     * same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(beUserId);
        dest.writeString(beUserAvatar);
        dest.writeString(beUserNickname);
        dest.writeString(recordId);
        dest.writeString(content);
        dest.writeString(createTime);
        dest.writeInt(recordType);
        dest.writeInt(goodsType);
        dest.writeString(icon);
        dest.writeString(integral);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Framework entry point for unparcelling. It routes to the private constructor, so the read
     * order stays in one place.
     */
    public static final Creator<MoneyRecord> CREATOR = new Creator<MoneyRecord>() {
        @Override
        public MoneyRecord createFromParcel(Parcel in) {
            return new MoneyRecord(in);
        }

        @Override
        public MoneyRecord[] newArray(int size) {
            return new MoneyRecord[size];
        }
    };
}
