package com.lorvoro.social.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvoro.social.R;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.ui.account.certify.CertificationCardActivity;
import com.lorvoro.social.ui.account.certify.CheckStateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.encrypt.RSAUtils;
import org.torletor.core.network.utils.JSONReqParams;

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

    /**
     * Under review: the place in the queue, which moves up as the review before it ends; refused:
     * the remark, and "recommit" goes back to certification.
     */
    @Test
    public void reviewStates() {
        User first = Backend.newUser("小红", 2);
        User user = Backend.newUser("小芳", 2);
        submitAudit(first);
        submitAudit(user);

        CheckStateActivity reviewing = Robolectric.buildActivity(CheckStateActivity.class,
                new Intent().putExtra("status", CheckStateActivity.STATUS_REVIEWING)).setup().get();
        Backend.await("the queue place", () -> text(reviewing, R.id.tvQueue).equals("您的资料正在审核中，当前排在第2位"));
        assertEquals("审核中", text(reviewing, R.id.tvReviewStatus));
        assertEquals(View.GONE, reviewing.findViewById(R.id.recommit).getVisibility());
        server.account.review(first, true, null);
        CheckStateActivity later = Robolectric.buildActivity(CheckStateActivity.class).setup().get();
        Backend.await("the queue place", () -> text(later, R.id.tvQueue).equals("您的资料正在审核中，当前排在第1位"));

        server.account.review(user, false, "照片不清晰");
        CheckStateActivity.start(later, user.status, user.remark);
        CheckStateActivity refused = next(CheckStateActivity.class);
        assertEquals("审核失败", text(refused, R.id.tvReviewStatus));
        assertEquals("审核原因：照片不清晰", text(refused, R.id.tvQueue));
        refused.findViewById(R.id.recommit).performClick();
        assertTrue(refused.isFinishing());
        next(CertificationCardActivity.class);
    }

    /** What FaceRecognitionActivity sends at the end of certification, for the user. */
    private static void submitAudit(User user) {
        Backend.login(user);
        user.status = 3;
        JSONReqParams params = JSONReqParams.construct().put("photos", "a,b,c").put("video", "v")
                .put("studentIdcardCover", "c").put("studentIdcardPic", "p").put("videoNumber", "1234");
        String answer = RetrofitUtil.service().submitAudit(params.getEncryptedJSONString(), params.getMap()).blockingFirst();
        assertTrue(answer, StringRespond.parse(answer, null).isOK());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next screen the app started, which must be of the class; launched as the system would. */
    private static <A extends Activity> A next(Class<A> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started; expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private <V> V view(android.app.Activity activity, int id) {
        return (V) activity.findViewById(id);
    }
}
