/*
 * Final step of the certification flow. It shows a four-digit code, lets the user record a video
 * through CameraVideoActivity, uploads the video with QiNiuStorageHelper, then posts the photos,
 * video and card fields held in CertifyDataStore together with the code as one audit request. init
 * creates the helpers and the code before initView displays it, so the code on screen is the same
 * string later sent as videoNumber. A successful response opens CheckStateActivity in the
 * reviewing state and closes this screen. An upload or server failure only shows a toast and
 * leaves the user here to try again.
 */
package com.lorvoro.social.ui.account.certify;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lorvoro.social.R;
import com.lorvoro.social.network.NetPresenterProxy;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.QiNiuStorageHelper;
import com.lorvoro.social.tools.components.CameraVideoActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.ToastHelper;

public class FaceRecognitionActivity extends BaseActivity {
    /**
     * Created once per activity instance in init, then shown in tvCode and sent unchanged as
     * videoNumber.
     */
    private String code;

    QiNiuStorageHelper qiNiuStorageHelper;
    NetPresenterProxy proxy;

    @BindView(R.id.ivVideoShot)
    ImageView ivVideoShot;
    @BindView(R.id.tvCode)
    TextView tvCode;


    public static void start(Context context) {
        Intent intent = new Intent(context, FaceRecognitionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_face_recognition;
    }

    @Override
    protected void init() {
        qiNiuStorageHelper = QiNiuStorageHelper.with(this);
        proxy = NetPresenterProxy.inject(this);
        code = generateCodes();
    }

    /**
     * Each digit comes from Math.random() * 10, which lies in [0,10), so the cast gives 0..9: for
     * example 0.73 * 10 = 7.3 gives 7. Digits are appended as text, so leading zeros survive and
     * "0042" is a possible code.
     */
    private String generateCodes() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            int j = (int) (Math.random() * 10);
            sb.append(j);
        }
        return sb.toString();
    }

    @Override
    protected void initView() {
        tvCode.setText(code);
    }

    @OnClick(R.id.ivVideoShot)
    void ivVideoShot() {
        // The callback receives the recorded file, and storing it is what lets btNextStep go
        // ahead. Clearing the tint lets the Glide thumbnail show in its own colours.
        CameraVideoActivity.start(this, file -> {
            videoFile = file;
            videoFilePath = file.getPath();
            ivVideoShot.setImageTintList(null);
            Glide.with(this).load(file).into(ivVideoShot);
        });
    }

    /**
     * Set only by the recording callback, so it stays null until a video exists; btNextStep checks
     * this before uploading.
     */
    private File videoFile;
    private String videoFilePath;

    @OnClick(R.id.btNextStep)
    void btNextStep() {
        // Without a recording nothing is uploaded; the user gets a toast and stays on this screen.
        if (videoFile == null) {
            ToastHelper.show("请录制视频");
            return;
        }
        qiNiuStorageHelper.uploadFile(ArrayUtils.arrayListOf(videoFile), new QiNiuStorageHelper.UploadCallback() {
            @Override
            public void onSuccess(List<String> urls) {
                // Only one file was uploaded, so the first URL is the video. It must be stored
                // before submitAudit reads it.
                CertifyDataStore.video =  urls.get(0);
                submitAudit();
            }

            @Override
            public void onFailed(String msg) {
                ToastHelper.show("上传失败");
            }
        });
    }

    /**
     * Reads CertifyDataStore at call time, so photos must already hold the comma-joined URLs from
     * UploadCertifyImgActivity, and video the URL stored just above.
     */
    private void submitAudit() {
        JSONReqParams params = JSONReqParams.construct()
                .put("photos",CertifyDataStore.photos)
                .put("video",CertifyDataStore.video)
                .put("studentIdcardCover",CertifyDataStore.studentIdcardCover)
                .put("studentIdcardPic",CertifyDataStore.studentIdcardPic)
                .put("videoNumber",code)
                .put("timestamp",System.currentTimeMillis());
        // The map and the encrypted JSON string come from the same builder, so both carry the same
        // values, including one timestamp.
        HashMap<String,Object> hashMap = params.getMap();
        String json = params.getEncryptedJSONString();
        proxy.showLoading();
        proxy.addTask(RetrofitUtil.service().submitAudit(json,hashMap),(String res) -> {
            proxy.hideLoading();
            // Loading is hidden before parsing, so the spinner closes on success and on failure
            // alike.
            StringRespond stringRespond = StringRespond.parse(res,proxy);
            if (stringRespond.isOK()){
                forward();
                return;
            }
            ToastHelper.show(stringRespond.msg);
        });
    }

    private void forward(){
        CheckStateActivity.start(this,CheckStateActivity.STATUS_REVIEWING);
        finish();
    }

    @Override
    protected void initData() {

    }

    /**
     * Left empty and without a super call, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
