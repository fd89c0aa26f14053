package com.lorvoro.social.ui.club.beans;

import com.lorvoro.social.bean.user.BaseUser;
import com.lorvoro.social.ui.club.constant.ClubRoles;

/**
 * Roles are the ClubRoles codes: owner, secretary and normal member.
 */
public class ClubMember extends BaseUser {

    public int role;

    public boolean isOwner(){
        return role == ClubRoles.ROLE_OWNER ;
    }

    public boolean isNormalMember(){
        return role == ClubRoles.ROLE_MEMBER ;
    }

    public boolean isSecretary(){
        return role == ClubRoles.ROLE_SECRETARY ;
    }
}
