/*
 * Declares the view callbacks that the user-screen presenters call once a request finishes. Each
 * nested interface extends BaseView, so its presenter can also use the shared hooks called on
 * getView(), such as showLoading, hideLoading, onNoNetwork and onResourceNotFound. The extra
 * methods each carry the decoded result of one request type.
 */
package com.lorvoro.social.ui.user.components.contract;

import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.bean.user.ProfileUser;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.ui.user.components.bean.AliPayParam;
import com.lorvoro.social.ui.user.components.bean.OrderPayResult;
import com.lorvoro.social.ui.user.components.bean.OtherUserGrowthInfo;
import com.lorvoro.social.ui.user.components.bean.UserExtraInfo;
import com.lorvoro.social.ui.user.components.bean.WeChatPayParam;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

public final class UserContract {

    public interface UserGrowthInfoView extends BaseView {
        void onGetUserGrowthInfo(OtherUserGrowthInfo data);
    }

    /**
     * Declares nothing beyond BaseView; its presenter returns results through Callback1 arguments
     * instead of view methods.
     */
    public interface UserGrowthInstructionView extends BaseView {

    }

    public interface UserPreviewView extends BaseView {
        void onGetUserInfo(ProfileUser user, boolean isMine);
    }

    public interface UserProfileView extends BaseView {

        /**
         * 获取用户资料成功
         *
         * @param user 用户数据
         */
        void onGetUserInfo(LoggedInUser user);

        /**
         * 修改资料成功
         */
        void onUpdatedInfo();

        /**
         * 保存照片成功
         */
        void onPhotosSaved();
    }

    public interface UserInfoPanelView extends BaseView {
        void onGetUserExtraInfo(final UserExtraInfo extraInfo);
    }

    public interface FriendValidateView extends BaseView {
        void onAddFriendResult();
    }

    public interface SuggestFollowView extends BaseView {
        void onGetRecommendUser(List<UserBean> userList);
    }

    /**
     * The two payment-info methods deliver the parameters returned by the order-creation requests,
     * and onGetOrderPayResult delivers an order status looked up by id.
     */
    public interface JoinVipMemberView extends BaseView {
        void onGetWeChatPaymentInfo(WeChatPayParam payParam);

        void onGetAliPaymentInfo(AliPayParam payParam);

        void onGetOrderPayResult(OrderPayResult result);
    }

    /**
     * Also empty; HeartBeatPresenter reports success through a Callback1 it is given.
     */
    public interface HeartBeatView extends BaseView {

    }
}
