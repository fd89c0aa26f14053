/*
 * Binds an UploadCertifyImgView to BasePresenter but adds no behaviour of its own.
 */
package com.lorvoro.social.ui.account.components.presenter;

import com.lorvoro.social.ui.account.components.contract.AccountContract;

import org.torletor.core.base.mvp.BasePresenter;

public class UploadCertifyPresenter extends BasePresenter<AccountContract.UploadCertifyImgView>{

}
