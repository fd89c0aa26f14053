/*
 * Groups the view interfaces for the club screens, so each presenter is typed by one of them and
 * reports results through its callbacks. Callbacks such as onGetClubs are invoked after a
 * successful response, while failures are reported through toasts and the BaseView loading and
 * network methods. Several screens share the same callback shapes, such as onGetClubs for club
 * lists and onGetClubInfo for a ClubDetail.
 */
package com.lorvoro.social.ui.club.components;

import com.lorvoro.social.ui.club.beans.ClubDetail;
import com.lorvoro.social.ui.club.beans.ClubItem;
import com.lorvoro.social.ui.club.beans.ClubMember;
import com.lorvoro.social.ui.home.home3.bean.FriendBean;
import com.lorvoro.social.ui.home.home3.bean.NotificationItem;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

public final class ClubContract {
    /**
     * Declares nothing beyond BaseView; ClubView and SetClubAvatarView are empty in the same way.
     */
    public interface ClubContainerView extends BaseView {
    }

    public interface ClubListView extends BaseView {
        void onGetClubs(List<ClubItem> clubs);

        void onGetClubInfo(ClubDetail club);
    }

    public interface ClubSettingView extends BaseView {
        void onGetClubInfo(ClubDetail club);
    }

    public interface JoinClubListView extends BaseView {
        void onGetClubs(List<ClubItem> clubs);
    }

    public interface SearchClubView extends BaseView {

        void onGetClubs(List<ClubItem> clubs);
    }

    public interface ClubPreviewView extends BaseView {
        void onGetClubInfo(ClubDetail clubDetail);
    }

    public interface JoinClubApplyView extends BaseView {
        void onApplicationSent();
    }

    public interface ClubNotificationView extends BaseView {
        void onGetNotifications(List<NotificationItem> notifications);
    }

    public interface CreateClubView extends BaseView {
        void onClubCreated();
    }

    public interface ClubView extends BaseView {

    }

    public interface SetClubAvatarView extends BaseView {

    }

    public interface SecretaryListView extends BaseView {

        void onGetClubMembers(List<ClubMember> members);
    }

    public interface SetSecretaryView extends BaseView {

        void onGetClubMembers(List<ClubMember> members);

        void onSetClubSecretary();
    }

    /**
     * Combines member loading, the viewer's friend list, and a callback for friends added to the
     * club.
     */
    public interface InviteFriendView extends BaseView {
        void onGetClubMembers(List<ClubMember> members);

        void onAddFriendsToClub(List<FriendBean> friendBean);

        void onGetMyFriends(List<FriendBean> records);
    }

    public interface RemoveClubMemberView extends BaseView {


        void onGetClubMembers(List<ClubMember> members);

        void onMemberDeleted();
    }
}
