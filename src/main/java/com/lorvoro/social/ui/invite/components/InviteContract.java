/*
 * Groups the view callbacks of the invite screens, one interface for each presenter. Each extends
 * BaseView, which StringRespond.parse receives together with the JSON. InviterView declares
 * nothing because its presenter makes no request.
 */
package com.lorvoro.social.ui.invite.components;

import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.ui.invite.bean.InviteBean;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

public final class InviteContract {

    public interface InviteView extends BaseView {
        void onGetInviteUserInfo(InviteBean inviteBean);
    }

    public interface InvitedRecordView extends BaseView {
        /**
         * One page of invited users; null when the response data is null.
         */
        void onGetInvitedUserInfo(List<UserBean> userBeans);
    }

    public interface InviterView extends BaseView {
    }

    public interface SharePosterView extends BaseView {
        void onGetQRCodeUrl(String url);
    }
}
