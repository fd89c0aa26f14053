/*
 * Pre-screens every incoming IM message before the Rong client's default handling, as the single
 * listener registered for received messages. onReceived first passes the message to
 * handleCustomMessage. That method consumes any message whose object name is the LorvoRo system
 * name and, when its content parses, routes it to the friend-request counter, the event bus, the
 * notification manager or the adventure repository. Messages that are not consumed feed
 * user-analysis counting for private chats and a conversation-list refresh event for private and
 * group chats. The class keeps no per-message state, and one eager instance is shared through
 * get().
 */
package com.lorvoro.social.manager.im;

import com.lorvoro.social.bean.QAssistant;
import com.lorvoro.social.events.FriendDeletedEvent;
import com.lorvoro.social.manager.im.beans.ClubApplyInfo;
import com.lorvoro.social.manager.im.beans.ClubInviteInfo;
import com.lorvoro.social.manager.im.beans.FriendInfo;
import com.lorvoro.social.manager.im.beans.PartyApplyInfo;
import com.lorvoro.social.manager.im.events.RefreshContactEvent;
import com.lorvoro.social.manager.im.events.RefreshConversationEvent;
import com.lorvoro.social.manager.im.messages.notify.QDataParser;
import com.lorvoro.social.manager.im.messages.notify.QSystemMessage;
import com.lorvoro.social.manager.im.utils.MessageCounter;
import com.lorvoro.social.manager.notification.QNotificationManager;
import com.lorvoro.social.ui.im.bean.TortureRecord;
import com.lorvoro.social.ui.im.plugins.adventure.AdventureTortureRepository;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;
import org.torletor.core.tools.LogHelper;

/**
 * 对消息进行预处理
 */



public final class MessagePreHandler extends RongIMClient.OnReceiveMessageWrapperListener {
    /**
     * Created eagerly at class load; the private constructor below keeps this the only instance,
     * which QIMManager registers with RongIM.
     */
    private static final MessagePreHandler instance = new MessagePreHandler();

    public static MessagePreHandler get() {
        return instance;
    }

    private MessagePreHandler() {
    }

    @Override
    public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
        // Logs the object name of every message, including the ones that are consumed below.
        LogHelper.e(message.getObjectName());

