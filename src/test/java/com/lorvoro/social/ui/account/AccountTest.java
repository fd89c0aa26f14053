/*
 * Walks the account screens against the backend. It covers code login, a wrong code, registration
 * then password login, a password reset, gender select for an incomplete account, a password
 * change, the review states and the full certification. Screens are built directly or launched
 * from the intent the app started. A pending intent lets started() peek at the queue without
 * losing what next() and assertStarted() later consume. Each setUp points the app's singletons at
 * this test's application, logged out. Backend users and their status, sex, password and review
 * queue are read straight from the server to check what the screens sent.
 */
package com.lorvoro.social.ui.account;

import static com.lorvoro.social.testing.Screens.clickable;
import static com.lorvoro.social.testing.Screens.find;
import static com.lorvoro.social.testing.Screens.findText;
import static com.lorvoro.social.testing.Screens.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cjt2325.cameralibrary.JCameraView;
import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.testing.Gallery;
import com.lorvoro.social.tools.components.CameraVideoActivity;
import com.lorvoro.social.ui.MainActivity;
import com.lorvoro.social.ui.SplashActivity;
import com.lorvoro.social.ui.account.certify.CertificationCardActivity;
import com.lorvoro.social.ui.account.certify.CertifyDataStore;
import com.lorvoro.social.ui.account.certify.CheckStateActivity;
import com.lorvoro.social.ui.account.certify.FaceRecognitionActivity;
import com.lorvoro.social.ui.account.certify.GenderSelectActivity;
import com.lorvoro.social.ui.account.certify.UploadCertifyImgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.torletor.core.network.RetrofitUtil;
import org.robolectric.util.ReflectionHelpers;
import org.torletor.core.network.encrypt.RSAUtils;
import org.torletor.core.tools.AppHelper;
import org.torletor.core.network.utils.JSONReqParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicLong;

import backend.BackendServer;
import backend.User;

