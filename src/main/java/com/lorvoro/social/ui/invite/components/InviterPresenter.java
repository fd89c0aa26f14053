package com.lorvoro.social.ui.invite.components;

import org.torletor.core.base.mvp.BasePresenter;

/**
 * MyInviterActivity shows the inviter handed to it and asks the server nothing.
 */
public class InviterPresenter extends BasePresenter<InviteContract.InviterView> {
}
