/*
 * Presenter for SessionView that adds no behaviour beyond BasePresenter.
 */
package com.lorvoro.social.ui.home.home4.components;

import org.torletor.core.base.mvp.BasePresenter;

public class SessionPresenter extends BasePresenter<HomeContract.SessionView>{
}
