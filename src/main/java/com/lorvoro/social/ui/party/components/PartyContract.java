/*
 * Groups the callback interfaces that the party presenters call, one per screen. Each extends
 * BaseView, which, directly or through its supertypes, supplies the showLoading, hideLoading and
 * onNoNetwork hooks the presenters also use.
 */
package com.lorvoro.social.ui.party.components;

import com.lorvoro.social.ui.party.bean.PartyBean;
import com.lorvoro.social.ui.party.bean.PartyInfo;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

public class PartyContract {


    public interface PartyView extends BaseView {
        void onGetParties(List<PartyInfo> partyInfos);
    }

    public interface PartyDetailView extends BaseView {
        /**
         * Receives the whole parsed PartyBean, while ApplyPartyView receives only its reports
         * list.
         */
        void GetPartyDetailSuccess(PartyBean partyBean);
        /**
         * Receives both outcomes of a sign-out together with the server message, so failures reach
         * the view rather than a toast.
         */
        void GetSignOutResult(boolean result, String msg);
    }

    public interface ApplyPartyView extends BaseView {
        void onGetApplyMemberSuccess(List<PartyBean.Report> partyMembers);
    }


    public interface ConfirmApplyPartyView extends BaseView {
        void onConfirmPresence();
        void onUpdateArriveTime();
    }

    public interface StartPartyView extends BaseView {
        void onPublishPartySuccess();
        void onUpdatePartySuccess();
    }
}
