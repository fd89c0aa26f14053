/*
 * Integer codes for club roles: owner 1, secretary 2, member 3.
 */
package com.lorvoro.social.ui.club.constant;

public final class ClubRoles {

    public static final int ROLE_OWNER = 1;

    public static final int ROLE_SECRETARY = 2;

    public static final int ROLE_MEMBER = 3;
}
