/*
 * Holds one club application notice: status 2 means processed, setProcessed only changes the local
 * field, and QImageLoader turns the avatar field into a URL.
 */
package com.lorvoro.social.ui.club.beans;

import com.lorvoro.social.tools.QImageLoader;

public class ClubApplyNotifyBean {
    public int status;

    public String clubAvatar;

    public String clubId;

    public String clubName ;

    public String content  ;

    public String getClubAvatarURL(){
        return QImageLoader.getAvatarUrl(clubAvatar)   ;
    }

    public boolean isProcessed() {
        return status==2 ;
    }

    public void setProcessed() {
        status = 2 ;
    }
}
