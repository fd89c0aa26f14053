/*
 * A plain holder with one int per gated action. Fields keep Java's default 0 until data arrives.
 * Any value other than 1 leaves the action open, because UserPermissionChecker.check compares only
 * with 1.
 */
package com.lorvoro.social.manager.permission;

/**
 * The VIP switches from getVipPermissionOns: 1 means the action is for service VIPs only.
 */
public class SwitchData {
    public int privateChat;
    public int addFriend;
    public int sendGift;
    public int voiceChat;
    public int videoChat;
    public int sendMediaMessage;
    public int sendRedEnvelope;
    public int momentPraise;
    public int momentComment;
    public int createClub;
    public int joinClub;
    public int postParty;
    public int takeParty;
    public int postTask;
    public int subscribeAlbum;
}
