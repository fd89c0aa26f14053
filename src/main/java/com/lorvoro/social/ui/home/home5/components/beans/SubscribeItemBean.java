/*
 * Subscription row whose status code (1 active, 2 cancelled, 3 expired) drives two label getters.
 * One gives the state text, and the other gives the renew-or-cancel action text.
 */
package com.lorvoro.social.ui.home.home5.components.beans;

public class SubscribeItemBean {
    public static final int TYPE_SUBSCRIBE_NORMAL_STATUS = 1;//订阅中
    public static final int TYPE_SUBSCRIBE_CANCEL_STATUS = 2;//已取消
    public static final int TYPE_SUBSCRIBE_PAST_STATUS = 3;//已过时


    /**
     * supportCount : 支持数
     * subscibeId : 订阅ID
     */

    public String subscibeId;//开头是订阅人的id
    public String momentId;
    public String avatar;
    public String consumeRose;
    public String consumeIntegral;
    public int subscibeCount;
    public int supportCount;
    public String endTime;
    public String startTime;
    public int status;
    public String subscibeUserId;
    public String subscibeAvatar;
    public String subscibeNickname;

    /*
1 为订阅状态
2 为取消 3 为到期
     */

    public String userId;//点赞人
    public String nickname;//点赞人
    public String createTime;

    public boolean isSubscribeStatus() {
        return status == 1;
    }

    /**
     * Any status other than 2 or 3, including 1 and any unknown code, falls to the auto-renew
     * label.
     */
    public String getSubscribeStatusText() {
        //1 为订阅状态 2 为取消 3 为到期
        String statusText;
        switch (status) {
            case 2:
                statusText = "已取消";
                break;
            case 3:
                statusText = "已过期";
                break;
            default:
                statusText = "自动续订";
                break;
        }
        return statusText;

    }

    /**
     * Only status 1 offers cancelling renewal. Every other status, cancelled, expired or unknown,
     * offers renewing now.
     */
    public String getContent() {
        return isSubscribeStatus() ? "取消续订" : "立即续订";
    }
}
