/*
 * Gson fills this holder from the response data; being Serializable, it can be put in an Intent or
 * a Bundle.
 */
package com.lorvoro.social.ui.invite.bean;

import java.io.Serializable;

/**
 * The user's invite summary: the bonus earned by inviting, and the inviter (none when
 * parentUserId is null).
 */
public class InviteBean implements Serializable {

    public String inviteBonus;

    public String parentUserId;

    public String parentNickname;

    public String parentAvatar;
}
