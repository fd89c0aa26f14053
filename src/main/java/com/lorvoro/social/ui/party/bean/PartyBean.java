/*
 * Holds a party's details together with the current user's relation to it. That means the
 * PartyInfo, whether the user has applied, the user's own report and all reports. Report is one
 * sign-up record, with small checks on its status, role and confirmation codes. The outer methods
 * turn the string code userActivityStatus into three things: whether an action is possible, a
 * status label and a sign-in or sign-out button label. Each of them switches on that string, so it
 * must be non-null.
 */
package com.lorvoro.social.ui.party.bean;

import java.io.Serializable;
import java.util.List;

public class PartyBean implements Serializable {

    public PartyInfo activity;
    public int isApply;                         //是否已报名 1：是   0：否
    public String userActivityStatus;
    public Report userReportInfo;

    public List<Report> reports;

    public static class Report implements Serializable {
        public static final int TYPE_STATUS_REVIEWING = 1;
        public static final int TYPE_STATUS_AGREE = 2;
        public static final int TYPE_STATUS_REFUSE = 3;

        public String reportId;        // 报名id
        public String activityId;      // 活动id
        public String avatar;          // 用户头像
        public String userId;          // 用户id
        public String nickname;        // 昵称
        public String startDate;       // 活动开始时间
        public String address;         // 活动地点
        public String subject;         // 活动主题
        public String createTime;
        public String arriveTime;      // 实际到达活动现场的时间
        public int reportConfirm;      // 用户确认参加活动 0：default 1：正常签到 2：迟到签到
        public int starterConfirm;     // 发起人确认用户参加活动 0：否 1:是
        public int role;               // 身份 1：发布者 0：报名者
        public int status;

        public boolean isPublisher(){
           return role==1;
        }

        public boolean isAgree(){
            return status==TYPE_STATUS_AGREE;
        }

        public boolean isRefuse(){
            return status==TYPE_STATUS_REFUSE;
        }

        /**
         * Any non-zero reportConfirm counts as present, whether it is a normal (1) or late (2)
         * sign-in.
         */
        public boolean isPresence(){
            return reportConfirm!=0;
        }

        public boolean isLateSignSuccess(){
            // reportConfirm uses the same numbering as SignState, so 2 means a late sign-in.
            return reportConfirm==SignState.TYPE_LATE_SIGN_IN;
        }

        public boolean isStarterConfirmPresence(){
            return starterConfirm==1;
        }

        public boolean isReviewing(){
            return status==TYPE_STATUS_REVIEWING;
        }
    }

    public boolean isApply() {
        return  this.isApply == 1;
    }


    //当前状态是否可操作
    public boolean isEnable(){
        // Codes 1, 3, 9, 10 and 11 allow the action; any other code, including unlisted ones,
        // gives false.
        switch (this.userActivityStatus) {
            case "1":
            case "3":
            case "9":
            case "10":
            case "11":
                return true;
        }
        return false;
    }

    // 报名状态文案
    public String getApplyStatus(){
        // Codes 0, 1 and 9 share one label, and 3, 11 and 12 share another. A code outside 0 to 12
        // returns null.
        switch (this.userActivityStatus) {
            case "0":
            case "1":return "报名已通过";
            case "2":return "已签到";
            case "3":return "已迟到";
            case "4":return "已缺席";
            case "5": return "活动已结束";
            case "6": return "未成功签退";
            case "7": return "活动已结束";
            case "8": return "未成功签退";
            case "9":return "报名已通过";
            case "10":return "准时";
            case "11":
            case "12":return "已迟到";
        }
        return null;
    }

    // 签到/签退按钮文案
    public String getBtnText(){
        // Codes 0 to 2, 4 and 9 get the sign-in label, and 3, 5 to 8 and 10 to 12 get the sign-out
        // label. Any other code returns null.
        switch (this.userActivityStatus) {
            case "0":
            case "1":
            case "2": return "签到";
            case "3": return "签退";
            case "4": return "签到";
            case "5":
            case "6":
            case "7":
            case "8": return "签退";
            case "9": return "签到";
            case "10":
            case "11":
            case "12": return "签退";
        }
        return null;
    }


}
