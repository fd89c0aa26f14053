/*
 * Holds an applicant's ID and nickname with an activity ID and subject.
 */
package com.lorvoro.social.manager.im.beans;

public class PartyApplyInfo {
    public String userId;
    public String nickname;
    public String activityId;
    public String subject;
}
