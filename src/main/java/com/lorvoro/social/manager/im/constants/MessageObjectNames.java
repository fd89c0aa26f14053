/*
 * Holds string constants made of a prefix, a colon and a message name; one uses a different prefix
 * from the rest.
 */
package com.lorvoro.social.manager.im.constants;

public class MessageObjectNames {
    public static final String COMMON_SYSTEM_MESSAGE = "LorvoRo:CommonSystemMessage";
    public static final String INVITE_TO_CLUB = "QP:InviteToClubMessage";
    public static final String ADD_USER_TO_CLUB = "QP:AddUserToClubMessage";
    /**
     * The value names an activity message, not a party message.
     */
    public static final String INVITE_TO_PARTY = "QP:InviteToActivityMessage";
    public static final String RED_ENVELOPE = "QP:RedEnvelopeMessage";
    public static final String ADVENTURE_ENVELOPE = "QP:AdventureEnvelopeMessage";
    public static final String SEND_GIFT = "QP:GiftMessage";
    public static final String SEND_TOPIC_REFERENCE = "QP:TopicMessage";
    public static final String CHAT_SYSTEM_MESSAGE = "QP:ChatSystemMessage";
    /**
     * The value names a test bonus message, not just a test message.
     */
    public static final String TEST_BONUS = "QP:TestBonusMessage";
}
