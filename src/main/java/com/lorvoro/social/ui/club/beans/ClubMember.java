package com.lorvoro.social.ui.club.beans;

import com.lorvoro.social.bean.user.BaseUser;

/**
 * Roles are 1 owner, 2 secretary and 3 normal member.
 */
public class ClubMember extends BaseUser {

    public int role;

    public boolean isOwner(){
        return role == 1 ;
    }

    public boolean isNormalMember(){
        return role == 3 ;
    }

    public boolean isSecretary(){
        return role == 2 ;
    }
}
