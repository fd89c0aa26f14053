/*
 * Presenter for the top-level circle screen; it adds nothing to BasePresenter.
 */
package com.lorvoro.social.ui.circle.components;

import org.torletor.core.base.mvp.BasePresenter;

public class FriendCirclePresenter extends BasePresenter<FriendCircleContract.FriendCircleView> {
}
