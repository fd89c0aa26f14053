/*
 * A fixed set of constants acts as a typed enum: each pairs a lorvoroType string with the bean
 * class that its data maps to. of() finds the constant by a linear search of all. The caller then
 * hands the message's data text to parse() and gets back the bean of that kind. The private
 * constructor means these constants are the only instances.
 */
package com.lorvoro.social.manager.im.messages.notify;

import com.google.gson.Gson;
import com.lorvoro.social.manager.im.beans.ClubApplyInfo;
import com.lorvoro.social.manager.im.beans.ClubInviteInfo;
import com.lorvoro.social.manager.im.beans.FriendInfo;
import com.lorvoro.social.manager.im.beans.PartyApplyInfo;
import com.lorvoro.social.ui.im.bean.TortureRecord;

/**
 * The kinds of system notice that a QSystemMessage carries, one instance a kind, named as the
 * notice's lorvoroType. Each parses the notice's data (JSON) into its bean.
 */
public final class QDataParser<T> {
    public static final QDataParser<FriendInfo> addFriendWaitAudit = new QDataParser<>("addFriendWaitAudit", FriendInfo.class);
    public static final QDataParser<FriendInfo> addFriendPassAudit = new QDataParser<>("addFriendPassAudit", FriendInfo.class);
    public static final QDataParser<FriendInfo> deleteByFriend = new QDataParser<>("deleteByFriend", FriendInfo.class);
    public static final QDataParser<ClubApplyInfo> userApplyJoinClub = new QDataParser<>("userApplyJoinClub", ClubApplyInfo.class);
    public static final QDataParser<ClubInviteInfo> inviteJoinClub = new QDataParser<>("inviteJoinClub", ClubInviteInfo.class);
    public static final QDataParser<PartyApplyInfo> userApplyJoinActivity = new QDataParser<>("userApplyJoinActivity", PartyApplyInfo.class);
    public static final QDataParser<PartyApplyInfo> userApplyJoinActivityPassAudit = new QDataParser<>("userApplyJoinActivityPassAudit", PartyApplyInfo.class);
    public static final QDataParser<TortureRecord> riskNotify = new QDataParser<>("riskNotify", TortureRecord.class);

    /**
     * Every constant must also be listed here, or of() never returns it and its notices are read
     * as unknown.
     */
    private static final QDataParser<?>[] all = {addFriendWaitAudit, addFriendPassAudit, deleteByFriend,
            userApplyJoinClub, inviteJoinClub, userApplyJoinActivity, userApplyJoinActivityPassAudit, riskNotify};

    private final String type;
    private final Class<T> clazz;

    private QDataParser(String type, Class<T> clazz) {
        this.type = type;
        this.clazz = clazz;
    }

    /**
     * The parser of a lorvoroType, or null for a type the app doesn't know.
     */
    static QDataParser<?> of(String type) {
        // The match is exact and case-sensitive; a null type matches nothing and gives null,
        // because equals(null) is false.
        for (QDataParser<?> parser : all) {
            if (parser.type.equals(type)) {
                return parser;
            }
        }
        return null;
    }

    public T parse(String data) {
        // A new Gson is made on each call; null data gives null, and JSON that doesn't fit the
        // class throws Gson's JsonSyntaxException to the caller.
        return new Gson().fromJson(data, clazz);
    }
}
