/*
 * Process-wide static list of users, null until some code assigns it.
 */
package com.lorvoro.social.ui.user.components.bean;

import com.lorvoro.social.bean.user.UserBean;

import java.util.List;

public class RecommendUserStore {

    public static List<UserBean> users;
}