        //若是自定义消息，则先对该消息进行处理，不再进行默认的处理
        // 注意，自定义通知消息，不会进行左侧会话列表和右下角未读计数的更新
        if(handleCustomMessage(message)) {
            // A consumed message skips both the analysis count and the refresh event, and true is
            // returned to the SDK.
            return true;
        }
        // Analysis counts only private messages whose conversation target is not the assistant,
        // and it is keyed by the sender id, not by the target id.
        if(message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            if (!QAssistant.compareId(message.getTargetId())) {
                // -- 执行用户行为分析
                UserAnalysisManager.get().messageCount(message.getSenderUserId());
            }
        }
        // Other conversation types get no refresh event; either way the message is left to default
        // processing by returning false.
        if(message.getConversationType() == Conversation.ConversationType.PRIVATE
                || message.getConversationType() == Conversation.ConversationType.GROUP) {
            //通知会话列表刷新
            EventBus.getDefault().post(new RefreshConversationEvent());
        }
        return false;
    }

    /**
     * 处理自定义消息，若是自定义消息，则go ahead
     * @param message
     * @return 是否消费了此消息
     */
    private boolean handleCustomMessage(Message message) {
        // Switching on a null object name throws NullPointerException in Java.
        switch (message.getObjectName()) {
            // This case always ends in true: content that is not a QSystemMessage, and a system
            // message whose parser matches none of the branches, are both consumed after at most
            // one log line.
            case "LorvoRo:CommonSystemMessage" :
                //lorvoro 内部自定义消息
                if(message.getContent() instanceof QSystemMessage) {
                    QSystemMessage qSystemMessage = (QSystemMessage) message.getContent();
                    // The branch chain reads dataParser directly after this call, so match() has
                    // to run first.
                    qSystemMessage.match();
                    // Branches compare dataParser by reference against the QDataParser constants,
                    // and each one parses data with the same constant it matched, so the parsed
                    // type fits the branch.
                    if(qSystemMessage.dataParser == QDataParser.addFriendWaitAudit) {
                        //收到了新的好友请求
                        FriendInfo friendInfo = QDataParser.addFriendWaitAudit.parse(qSystemMessage.data);
                        LogHelper.e(String.format("收到了新的好友请求, id:%s, name:%s", friendInfo.friendUserId, friendInfo.nickname));
                        // -- 未读数增加
                        MessageCounter.get().onReceiveFriendRequest(friendInfo);
                        return true;
                    } else if(qSystemMessage.dataParser == QDataParser.addFriendPassAudit) {
                        //通过了我的好友申请
                        FriendInfo friendInfo = QDataParser.addFriendPassAudit.parse(qSystemMessage.data);
                        LogHelper.e(String.format("通过了我的好友申请, id:%s, name:%s", friendInfo.friendUserId, friendInfo.nickname));
                        //好友已通过，刷新联系人列表
                        EventBus.getDefault().post(new RefreshContactEvent());
                        return true;
                    } else if(qSystemMessage.dataParser == QDataParser.deleteByFriend) {
                        //好友把我给删了
                        FriendInfo friendInfo = QDataParser.deleteByFriend.parse(qSystemMessage.data);
                        LogHelper.e(String.format("好友把我给删了, id:%s, name:%s", friendInfo.friendUserId, friendInfo.nickname));
                        //好友已被删除，发送事件通知
                        EventBus.getDefault().post(FriendDeletedEvent.deletedByFriend(friendInfo.friendUserId));
                        return true;
                    } else if(qSystemMessage.dataParser == QDataParser.userApplyJoinClub) {
                        //有人申请加入俱乐部
                        ClubApplyInfo clubApplyInfo = QDataParser.userApplyJoinClub.parse(qSystemMessage.data);
                        LogHelper.e(String.format("%s(%s) 想要加入俱乐部'%s'", clubApplyInfo.nickname, clubApplyInfo.userId, clubApplyInfo.clubName));
                        //消息栏提示
                        QNotificationManager.notifyClubApply(clubApplyInfo);
                        return true;
                    } else if(qSystemMessage.dataParser == QDataParser.inviteJoinClub) {
                        //俱乐部邀请用户
                        ClubInviteInfo clubInviteInfo = QDataParser.inviteJoinClub.parse(qSystemMessage.data);
                        LogHelper.e(String.format("俱乐部'%s', id:%s 邀您加入", clubInviteInfo.clubName, clubInviteInfo.clubId));
                        //消息栏提示
                        QNotificationManager.notifyClubInvite(clubInviteInfo);
                        return true;
                    } else if(qSystemMessage.dataParser == QDataParser.userApplyJoinActivity) {
                        //用户申请加入聚会
                        PartyApplyInfo partyApplyInfo = QDataParser.userApplyJoinActivity.parse(qSystemMessage.data);
                        LogHelper.e(String.format("%s想要加入 聚会'%s'(%s)", partyApplyInfo.nickname, partyApplyInfo.subject, partyApplyInfo.activityId));
                        // Party applications and approvals are likewise turned into notifications
                        // built from the parsed PartyApplyInfo.
                        QNotificationManager.notifyPartyApply(partyApplyInfo);
                        return true;
                    } else if(qSystemMessage.dataParser == QDataParser.userApplyJoinActivityPassAudit) {
                        //同意了你的加入申请
                        PartyApplyInfo partyApplyInfo = QDataParser.userApplyJoinActivityPassAudit.parse(qSystemMessage.data);
                        LogHelper.e(String.format("%s同意了你的加入聚会'%s'(%s)的申请", partyApplyInfo.nickname, partyApplyInfo.subject, partyApplyInfo.activityId));
                        //消息栏提示
                        QNotificationManager.notifyPartyApplyPass(partyApplyInfo);
                        return true;
                    } else if(qSystemMessage.dataParser == QDataParser.riskNotify) {
                        // A risk notice parses into a TortureRecord whose bonusId and title are
                        // logged before the record is stored in the repository.
                        TortureRecord tortureRecord= QDataParser.riskNotify.parse(qSystemMessage.data);
                        LogHelper.e(String.format("冒险惩罚, id:%s, title:%s", tortureRecord.bonusId, tortureRecord.title));
                        //加入惩罚仓库中
                        AdventureTortureRepository.put(tortureRecord);
                        return true;
                    } else {
                        //解析不出来的qplus内部自定义消息
                        LogHelper.e(String.format("消息类型未解析出来:%s %s", qSystemMessage.lorvoroType, qSystemMessage.data));
                    }
                }

                //可以忽略此条消息
                return true;

            // Any object name other than the LorvoRo system one goes through normal processing.
            default:
                return false;
        }
    }

}
