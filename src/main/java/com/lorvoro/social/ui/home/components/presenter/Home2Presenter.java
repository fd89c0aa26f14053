/*
 * Presenter for the Home2View contract with no behaviour beyond what BasePresenter provides.
 */
package com.lorvoro.social.ui.home.components.presenter;

import com.lorvoro.social.ui.home.components.contract.HomeContract;

import org.torletor.core.base.mvp.BasePresenter;

public class Home2Presenter extends BasePresenter<HomeContract.Home2View> {

}
