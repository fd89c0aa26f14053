package com.lorvoro.social.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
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
import com.lorvoro.social.R;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.tools.area.AreaPickHelper;
import com.lorvoro.social.tools.components.AreaPickerActivity;
import com.lorvoro.social.tools.components.BrowseImageActivity;
import com.lorvoro.social.tools.components.CropPhotoActivity;
import com.lorvoro.social.tools.media.PicChooser;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * The media tools: the image viewer, the crop screen, the photo pick, the area picker and the
 * date dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaToolsTest {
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
            String key = "viewer-" + i + ".png";
            server.media.files.put(key, png(40 + i, 30));
            urls.add(server.url() + "file/" + key);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BrowseImageActivity.start(host, urls, 0);
        BrowseImageActivity viewer = Robolectric.buildActivity(BrowseImageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView page = viewer.findViewById(R.id.tvPage);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals("1/3", page.getText().toString());

        pager.setCurrentItem(1);
        assertEquals("2/3", page.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", page.getText().toString());

        viewer.findViewById(R.id.tvSavePic).performClick();
        assertEquals("图片未加载完成", ShadowToast.getTextOfLatestToast());

        Backend.await("the images", () -> {
            for (Fragment shown : viewer.getSupportFragmentManager().getFragments()) {
                if (shown.requireView().findViewById(R.id.loadingView).getVisibility() != View.GONE) return false;
            }
            return true;
        });
        viewer.findViewById(R.id.tvSavePic).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片已保存到"));
        File saved = new File(toast.substring("图片已保存到".length()));
        assertTrue(saved.length() > 0);
    }

    /** The crop screen returns a JPEG of the asked ratio, through the result and the callback. */
    @Test
    public void cropReturnsAFileOfTheAskedRatio() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png(400, 300));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CropPhotoActivity.start(host, Uri.fromFile(photo), -1, -1, 1, 1);
        File[] fromCallback = new File[1];
        CropPhotoActivity.cropResultCallback = file -> fromCallback[0] = file;
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, intent).setup().get();

        long loaded = System.currentTimeMillis() + 500;
        Backend.await("the picture to load", () -> System.currentTimeMillis() > loaded);
        findByText(crop.findViewById(R.id.titleBar), "完成").performClick();
        Backend.await("the crop to finish", crop::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        File file = (File) shadowOf(crop).getResultIntent().getSerializableExtra("file");
        assertEquals(file, fromCallback[0]);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        assertEquals(300, bounds.outWidth);
        assertEquals(300, bounds.outHeight);
    }

    /** A photo picked from the gallery through the "拍照 / 从相册选择" menu comes back compressed. */
    @Test
    public void pickedPhotoComesBackCompressed() throws Exception {
        File photo = File.createTempFile("gallery", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png(1400, 1050));
        }
        ShadowContentResolver.registerProviderInternal("media", new Gallery(photo));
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
        Backend.await("the menu", () -> ShadowDialog.getLatestDialog() != null);
        clickable(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择")).performClick();
        Backend.await("the album", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog album = (AlertDialog) ShadowDialog.getLatestDialog();
        GridView grid = (GridView) findByClass(album.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        album.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await("the compressed photo", () -> !compressed.isEmpty());

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressed.get(0).getPath(), bounds);
        assertEquals(700, bounds.outWidth);
        assertEquals(525, bounds.outHeight);
    }

    /** The area picker loads getCityList and returns the province, city and area the wheels stop on. */
    @Test
    public void areaPickerReturnsTheChoice() {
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
        turnTo((WheelView) wheels.getChildAt(0), 2);
        turnTo((WheelView) wheels.getChildAt(1), 1);
        turnTo((WheelView) wheels.getChildAt(2), 2);
        picker.findViewById(R.id.ivConfirm).performClick();
        Backend.await("the picker to close", picker::isFinishing);

        assertArrayEquals(new String[]{"广东省", "深圳市", "宝安区"}, picked);
    }

    /** The date dialog hands back the date it was opened with when "完成" is tapped. */
    @Test
    public void dateDialogReturnsTheDateSet() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        Calendar date = Calendar.getInstance();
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
        dialog.findViewById(R.id.txtComplete).performClick();

        assertEquals(1998, picked[0].get(Calendar.YEAR));
        assertEquals(Calendar.MAY, picked[0].get(Calendar.MONTH));
        assertEquals(17, picked[0].get(Calendar.DAY_OF_MONTH));
        assertTrue(!dialog.isShowing());
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the item of the wheel at the given index, then lets the wheel settle on it. */
    private static void turnTo(WheelView wheel, int index) {
        float itemHeight = wheel.getHeight() / 7f;
        float y = wheel.getHeight() / 2f + (index - wheel.getCurrentItem()) * itemHeight;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        for (int i = 0; i < 50 && wheel.getCurrentItem() != index; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            wheel.computeScroll();
        }
    }

    private static View clickable(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        return view;
    }

    private static View findByClass(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByClass(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The device's gallery: one image row per file. */
    private static class Gallery extends ContentProvider {
        private final File[] photos;

        Gallery(File... photos) {
            this.photos = photos;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
            for (int i = 0; i < photos.length; i++) cursor.addRow(new Object[]{i + 1, photos[i].getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 120));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