/**
 * Each test starts from setUp's fresh backend and a logged-out UserManager.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /** The key the account screens encrypt passwords with. */
    private static final String KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCIr9ztcOGakqTumVHYu4lNWLPFcVy9jt80kydzqPrECeekT+ZXdYRB5OUQ1n/gY3nKA63WfyQykrKrFwVwdLFLmj1EGYtC5E0ZUjDv7kBuaPiz4v65aL/zy4yLg4em2LjkpQsYrjCXXa2FpEgsq7fm+/HeMAsWiJgbCCzjAUw8OQIDAQAB";

    /** Mobiles no other test uses. */
    private static final AtomicLong MOBILES = new AtomicLong(13700000000L);

    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // The app keeps its application and its session in singletons, which outlast a test: they
        // are pointed at this test's application, logged out.
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(AppHelper.class, "application", app);
        ReflectionHelpers.setField(UserManager.instance(), "preferences", app.getSharedPreferences("user_sp", 0));
        // Clearing both caches means no token or user cached by an earlier test is seen.
        ReflectionHelpers.setField(UserManager.instance(), "tokenCache", null);
        ReflectionHelpers.setField(UserManager.instance(), "userCache", null);
    }

    /** From the start, logged out: landing, phone number, the code sent by SMS, the main screen. */
    @Test
    public void codeLoginFromTheStart() {
        User user = Backend.newUser("小明", 1);
        // The splash is only built; the landing page is found through the started-intent queue.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // started only peeks, leaving the landing intent pending for next.
        Backend.await("the landing", () -> started(WithoutLoginActivity.class));
        WithoutLoginActivity landing = next(WithoutLoginActivity.class);
        assertEquals("1.0.3", text(landing, R.id.tvVersion));
        click(landing, R.id.tvLoginOrRegister);

        VerificationCodeLoginActivity login = next(VerificationCodeLoginActivity.class);
        // No button is tapped after typing the code, so filling the box alone must lead on to the
        // main screen.
        type(login, R.id.etCode, enterPhone(login, user.mobile));
        Backend.await("the main screen", login::isFinishing);
        assertStarted(MainActivity.class);
        assertEquals(user.userId, UserManager.instance().getUser().userId);
        assertTrue(UserManager.instance().isLogin());
    }

    /** A wrong code: the server's message shows, the boxes are cleared, the screen stays. */
    @Test
    public void wrongCodeStays() {
        User user = Backend.newUser("小明", 1);
        VerificationCodeLoginActivity login = Robolectric.buildActivity(VerificationCodeLoginActivity.class).setup().get();
        String code = enterPhone(login, user.mobile);
        // Picks a code that cannot be the sent one: 1111 if the SMS brought 0000, otherwise 0000.
        type(login, R.id.etCode, code.equals("0000") ? "1111" : "0000");
        Backend.await("the answer", () -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        // Both the code box and tv4 must be emptied by the refusal.
        assertEquals("", text(login, R.id.etCode));
        assertEquals("", text(login, R.id.tv4));
        assertFalse(UserManager.instance().isLogin());
    }

    /** Register with an SMS code and a password, then log in with that password. */
    @Test
    public void registerThenPasswordLogin() {
        String mobile = String.valueOf(MOBILES.incrementAndGet());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.etPhone, mobile);
        click(register, R.id.tvCaptcha);
        Backend.await("the SMS", () -> server.smsCode(mobile) != null);
        type(register, R.id.etCaptcha, server.smsCode(mobile));
        type(register, R.id.etPassword, "abc123");
        click(register, R.id.tvNextStep);
        Backend.await("the main screen", () -> started(MainActivity.class));
        assertStarted(MainActivity.class);
        User user = server.data.userByMobile(mobile);
        // A registered account has status 1 on the server.
        assertEquals(1, user.status);

        UserManager.instance().logout();
        // Logs out first, so the password login starts without a session.
        passwordLogin(mobile, "abc123");
        assertEquals(user.userId, UserManager.instance().getUser().userId);
    }

    /** A code-only account has no password; the reset gives it one, and then it logs in with it. */
    @Test
    public void resetThenLogin() {
        User user = Backend.newUser("小明", 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etPhone, user.mobile);
        type(login, R.id.etPassword, "xyz789");
        click(login, R.id.tvLogin);
        // A code-only account has no password, so the password login is refused with this toast.
        Backend.await("the refusal", () -> "尚未设置密码，请使用验证码登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        click(login, R.id.tvForgetPassword);

        ForgetPasswordActivity reset = next(ForgetPasswordActivity.class);
        type(reset, R.id.etPhone, user.mobile);
        click(reset, R.id.tvCaptcha);
        Backend.await("the SMS", () -> server.smsCode(user.mobile) != null);
        type(reset, R.id.etCaptcha, server.smsCode(user.mobile));
        type(reset, R.id.etPassword, "xyz789");
        click(reset, R.id.tvCommit);
        Backend.await("the login screen", () -> started(LoginActivity.class));
        // The launched screen is thrown away; passwordLogin builds a fresh LoginActivity.
        next(LoginActivity.class);
        passwordLogin(user.mobile, "xyz789");
    }

    /** Status 3 without a sex: gender select; a woman with a birthday goes on to certification. */
    @Test
    public void incompleteAccountPicksGenderThenCertification() {
        String mobile = String.valueOf(MOBILES.incrementAndGet());
        VerificationCodeLoginActivity login = Robolectric.buildActivity(VerificationCodeLoginActivity.class).setup().get();
        type(login, R.id.etCode, enterPhone(login, mobile));
        Backend.await("gender select", () -> started(GenderSelectActivity.class));
        // An account with status 3 is sent to gender select instead of the main screen.
        assertTrue(login.isFinishing());
        User user = server.data.userByMobile(mobile);
        assertEquals(3, user.status);
        GenderSelectActivity gender = next(GenderSelectActivity.class);
        click(gender, R.id.btNextStep);
        // Going on without a birthday is refused with a toast.
        assertEquals("请选择出生年月日", ShadowToast.getTextOfLatestToast());

        click(gender, R.id.llBirthday);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the date dialog without turning a wheel sets the birthday it opened with.
        dialog.findViewById(R.id.txtComplete).performClick();
        assertFalse(dialog.isShowing());
        click(gender, R.id.btNextStep);
        Backend.await("certification", () -> started(CertificationCardActivity.class));
        // The server user now has sex 2 and a birthday, and is still status 3.
        assertEquals(2, user.sex);
        assertNotNull(user.birthday);
        assertEquals(3, user.status);
    }

    /**
     * Logs in on a fresh LoginActivity and expects the main screen next. assertStarted consumes
     * that intent.
     */
    private void passwordLogin(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etPhone, mobile);
        type(login, R.id.etPassword, password);
        click(login, R.id.tvLogin);
        Backend.await("the main screen", login::isFinishing);
        assertStarted(MainActivity.class);
    }

    /** Types the phone number, ticks the agreement and goes on; returns the code the SMS brought. */
    private String enterPhone(VerificationCodeLoginActivity login, String mobile) {
        type(login, R.id.etPhone, mobile);
        click(login, R.id.checkbox);
        click(login, R.id.tvNextStep);
        Backend.await("the SMS", () -> server.smsCode(mobile) != null);
        // The code box exists only after the step to the code screen, so its presence is the
        // signal to read the code.
        Backend.await("the code screen", () -> login.findViewById(R.id.etCode) != null);
        return server.smsCode(mobile);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Change password: the old and the new one go to the server encrypted, and the screen closes. */
    @Test
    public void changePassword() {
        User user = Backend.newUser("小红", 2);
        // The stored password is the encoded "old123" as the app would send it. before keeps it,
        // so the change shows as a different stored value.
        server.account.setPassword(user, RSAUtils.publicKeyEncode("old123", KEY));
        String before = server.account.password(user);
        Backend.login(user);

        ActivityController<ModifyPasswordActivity> controller = Robolectric.buildActivity(ModifyPasswordActivity.class).setup();
        ModifyPasswordActivity activity = controller.get();
        this.<EditText>view(activity, R.id.etOldPassword).setText("old123");
        this.<EditText>view(activity, R.id.etNewPassword).setText("new456");
        // The screen sends both passwords and closes once the server answers.
        click(activity, R.id.tvCommit);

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
        // The order of submission sets the queue: first is 1st and user 2nd.
        submitAudit(first);
        submitAudit(user);

        CheckStateActivity reviewing = Robolectric.buildActivity(CheckStateActivity.class,
                new Intent().putExtra("status", CheckStateActivity.STATUS_REVIEWING)).setup().get();
        Backend.await("the queue place", () -> text(reviewing, R.id.tvQueue).equals("您的资料正在审核中，当前排在第2位"));
        assertEquals("审核中", text(reviewing, R.id.tvReviewStatus));
        assertEquals(View.GONE, reviewing.findViewById(R.id.recommit).getVisibility());
        // Approving first moves user up to 1st place for a screen opened after that.
        server.account.review(first, true, null);
        CheckStateActivity later = Robolectric.buildActivity(CheckStateActivity.class).setup().get();
        Backend.await("the queue place", () -> text(later, R.id.tvQueue).equals("您的资料正在审核中，当前排在第1位"));

        server.account.review(user, false, "照片不清晰");
        // Starts the refused screen with the user's new status and remark; next launches it.
        CheckStateActivity.start(later, user.status, user.remark);
        CheckStateActivity refused = next(CheckStateActivity.class);
        assertEquals("审核失败", text(refused, R.id.tvReviewStatus));
        assertEquals("审核原因：照片不清晰", text(refused, R.id.tvQueue));
        click(refused, R.id.recommit);
        assertTrue(refused.isFinishing());
        // recommit closes the screen and opens certification.
        next(CertificationCardActivity.class);
    }

    /**
     * Female certification: the two student card photos and three photos of herself, picked from the
     * gallery and uploaded, then a video with the code shown; the audit goes in and the review
     * screen shows her place in the queue.
     */
    @Test
    public void certificationEndsInReview() throws Exception {
        User user = Backend.newUser("小芳", 2);
        user.status = 3;
        Backend.login(user);
        // The provider below serves only this file, so every pick uploads the same picture.
        File photo = Gallery.photo("gallery", 300, 200, 0);
        ShadowContentResolver.registerProviderInternal("media", new Gallery(photo));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Clears the values left by an earlier test, so each wait ends only on this test's upload.
        CertifyDataStore.studentIdcardCover = CertifyDataStore.studentIdcardPic = null;

        CertificationCardActivity card = Robolectric.buildActivity(CertificationCardActivity.class).setup().get();
        click(card, R.id.btNextStep);
        assertEquals("请上传您的学生证封面照片", ShadowToast.getTextOfLatestToast());
        // Each pick must fill its own CertifyDataStore field through an upload before the next
        // step.
        pickPhoto(card.findViewById(R.id.ivUploadCertificationCard));
        Backend.await("the upload", () -> CertifyDataStore.studentIdcardCover != null);
        pickPhoto(card.findViewById(R.id.ivUploadCardDetail));
        Backend.await("the upload", () -> CertifyDataStore.studentIdcardPic != null);
        assertTrue(server.media.files.containsKey(CertifyDataStore.studentIdcardCover));
        click(card, R.id.btNextStep);

        UploadCertifyImgActivity photos = next(UploadCertifyImgActivity.class);
        RecyclerView grid = photos.findViewById(R.id.recyclerView);
        for (int i = 0; i < 3; i++) {
            click(photos, R.id.btNextStep);
            assertEquals("请上传三张照片", ShadowToast.getTextOfLatestToast());
            // Measured 720 wide with unlimited height, so every cell gets a view holder.
            grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            grid.layout(0, 0, 720, grid.getMeasuredHeight());
            pickPhoto(grid.findViewHolderForAdapterPosition(i).itemView);
            // A copy of i, which the lambda can capture because it is effectively final. The wait
            // ends when that cell turns to item view type 0.
            int picked = i + 1;
            Backend.await("the photo", () -> grid.getAdapter().getItemViewType(picked - 1) == 0);
        }
        click(photos, R.id.btNextStep);
        Backend.await("the photos", photos::isFinishing);
        // The three uploaded photos are stored joined by commas.
        assertEquals(3, CertifyDataStore.photos.split(",").length);

        FaceRecognitionActivity face = next(FaceRecognitionActivity.class);
        // The screen shows a four-digit code for the video.
        assertTrue(text(face, R.id.tvCode).matches("\\d{4}"));
        click(face, R.id.btNextStep);
        assertEquals("请录制视频", ShadowToast.getTextOfLatestToast());
        click(face, R.id.ivVideoShot);
        Backend.await("the camera", () -> started(CameraVideoActivity.class));
        CameraVideoActivity camera = next(CameraVideoActivity.class);
        ViewGroup cameraView = find(camera.getWindow().getDecorView(), JCameraView.class);
        // A long click on the camera view's second child ends with the camera screen finishing.
        cameraView.getChildAt(1).performLongClick();
        assertTrue(camera.isFinishing());
        // There is no camera here: the stand-in leaves the recording empty, so the test fills it.
        for (File video : new File(Environment.getExternalStorageDirectory(), "JCamera").listFiles()) {
            // Each recording is overwritten with the same eight bytes, so the upload has a
            // non-empty file.
            try (FileOutputStream out = new FileOutputStream(video)) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
        }
        click(face, R.id.btNextStep);
        Backend.await("the audit", face::isFinishing);
        // Submitting the audit moves the server user to status 2.
        assertEquals(2, user.status);

        CheckStateActivity check = next(CheckStateActivity.class);
        Backend.await("the queue place", () -> text(check, R.id.tvQueue).startsWith("您的资料正在审核中，当前排在第"));
        assertEquals("审核中", text(check, R.id.tvReviewStatus));
    }

    /** What FaceRecognitionActivity sends at the end of certification, for the user. */
    private static void submitAudit(User user) {
        // Logs in as the user, so the request carries their session, and sets status 3 before
        // sending fixed values. blockingFirst waits for the answer, and the assert shows the raw
        // answer if it is not OK.
        Backend.login(user);
        user.status = 3;
        JSONReqParams params = JSONReqParams.construct().put("photos", "a,b,c").put("video", "v")
                .put("studentIdcardCover", "c").put("studentIdcardPic", "p").put("videoNumber", "1234");
        String answer = RetrofitUtil.service().submitAudit(params.getEncryptedJSONString(), params.getMap()).blockingFirst();
        assertTrue(answer, StringRespond.parse(answer, null).isOK());
    }

    /** A tap; ButterKnife takes the next one only after the main looper has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs everything due now on the paused main looper.
        ShadowLooper.idleMainLooper();
    }

    /**
     * An intent taken from the queue by started() but not yet used. next() and assertStarted()
     * consume it, so a peek never loses an intent.
     */
    private Intent pending;

    /** Whether the next screen the app started is of the class (it stays for next()). */
    private boolean started(Class<? extends Activity> cls) {
        // Reads the queue only when nothing is pending, so repeated polls see the same intent. An
        // intent of another class stays pending, and every later call returns false until next or
        // assertStarted clears it.
        if (pending == null) pending = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return pending != null && cls.getName().equals(pending.getComponent().getClassName());
    }

    /** The next screen the app started is of the class (not launched). */
    private void assertStarted(Class<? extends Activity> cls) {
        assertTrue("expected " + cls.getSimpleName() + ", started: " + pending, started(cls));
        // Cleared only after a match, because a failed assert throws first.
        pending = null;
    }

    /** The next screen the app started, which must be of the class; launched as the system would. */
    private <A extends Activity> A next(Class<A> cls) {
        Intent intent = pending != null ? pending : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        pending = null;
        assertNotNull("no screen started; expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Unlike Screens.next, nothing is settled after the launch.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the view, then "从相册选择" and the first photo of the gallery, and "完成". */
    private static void pickPhoto(View view) {
        view.performClick();
        // Waits for a showing dialog that has the album entry, because other dialogs may have been
        // shown before it.
        Backend.await("the menu", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择") != null);
        clickable(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择")).performClick();
        // The album is the latest dialog, and it must be an AlertDialog that is showing.
        Backend.await("the album", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog album = (AlertDialog) ShadowDialog.getLatestDialog();
        GridView grid = find(album.getWindow().getDecorView(), GridView.class);
        // Selects the first photo with a freshly made item view; the positive button confirms it.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        album.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @SuppressWarnings("unchecked")
    private <V> V view(android.app.Activity activity, int id) {
        // The cast is unchecked, so a wrong type throws ClassCastException where the caller
        // assigns the result.
        return (V) activity.findViewById(id);
    }
}
