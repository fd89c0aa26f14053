package com.lorvoro.social.bean.user;

import java.io.Serializable;

/**
 * 用户实体
 */
public class UserBean extends ProfileUser implements Serializable {
}
