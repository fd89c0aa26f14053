/*
 * Plain stand-in for the cjt2325 camera library's JCameraView (the library is not served). A
 * camera is a device, and there is none here: the view shows a dark preview area, the tip, a
 * shutter button and a back button. A long press on the shutter records (when the features allow
 * it): it makes a new, empty video file in the save folder and reports it with recordSuccess. A
 * tap takes a picture (when allowed) and reports a blank frame with captureSuccess. A file that
 * can't be made is reported through the ErrorListener.
 */
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.IOException;

public class JCameraView extends FrameLayout {
    private static final int ONLY_CAPTURE = 257, ONLY_RECORDER = 258, BOTH = 259;

    private final TextView tip;
    private String saveVideoPath;
    private int features = BOTH;
    private ErrorListener errorListener;
    private JCameraListener cameraListener;
    private ClickListener leftClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(0xFF202020);

        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tipParams.bottomMargin = (int) (120 * dp);
        addView(tip, tipParams);

        TextView shutter = new TextView(context);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(0xFFEEEEEE);
        round.setStroke((int) (6 * dp), 0xFFAAAAAA);
        shutter.setBackground(round);
        shutter.setOnClickListener(v -> {
            if (features != ONLY_RECORDER && cameraListener != null) cameraListener.captureSuccess(frame());
        });
        // The whole recording happens at the press here; the library records while the button is
        // held and reports on release.
        shutter.setOnLongClickListener(v -> {
            if (features == ONLY_CAPTURE) return false;
            record();
            return true;
        });
        LayoutParams shutterParams = new LayoutParams((int) (72 * dp), (int) (72 * dp), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        shutterParams.bottomMargin = (int) (36 * dp);
        addView(shutter, shutterParams);

        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(v -> {
            if (leftClickListener != null) leftClickListener.onClick();
        });
        LayoutParams backParams = new LayoutParams((int) (72 * dp), (int) (72 * dp), Gravity.BOTTOM | Gravity.START);
        backParams.bottomMargin = (int) (36 * dp);
        backParams.leftMargin = (int) (36 * dp);
        addView(back, backParams);
    }

    private Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    private void record() {
        File folder = new File(saveVideoPath == null ? getContext().getCacheDir().getPath() : saveVideoPath);
        File file = new File(folder, "video_" + System.currentTimeMillis() + ".mp4");
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("can't make " + folder);
            if (!file.exists() && !file.createNewFile()) throw new IOException("can't make " + file);
        } catch (IOException e) {
            // Only onError is reached here and AudioPermissionError never is, while the library
            // calls it when recording can't get the microphone.
            if (errorListener != null) errorListener.onError();
            return;
        }
        if (cameraListener != null) cameraListener.recordSuccess(file.getPath(), frame());
    }

    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    /** 257: pictures only, 258: videos only, 259: both. */
    public void setFeatures(int features) {
        this.features = features;
    }

    public void setTip(String text) {
        tip.setText(text);
    }

    /** The encoder's bit rate; nothing is encoded here. */
    public void setMediaQuality(int quality) {
    }

    public void setErrorLisenter(ErrorListener listener) {
        errorListener = listener;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        cameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    /** No right button is shown: the tree gives it no icon. */
    public void setRightClickListener(ClickListener listener) {
    }

    /** Would open the camera preview; there is no camera. */
    public void onResume() {
    }

    /** Would close the camera preview. */
    public void onPause() {
    }
}
