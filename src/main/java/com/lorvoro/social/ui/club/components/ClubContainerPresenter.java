/*
 * Presenter for the club container view; it adds nothing to BasePresenter.
 */
package com.lorvoro.social.ui.club.components;

import org.torletor.core.base.mvp.BasePresenter;

public class ClubContainerPresenter extends BasePresenter<ClubContract.ClubContainerView> {



}
