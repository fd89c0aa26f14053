/*
 * The signed-in account, extending ProfileUser with contact, payment binding, balance and review
 * fields. validAccountStatus routes the user by status: only an effective account returns true,
 * each other known status starts a screen for the next step and closes the current context, and a
 * banned account is also logged out with every activity closed. Payment bindings are detected from
 * non-empty openids, and service VIP status is derived from several fields.
 */
package com.lorvoro.social.bean.user;

import android.content.Context;

import com.lorvoro.social.bean.constants.AccountStatus;
import com.lorvoro.social.bean.constants.user.Genders;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.tools.ActivityHelper;
import com.lorvoro.social.ui.account.WithoutLoginActivity;
import com.lorvoro.social.ui.account.certify.CertificationCardActivity;
import com.lorvoro.social.ui.account.certify.CheckStateActivity;
import com.lorvoro.social.ui.account.certify.GenderSelectActivity;

import org.torletor.core.base.utils.ActivityStackManager;
import org.torletor.core.tools.TextHelper;
import org.torletor.core.tools.ToastHelper;

/**
 * 登录实体
 */
public class LoggedInUser extends ProfileUser {

    public String mobile;                   //手机号
    public int status;                      //账号状态：0-被禁用或者注销,1-有效,2-审核中,3-首次登录但未提交审核,4-审核不通过，重新填写提交审核
    public int serviceVipId;                //服务VIP
    public String aliOpenId;                //支付宝openid
    public String openid;                   //微信openid
    public String remark;                   //审核不通过理由
    public String birthday;                 //生日
    public String integral;                 //金币
    public String giftIntegral;             //礼物的积分
    public String bonus;                    //奖励余额
    public String balance;                  //余额
    public String bonusIntegral;            //奖励余额积分
    public String subscibeIntegral;         //关注奖励到账的金币
    public String coverVideoAuditRemark;    //视频审核不通过理由
    public int coverVideoStatus;            //视频封面状态 0未上传1待审核2已上传
    public int star;                        //明星
    public String friendCount;              //好友数量

    /**
     * A false result from a known non-effective status means a new screen has already been started
     * and context closed, so the caller should not continue; unknown codes return false without
     * any navigation.
     */
    public boolean validAccountStatus(Context context) {
        switch (status) {
            // Written first, but Java still matches the explicit cases before default, so it only
            // catches unknown codes.
            default:
                return false;
            case AccountStatus.ACCOUNT_BANNED:{
                ToastHelper.show("账号被禁用或者注销");
                // The session is cleared before every activity is closed and the logged-out screen
                // is started.
                UserManager.instance().logout();
                ActivityStackManager.closeAllActivities();
                WithoutLoginActivity.start(context);
                ActivityHelper.close(context);
                return false;
            }
            case AccountStatus.ACCOUNT_EFFECTIVE:{
                return true;
            }
            case AccountStatus.ACCOUNT_REVIEWING:{
                CheckStateActivity.start(context, CheckStateActivity.STATUS_REVIEWING);
                ActivityHelper.close(context);
                return false;
            }
            case AccountStatus.ACCOUNT_NOT_COMMIT_REVIEW:{
                // A user who has not submitted review is asked for gender first if sex is unset,
                // otherwise sent straight to card certification.
                if (Genders.isUnset(sex)) {
                    GenderSelectActivity.start(context);
                } else {
                    CertificationCardActivity.start(context);
                }
                ActivityHelper.close(context);
                return false;
            }
            case AccountStatus.ACCOUNT_REVIEW_NOT_PASSED:{
                // Passes the rejection reason from remark along to the review screen.
                CheckStateActivity.start(context, CheckStateActivity.STATUS_REVIEW_DENIED, remark);
                ActivityHelper.close(context);
                return false;
            }
        }
    }

    /**
     * Prints under the name LoginUserBean and includes the mobile number.
     */
    @Override
    public String toString() {
        return "LoginUserBean{" +
                "userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }

    /**
     * Statuses 0 to 2 map to fixed labels; any other value shows the video audit remark instead,
     * which may be null.
     */
    public String getCoverVideoStatusText() {
        if (coverVideoStatus == 0) {
            return "未上传";
        } else if (coverVideoStatus == 1) {
            return "待审核";
        } else if (coverVideoStatus == 2) {
            return "已上传";
        } else {
            return coverVideoAuditRemark;
        }
    }

    /**
     * Bound means aliOpenId is not empty; the WeChat check below works the same way on openid.
     */
    public boolean isAliPayBind() {
        return !TextHelper.isEmpty(aliOpenId);
    }

    public boolean isWeChatBind() {
        return !TextHelper.isEmpty(openid);
    }

    /**
     * True for any of a service VIP id above zero, a charm level above zero, or a female user, so
     * every female account counts as a service VIP.
     */
    public boolean isServiceVip() {
        return (serviceVipId > 0) || (charmLevel > 0) || (sex == Genders.FEMALE);
    }
}
