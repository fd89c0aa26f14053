/*
 * Holds one club invitation notice; status 2 means processed, and setProcessed only changes the
 * local field.
 */
package com.lorvoro.social.ui.club.beans;

public class ClubInviteNotifyBean {
    public int status;

    public String clubAvatar;

    public String clubId;

    public String clubName ;

    public boolean isProcessed() {
        return status==2 ;
    }

    public void setProcessed() {
        status = 2 ;
    }
}
