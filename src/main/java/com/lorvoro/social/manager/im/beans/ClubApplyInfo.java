/*
 * Holds a user's ID and nickname together with a club name.
 */
package com.lorvoro.social.manager.im.beans;

public class ClubApplyInfo {
    public String userId;
    public String nickname;
    public String clubName;
}
