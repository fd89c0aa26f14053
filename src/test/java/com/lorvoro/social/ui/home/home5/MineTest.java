/*
 * Robolectric tests for the settings reached from the mine tab, driving real activities against
 * the in-process BackendServer that Backend.startWithConfig returns for each test. Each test
 * creates and logs in a user through Backend, opens SettingActivity through openSettings, taps
 * through its dialogs, and polls with Backend.await until the asynchronous answer shows. It then
 * checks both the server's data and UserManager's singleton session, and tearDown logs out so no
 * session carries into the next test.
 */
package com.lorvoro.social.ui.home.home5;

import static com.lorvoro.social.testing.Screens.click;
import static com.lorvoro.social.testing.Screens.nextNow;
import static com.lorvoro.social.testing.Screens.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.ui.account.VerificationCodeLoginActivity;
import com.lorvoro.social.ui.account.WithoutLoginActivity;
import com.lorvoro.social.ui.home.home5.components.AccountSettingActivity;

import backend.BackendServer;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings of the "mine" area: logging out, deleting the account; the backend stand-in answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTest {

    /**
     * Fresh for each test from setUp; the tests read its token table and the SMS codes it issued
     * to check what the app did.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.startWithConfig();
    }

    @After
    public void tearDown() {
        // UserManager is a singleton, so without this logout a login made by one test would still
        // be active in the next.
        UserManager.instance().logout();
    }

    /** Settings, as the mine tab's setting button opens it. */
    private static Activity openSettings() {
        // SettingActivity.start needs a launching activity, and a bare AppCompatActivity set up by
        // Robolectric serves; nextNow then returns the activity that start launched.
        SettingActivity.start(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        return nextNow(SettingActivity.class);
    }

    /** The dialog that asks for the SMS code, once the code is sent. */
    private static Dialog codeDialog() {
        // While the code request is in flight the latest dialog may not yet be the code dialog, so
        // this waits until that dialog has the message view.
        Backend.await("the code dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Logout, confirmed: the session ends on the stand-in and in the app, and the code login opens. */
    @Test
    public void logoutFromSettings() {
        User me = Backend.newUser("阿退", 2);
        String token = Backend.login(me);
        Activity settings = openSettings();
        // The Alipay status label fills only once the user's profile has loaded, so the logout
        // below acts on a populated screen.
        Backend.await("the user", () -> "未绑定".equals(text(settings, R.id.tvAliPayStatus)));

        click(settings.findViewById(R.id.tvLogout));
        // tvPositive confirms the dialog that the logout tap just opened.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Backend.await("the logout", settings::isFinishing);
        // Both sides are checked: the token is gone from the server's table and the local session
        // is cleared.
        assertFalse(server.data.tokens.containsKey(token));
        assertFalse(UserManager.instance().isLogin());
        // The saved profile goes with the session.
        assertNull(UserManager.instance().getUser().userId);
        nextNow(VerificationCodeLoginActivity.class);
    }

    /**
     * Deleting the account: the dialog asks with the caller's question; a wrong code is refused and
     * the account stays; the code sent to the mobile deletes it and the logged-out start opens.
     */
    @Test
    public void deleteAccountTakesItsCode() {
        User me = Backend.newUser("阿删", 2);
        Backend.login(me);
        click(openSettings().findViewById(R.id.tvAccountSet));
        Activity account = nextNow(AccountSettingActivity.class);

        click(account.findViewById(R.id.deleteAccount));
        Dialog dialog = codeDialog();
        assertEquals("确定注销当前账户？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        String code = server.smsCode(me.mobile);
        assertNotNull(code);
        ((EditText) dialog.findViewById(R.id.etContent)).setText(code.equals("0000") ? "1111" : "0000");
        click(dialog.findViewById(R.id.tvConfirm));
        Backend.await("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // After the refusal the account keeps status 1 and the user stays logged in.
        assertEquals(1, me.status);
        assertTrue(UserManager.instance().isLogin());

        click(account.findViewById(R.id.deleteAccount));
        dialog = codeDialog();
        ((EditText) dialog.findViewById(R.id.etContent)).setText(server.smsCode(me.mobile));
        click(dialog.findViewById(R.id.tvConfirm));
        Backend.await("the logout", () -> !UserManager.instance().isLogin());
        // The right code drops the status from 1 to 0 and ends the local session.
        assertEquals(0, me.status);
        nextNow(WithoutLoginActivity.class);
    }
}
