/*
 * Portrait camera screen built on JCameraView that records a video or captures a photo and hands
 * back the result. start requests storage, camera and audio permissions, and only once they are
 * granted does it store the caller's VideoChooser callback in a static field and open the screen.
 * A recorded video goes to that callback as a File. A captured photo is saved and its path is
 * returned through setResult, and a camera error also sets a result code before closing. The
 * camera follows onResume and onPause, and the static callback is cleared when the activity
 * finishes.
 */
package com.lorvoro.social.tools.components;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import butterknife.BindView;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.DeviceUtil;
import com.cjt2325.cameralibrary.util.FileUtil;
import com.lorvoro.social.R;
import com.lorvoro.social.tools.media.VideoChooser;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.tools.ToastHelper;

public class CameraVideoActivity extends BaseActivity {
    @BindView(R.id.jcameraview)
    JCameraView jCameraView;

    @Override
    protected void init() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     * Static so the callback survives the hand-off through startActivity; a later start overwrites
     * it.
     */
    private static VideoChooser.VideoCallback videoCallback;

    public static void start(Context context, VideoChooser.VideoCallback callback) {
        AndPermission.with( context)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE
                        ,Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ,Manifest.permission.CAMERA
                        ,Manifest.permission.RECORD_AUDIO)
                .onGranted(permissions ->{

                    // Set only inside the grant branch, so a refused request opens nothing and
                    // leaves any earlier callback unchanged.
                    videoCallback=callback;
                    context.startActivity(new Intent(context,CameraVideoActivity.class));
                }).start();
    }

    @Override
    protected void initView() {
        // Videos are saved under a JCamera folder at the root of external storage.
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");
        jCameraView.setFeatures(258);
        jCameraView.setTip("长按录制视频");

        jCameraView.setMediaQuality(1600000);
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                Log.i("CJT", "camera error");
                Intent intent = new Intent();
                setResult(103, intent);
                finish();
            }

            @Override
            public void AudioPermissionError() {
                ToastHelper.show("给点录音权限可以?");
            }
        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                String path = FileUtil.saveBitmap("JCamera", bitmap);
                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(101, intent);
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // The recorded file is handed over only if a callback is set; the screen closes
                // either way.
                if(videoCallback!=null){
                    videoCallback.onGetVideo(new File(url));
                }
                finish();
            }
        });

        //左边按钮点击事件
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        //右边按钮点击事件
        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                ToastHelper.show("Right");
            }
        });

        Log.i("CJT", DeviceUtil.getDeviceModel());

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_camera_video;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is reapplied each time the window regains focus.
        if (hasFocus) {
            requestImmersiveMode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        jCameraView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
        // Cleared only when finishing, so a temporary pause keeps the callback for the recording
        // result.
        if(isFinishing()){
            videoCallback=null;
        }
    }
}
