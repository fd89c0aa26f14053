package com.lorvoro.social.ui.home.home5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.config.ServerConfigParser;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.ui.account.VerificationCodeLoginActivity;
import com.lorvoro.social.ui.account.WithoutLoginActivity;
import com.lorvoro.social.ui.home.home5.components.AccountSettingActivity;

import java.time.Duration;

import backend.BackendServer;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The settings of the "mine" area: logging out, deleting the account; the backend stand-in answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        ServerConfigParser.parse(server.config.get("getConfig").toString());
    }

    @After
    public void tearDown() {
        UserManager.instance().logout();
    }

    /** Settings, as the mine tab's setting button opens it. */
    private static Activity openSettings() {
        SettingActivity.start(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        return next(SettingActivity.class);
    }

    /** Starts the Activity the app asked for last, which must be of the class given. */
    private static Activity next(Class<? extends Activity> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Backend.settle();
        return activity;
    }

    /** A tap, past the double-tap guard of the last one. */
    private static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        Backend.settle();
    }

    /** The dialog that asks for the SMS code, once the code is sent. */
    private static Dialog codeDialog() {
        Backend.await("the code dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logout, confirmed: the session ends on the stand-in and in the app, and the code login opens. */
    @Test
    public void logoutFromSettings() {
        User me = Backend.newUser("阿退", 2);
        String token = Backend.login(me);
        Activity settings = openSettings();
        Backend.await("the user", () -> "未绑定".equals(text(settings, R.id.tvAliPayStatus)));

        click(settings.findViewById(R.id.tvLogout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Backend.await("the logout", settings::isFinishing);
        assertFalse(server.data.tokens.containsKey(token));
        assertFalse(UserManager.instance().isLogin());
        next(VerificationCodeLoginActivity.class);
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
        Activity account = next(AccountSettingActivity.class);

        click(account.findViewById(R.id.deleteAccount));
        Dialog dialog = codeDialog();
        assertEquals("确定注销当前账户？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        String code = server.smsCode(me.mobile);
        assertNotNull(code);
        ((EditText) dialog.findViewById(R.id.etContent)).setText(code.equals("0000") ? "1111" : "0000");
        click(dialog.findViewById(R.id.tvConfirm));
        Backend.await("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, me.status);
        assertTrue(UserManager.instance().isLogin());

        click(account.findViewById(R.id.deleteAccount));
        dialog = codeDialog();
        ((EditText) dialog.findViewById(R.id.etContent)).setText(server.smsCode(me.mobile));
        click(dialog.findViewById(R.id.tvConfirm));
        Backend.await("the account deleted", () -> me.status == 0);
        assertFalse(UserManager.instance().isLogin());
        next(WithoutLoginActivity.class);
    }
}
