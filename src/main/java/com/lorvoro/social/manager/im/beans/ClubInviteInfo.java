/*
 * Holds a club's ID, name and owner's user ID.
 */
package com.lorvoro.social.manager.im.beans;

public class ClubInviteInfo {
    public String clubId;
    public String clubName;
    public String clubOwnerUserId;
}
