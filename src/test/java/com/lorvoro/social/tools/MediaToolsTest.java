/*
 * Checks the shared media screens end to end against the backend server started before each test.
 * The image viewer pages and saves images; the crop screen returns a square file; the photo menu
 * compresses a picture picked from a Gallery provider; the area picker returns the names under its
 * wheels; the date dialog hands back its date; and the update check prompts only for a newer
 * version. Each test builds a bare host activity, calls the screen's own start method, and
 * launches the intent that the host queued. Waits for background work go through Backend.await.
 */
package com.lorvoro.social.tools;

import static com.lorvoro.social.testing.Screens.clickable;
import static com.lorvoro.social.testing.Screens.find;
import static com.lorvoro.social.testing.Screens.findText;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.lorvoro.social.R;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.testing.Gallery;
import com.lorvoro.social.tools.area.AreaPickHelper;
import com.lorvoro.social.tools.components.AreaPickerActivity;
import com.lorvoro.social.tools.components.BrowseImageActivity;
import com.lorvoro.social.tools.components.CropPhotoActivity;
import com.lorvoro.social.tools.media.PicChooser;
import com.lorvoro.social.ui.home.components.contract.HomeContract;
import com.lorvoro.social.ui.home.components.helper.BaseViewImpl;
import com.lorvoro.social.ui.home.components.presenter.MainPresenter;
import com.lorvoro.social.widgets.dialog.ChooseDateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import update.UpdateAppActivity;

