package com.lorvoro.social.ui.rank.bean;

public class UserRankBean {

    /**
     * 用户id
     */
    public String userId;

    /**
     * 用户昵称
     */
    public String nickname;

    /**
     * 用户头像
     */
    public String avatar;

    /**
     * 隐身状态 1=隐身 0=正常
     */
    public int hideIdentity;

    /**
     * 明星积分金额
     */
    public String star;

    /**
     * 美女积分金额
     */
    public String score;

    /**
     * 用户是否隐身，需要自己动手进行隐身判断。
     *
     * @return true 隐身
     */
    public boolean isHide() {
        // Only the exact value 1 counts as hidden; any other value, including 0, is treated as
        // visible.
        return hideIdentity == 1;
    }
}
