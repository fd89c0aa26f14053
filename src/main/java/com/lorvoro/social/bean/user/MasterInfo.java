/*
 * Serializable summary of a master user: id, nickname, avatar and sign price, all as strings.
 */
package com.lorvoro.social.bean.user;

import java.io.Serializable;

public class MasterInfo implements Serializable {

    public String avatar;
    public String nickname;
    public String signPrice;
    public String userId;

}
