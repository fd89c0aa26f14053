/*
 * One flat holder serves all three kinds, and each field is filled straight from the content's
 * JSON, so a reader should check type before relying on the fields of one kind.
 */
package com.lorvoro.social.manager.im.messages.beans;

/**
 * The content of a ChatSystemMessage of type 3: type 1 a user recharged, 2 a user sent an
 * envelope in a club, 3 a user became someone's master.
 */
public class SpentBundle {
    public int type;
    public String nickname;
    public String userId;
    public String integral;
    public String clubName;
    public String clubId;
    public String masterNickname;
    public String masterUserId;
    public String studentNickname;
    public String studentUserId;
    public String price;
}
