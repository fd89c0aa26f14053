package com.lorvoro.social.ui.club.components;

import org.torletor.core.base.mvp.BasePresenter;

/**
 * Presenter without logic of its own.
 */
public class ClubPresenter extends BasePresenter<ClubContract.ClubView> {

}