/**
 * The media tools: the image viewer, the crop screen, the photo pick, the area picker, the date
 * dialog and the update prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaToolsTest {
    /** The colour of the pictures. */
    private static final int COLOR = Color.rgb(200, 80, 120);

    /**
     * The running backend, whose media files and config the tests edit directly.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** The viewer pages through three stored images, counts "i/N", and saves the one shown. */
    @Test
    public void viewerPagesThroughThreeImagesAndSavesOne() {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each image is 40, 41 or 42 pixels wide, so the three stored files differ; the viewer
            // gets their backend URLs.
            String key = "viewer-" + i + ".png";
            server.media.files.put(key, Gallery.png(40 + i, 30, COLOR));
            urls.add(server.url() + "file/" + key);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only queues the intent on the host. The viewer is built from that intent, so it
        // receives the URL list and start index 0.
        BrowseImageActivity.start(host, urls, 0);
        BrowseImageActivity viewer = Robolectric.buildActivity(BrowseImageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView page = viewer.findViewById(R.id.tvPage);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // The counter is position plus one over list size: index 0 shows 1/3.
        assertEquals("1/3", page.getText().toString());

        pager.setCurrentItem(1);
        assertEquals("2/3", page.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", page.getText().toString());

        // A save before the pages finish loading gives a toast instead of a file.
        viewer.findViewById(R.id.tvSavePic).performClick();
        assertEquals("图片未加载完成", ShadowToast.getTextOfLatestToast());

        // Loading is over when every fragment's loadingView is GONE. requireView throws if a
        // fragment has no view yet.
        Backend.await("the images", () -> {
            for (Fragment shown : viewer.getSupportFragmentManager().getFragments()) {
                if (shown.requireView().findViewById(R.id.loadingView).getVisibility() != View.GONE) return false;
            }
            return true;
        });
        viewer.findViewById(R.id.tvSavePic).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片已保存到"));
        // The toast ends with the saved path, which is cut out after the fixed prefix and checked
        // to be a non-empty file.
        File saved = new File(toast.substring("图片已保存到".length()));
        assertTrue(saved.length() > 0);
    }

    /** The crop screen returns a JPEG of the asked ratio, through the result and the callback. */
    @Test
    public void cropReturnsAFileOfTheAskedRatio() throws Exception {
        File photo = Gallery.photo("photo", 400, 300, COLOR);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The 400 by 300 source must come back 300 by 300, its full height as a square, matching
        // the 1 and 1 passed last.
        CropPhotoActivity.start(host, Uri.fromFile(photo), -1, -1, 1, 1);
        File[] fromCallback = new File[1];
        // Set before the activity is built, so the result reaches it. The field is static and
        // keeps this lambda after the test.
        CropPhotoActivity.cropResultCallback = file -> fromCallback[0] = file;
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, intent).setup().get();

        // There is nothing to poll for a finished load, so the test waits half a second of wall
        // time.
        long loaded = System.currentTimeMillis() + 500;
        Backend.await("the picture to load", () -> System.currentTimeMillis() > loaded);
        // The done action is found by its text inside the title bar.
        findText(crop.findViewById(R.id.titleBar), "完成").performClick();
        Backend.await("the crop to finish", crop::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        File file = (File) shadowOf(crop).getResultIntent().getSerializableExtra("file");
        // The same File must arrive both through the result intent and through the callback.
        assertEquals(file, fromCallback[0]);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the size is decoded, not the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        assertEquals(300, bounds.outWidth);
        assertEquals(300, bounds.outHeight);
    }

    /** A photo picked from the gallery through the "拍照 / 从相册选择" menu comes back compressed. */
    @Test
    public void pickedPhotoComesBackCompressed() throws Exception {
        File photo = Gallery.photo("gallery", 1400, 1050, COLOR);
        // Under the media authority, the picker's album query lists just this one file.
        ShadowContentResolver.registerProviderInternal("media", new Gallery(photo));
        // With the permissions granted, the menu opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<File> compressed = new ArrayList<>();
        PicChooser.selectWithCompress(host, 9, new PicChooser.CompressCallback() {
            @Override
            public void beforeCompress() {
            }

            @Override
            public void error() {
            }

            @Override
            public void result(List<File> files) {
                compressed.addAll(files);
            }
        });
        // The first dialog is the camera and album menu. The album is the later dialog that is an
        // AlertDialog.
        Backend.await("the menu", () -> ShadowDialog.getLatestDialog() != null);
        // clickable climbs from the matched text to the row that takes the tap.
        clickable(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择")).performClick();
        Backend.await("the album", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog album = (AlertDialog) ShadowDialog.getLatestDialog();
        GridView grid = find(album.getWindow().getDecorView(), GridView.class);
        // Selects position 0 using a freshly made item view; the positive button then confirms the
        // choice.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        album.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await("the compressed photo", () -> !compressed.isEmpty());

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressed.get(0).getPath(), bounds);
        // 1400 by 1050 comes back as 700 by 525, both sides halved, so the 4:3 shape is kept.
        assertEquals(700, bounds.outWidth);
        assertEquals(525, bounds.outHeight);
    }

    /** The area picker loads getCityList and returns the province, city and area the wheels stop on. */
    @Test
    public void areaPickerReturnsTheChoice() {
        // Clears any city list held from an earlier test, so the picker must load it and hasData
        // turns true only after that load.
        AreaPickHelper.setData(null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] picked = new String[3];
        AreaPickerActivity.start(host, (province, city, area) -> {
            picked[0] = province.name;
            picked[1] = city.name;
            picked[2] = area.name;
        });
        AreaPickerActivity picker = Robolectric.buildActivity(AreaPickerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Backend.await("the city list", AreaPickHelper::hasData);
        ViewGroup wheels = picker.findViewById(R.id.pickerView);
        // Wheels 0, 1 and 2 give the province, the city and the area. The asserted names are those
        // at indices 2, 1 and 2 of the served list.
        turnTo((WheelView) wheels.getChildAt(0), 2);
        turnTo((WheelView) wheels.getChildAt(1), 1);
        turnTo((WheelView) wheels.getChildAt(2), 2);
        // Confirming hands the three current items to the callback and closes the picker.
        picker.findViewById(R.id.ivConfirm).performClick();
        Backend.await("the picker to close", picker::isFinishing);

        assertArrayEquals(new String[]{"广东省", "深圳市", "宝安区"}, picked);
    }

    /** The date dialog hands back the date it was opened with when "完成" is tapped. */
    @Test
    public void dateDialogReturnsTheDateSet() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before show, so the dialog is inflated with the app theme.
        host.setTheme(R.style.AppTheme);
        Calendar date = Calendar.getInstance();
        // set leaves the time of day as it was; only the date fields are checked.
        date.set(1998, Calendar.MAY, 17);
        Calendar[] picked = new Calendar[1];
        new ChooseDateDialog.Builder(host)
                .setMode(ChooseDateDialog.MODE_DATE)
                .setDate(date)
                .setCallback((dialog, calendar, format) -> {
                    picked[0] = calendar;
                    dialog.dismiss();
                })
                .show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping done without turning any wheel must hand back the date the dialog was given.
        dialog.findViewById(R.id.txtComplete).performClick();

        assertEquals(1998, picked[0].get(Calendar.YEAR));
        assertEquals(Calendar.MAY, picked[0].get(Calendar.MONTH));
        assertEquals(17, picked[0].get(Calendar.DAY_OF_MONTH));
        assertTrue(!dialog.isShowing());
    }

    /**
     * The update check that MainActivity runs (MainPresenter.checkUpdate) shows the prompt for a
     * newer version and not for the app's own. MainActivity itself can't be idled here: its tab
     * bar's colour transition posts its next step until the clock, which a paused looper holds,
     * has moved on.
     */
    @Test
    public void updatePromptShowsForANewerVersionAndNotForTheSame() {
        // The served config is edited in place and restored in finally, so other tests see the
        // original version.
        JsonObject version = server.config.getAsJsonArray("appVersions").get(0).getAsJsonObject();
        String served = version.get("version").getAsString();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            BaseViewImpl base = BaseViewImpl.create(host);
            MainPresenter presenter = new MainPresenter();
            // Methods declared on MainView itself return null and do nothing. Inherited methods go
            // to the real BaseViewImpl on the host.
            presenter.attach((HomeContract.MainView) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{HomeContract.MainView.class},
                    (proxy, method, args) -> method.getDeclaringClass() == HomeContract.MainView.class ? null : method.invoke(base, args)));

            version.addProperty("version", "1.0.10");
            presenter.checkUpdate();
            Intent[] prompt = new Intent[1];
            // Each poll drains the started-intent queue until it meets the update screen.
            Backend.await("the prompt", () -> (prompt[0] = startedPrompt()) != null);
            UpdateAppActivity shown = Robolectric.buildActivity(UpdateAppActivity.class, prompt[0]).setup().get();
            assertEquals("版本更新", ((TextView) shown.findViewById(R.id.tv_update_title)).getText().toString());
            assertEquals("发现新版本1.0.10, 点击下载按钮立即进行更新",
                    ((TextView) shown.findViewById(R.id.tv_update_content)).getText().toString());

            version.addProperty("version", "1.0.0");
            presenter.checkUpdate();
            // No prompt should come, so the test allows 1.5 s of wall time for the answer and then
            // checks that nothing was started.
            long answered = System.currentTimeMillis() + 1500;
            Backend.await("the answer", () -> System.currentTimeMillis() > answered);
            assertEquals(null, startedPrompt());
        } finally {
            version.addProperty("version", served);
        }
    }

    /**
     * Discards every started screen of another class. Returns null once the queue is empty.
     */
    private static Intent startedPrompt() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (UpdateAppActivity.class.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    /** Taps the item of the wheel at the given index, then lets the wheel settle on it. */
    private static void turnTo(WheelView wheel, int index) {
        // Assumes the wheel shows seven rows, so a tap that many rows above or below the centre
        // selects that row. Example: height 700 with current item 0 and index 2 gives y = 350 + 2
        // × 100 = 550.
        float itemHeight = wheel.getHeight() / 7f;
        float y = wheel.getHeight() / 2f + (index - wheel.getCurrentItem()) * itemHeight;
        // Down and up with the same time and place count as a tap, not a drag.
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        // Each round moves the main looper 20 ms and lets the scroller advance. After 50 rounds,
        // one second, it gives up and leaves the wrong item for the final assert to report.
        for (int i = 0; i < 50 && wheel.getCurrentItem() != index; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            wheel.computeScroll();
        }
    }

}
