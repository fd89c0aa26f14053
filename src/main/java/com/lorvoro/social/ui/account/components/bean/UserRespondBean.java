/*
 * Gson target for login and register response data: t plus user.
 */
package com.lorvoro.social.ui.account.components.bean;

import com.lorvoro.social.bean.user.LoggedInUser;

public class UserRespondBean {
    public String t;
    public LoggedInUser user;
}
