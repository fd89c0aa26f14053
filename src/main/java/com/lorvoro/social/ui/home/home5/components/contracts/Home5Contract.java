/*
 * Groups the MVP view callbacks for the home5 screens. Each nested interface extends BaseView and
 * lists the results its screen receives, such as user info, bonus, gift, subscription, bill,
 * recharge and withdrawal data. The holder class has no state or logic. The account setting,
 * privacy, gift coupon summary and withdraw record views declare nothing beyond BaseView.
 */
package com.lorvoro.social.ui.home.home5.components.contracts;

import com.lorvoro.social.bean.DiamondBean;
import com.lorvoro.social.bean.RechargeItem;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.ui.home.home3.bean.NotificationItem;
import com.lorvoro.social.ui.home.home5.components.beans.Account;
import com.lorvoro.social.ui.home.home5.components.beans.Bill;
import com.lorvoro.social.ui.home.home5.components.beans.BonusBean;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;
import com.lorvoro.social.ui.home.home5.components.beans.SubscribeItemBean;
import com.lorvoro.social.ui.user.components.bean.AliPayParam;
import com.lorvoro.social.ui.user.components.bean.OrderPayResult;
import com.lorvoro.social.ui.user.components.bean.WeChatPayParam;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

public final class Home5Contract {
    /**
     * Two separate callbacks deliver the LoggedInUser and the UserBean detail. Nothing here fixes
     * their order, so an implementation should handle either arriving alone.
     */
    public interface InfoPanelView extends BaseView {
        void onGetUserInfo(LoggedInUser userInfo);
        void onGetUserDetail(UserBean userBean);
    }

    public interface SettingView extends BaseView {
        void onGetUserInfo(LoggedInUser userInfo);

        void onLogout();
    }

    public interface NotificationCenterView extends BaseView {
        void onGetNotifications(List<NotificationItem> notifications);
    }

    public interface BonusView extends BaseView {
        void onGetBonusListSuccess(List<BonusBean> bonusList);
    }

    public interface GiftView extends BaseView {
        void onGetGiftListSuccess(List<MoneyRecord> giftList);
    }

    /**
     * Recharge callbacks deliver payment parameters per channel through separate Alipay and WeChat
     * methods. They also deliver the recharge item list, the user and the final order pay result.
     */
    public interface RechargeView extends BaseView {
        void onGetAliPaymentInfo(AliPayParam result);
        void onGetWeChatPaymentInfo(WeChatPayParam result);
        void onGetUserInfo(LoggedInUser userInfo);
        void onGetReChargeItems(List<RechargeItem> recharge);
        void onGetOrderPayResult(OrderPayResult orderPayResult);
    }

    public interface AccountSettingView extends BaseView {

    }

    public interface PrivacyView extends BaseView {

    }

    public interface AccountCapitalView extends BaseView {

        void getAccountCapitalSuccess(Account account);
    }

    /**
     * Rewards arrive as MoneyRecord rows, whose content JSON parseJson can turn into
     * SubscribeItemBean.
     */
    public interface SubscribeRewardView extends BaseView {
        void onGetSubscribeReward(List<MoneyRecord> subscribeRewardList);

    }

    public interface SubscribeView extends BaseView {
        void onGetSubscribeList(List<SubscribeItemBean> subscribeList);

    }

    public interface AccountBillView extends BaseView {
        void onGetAccountBill(List<Bill> accountBillList);
    }

    /**
     * onGetGiftCoupon reuses Account rather than a dedicated type. onGetBonusList names its list
     * bonus but carries DiamondBean items.
     */
    public interface ForDiamondView extends BaseView {

        void onGetGiftCoupon(Account account);

        void onGetBonusList(List<DiamondBean> diamondList);
    }

    public interface GiftCouponSummaryView extends BaseView {

    }

    /**
     * Withdrawal options arrive as DiamondBean items, the same type that ForDiamondView receives.
     */
    public interface WithDrawView extends BaseView {

        void onGetWithDrawBonus(List<DiamondBean> diamondList);
    }

    public interface WithDrawRecordView extends BaseView {

    }
}
