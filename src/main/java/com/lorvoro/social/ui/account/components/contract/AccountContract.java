/*
 * Groups the view callbacks each account presenter calls after a successful reply. Every view
 * extends BaseView, which supplies the loading and context calls the presenters use.
 * UploadCertifyImgView adds nothing beyond BaseView.
 */
package com.lorvoro.social.ui.account.components.contract;

import org.torletor.core.base.mvp.BaseView;

public class AccountContract {
    public interface LoginView extends BaseView {
        void onLoginSuccess();
    }

    public interface RegisterView extends BaseView {
        void onSendCaptcha();

        void onRegistered();
    }

    public interface PhoneNumberLoginView extends BaseView {
        void onSendCaptcha();

        void onLoginSuccess();
    }

    public interface ForgetPasswordView extends BaseView{
        void onSendCaptcha();

        void onModifySuccess();
    }

    public interface UploadCertifyImgView extends BaseView{

    }
}
