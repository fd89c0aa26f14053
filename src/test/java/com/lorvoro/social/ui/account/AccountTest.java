package com.lorvoro.social.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.lorvoro.social.R;
import com.lorvoro.social.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.torletor.core.network.encrypt.RSAUtils;

import backend.BackendServer;
import backend.User;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountTest {
    /** The key the account screens encrypt passwords with. */
    private static final String KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCIr9ztcOGakqTumVHYu4lNWLPFcVy9jt80kydzqPrECeekT+ZXdYRB5OUQ1n/gY3nKA63WfyQykrKrFwVwdLFLmj1EGYtC5E0ZUjDv7kBuaPiz4v65aL/zy4yLg4em2LjkpQsYrjCXXa2FpEgsq7fm+/HeMAsWiJgbCCzjAUw8OQIDAQAB";

    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** Change password: the old and the new one go to the server encrypted, and the screen closes. */
    @Test
    public void changePassword() {
        User user = Backend.newUser("小红", 2);
        server.account.setPassword(user, RSAUtils.publicKeyEncode("old123", KEY));
        String before = server.account.password(user);
        Backend.login(user);

        ActivityController<ModifyPasswordActivity> controller = Robolectric.buildActivity(ModifyPasswordActivity.class).setup();
        ModifyPasswordActivity activity = controller.get();
        this.<EditText>view(activity, R.id.etOldPassword).setText("old123");
        this.<EditText>view(activity, R.id.etNewPassword).setText("new456");
        activity.findViewById(R.id.tvCommit).performClick();

        Backend.await("the screen to close", activity::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals(before, server.account.password(user));
    }

    @SuppressWarnings("unchecked")
    private <V> V view(android.app.Activity activity, int id) {
        return (V) activity.findViewById(id);
    }
}
