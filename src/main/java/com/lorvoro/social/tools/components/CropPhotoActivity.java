/*
 * Loads an image URI into a crop view and crops it when the title bar's right button is pressed.
 * The result is compressed to JPEG in a cache file and returned both as the activity result extra
 * "file" and through the static cropResultCallback. Size and ratio extras default to -1, and
 * non-positive values turn off the fixed aspect ratio and the requested output size. A loading
 * dialog stays up from crop until the save task succeeds or fails.
 */
package com.lorvoro.social.tools.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import butterknife.BindView;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.media.PicChooser;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.tools.TaskHelper;
import org.torletor.core.tools.ToastHelper;
import org.torletor.core.tools.cache.ImageCompressor;
import org.torletor.core.widgets.dialog.LoadingDialog;
import org.torletor.core.widgets.titlebar.DefaultButtonHandler;
import org.torletor.core.widgets.titlebar.TitleBar;

public class CropPhotoActivity extends BaseActivity implements CropImageView.OnCropImageCompleteListener {
    @BindView(R.id.titleBar) TitleBar titleBar;
    @BindView(R.id.cropImageView) CropImageView cropImageView;
    private LoadingDialog loadingDialog;
    private File cacheFile;
    private Uri uri;
    private int reqWidth;
    private int reqHeight;
    private int ratioX;
    private int ratioY;
    /**
     * Callers compare this code in onActivityResult to pick up the cropped file.
     */
    public static final int REQ_CROP_PHOTO=10021;
    /**
     * Static and public, so it is set from outside this class; onDestroy clears it.
     */
    public static PicChooser.CropResultCallback cropResultCallback;

    public static void start(Activity activity, Uri uri, int reqWidth, int reqHeight, int ratioX, int ratioY){
        Intent intent=new Intent(activity,CropPhotoActivity.class);
        intent.putExtra("photo",uri);
        intent.putExtra("reqWidth",reqWidth);
        intent.putExtra("reqHeight",reqHeight);
        intent.putExtra("ratioX",ratioX);
        intent.putExtra("ratioY",ratioY);
        activity.startActivityForResult(intent,REQ_CROP_PHOTO);
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_crop_photo;
    }

    @Override
    protected void init() {
        uri=getIntent().getParcelableExtra("photo");
        // Missing extras read as -1, which the checks below treat as not requested.
        reqWidth=getIntent().getIntExtra("reqWidth",-1);
        reqHeight=getIntent().getIntExtra("reqHeight",-1);
        ratioX=getIntent().getIntExtra("ratioX",-1);
        ratioY=getIntent().getIntExtra("ratioY",-1);
    }

    @Override
    protected void initView() {
        cropImageView.setOnCropImageCompleteListener(this);
        titleBar.setButtonHandler(new DefaultButtonHandler(this){
            @Override
            public void onRightClick(View view) {
                crop();
            }
        });
    }

    @Override
    protected void initData() {
        // One cache file per screen; each successful crop writes to this same file.
        cacheFile= ImageCompressor.generateCacheFile();
        loadingDialog=new LoadingDialog.Builder(this).build();
        cropImageView.setImageUriAsync(uri);
        // Both values must be positive: 1 and 1 give a square frame, while -1 in either leaves the
        // crop frame free.
        if(ratioX>0&&ratioY>0) {
            cropImageView.setAspectRatio(ratioX, ratioY);
        }
    }

    private void crop() {
        loadingDialog.show();
        // Both values must be positive to ask for a cropped image of that size; otherwise the
        // plain call is used.
        if(reqWidth>0&&reqHeight>0) {
            cropImageView.getCroppedImageAsync(reqWidth, reqHeight);
        }
        else{
            cropImageView.getCroppedImageAsync();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cropResultCallback=null;
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // The cropped bitmap is passed to the task as its input, and onExecute saves it.
        TaskHelper.execute(new TaskHelper.Task<Bitmap, File>() {
            @Override
            public File onExecute(Bitmap bitmap) throws Exception {
                // JPEG at quality 80, written over the cache file.
                bitmap.compress(Bitmap.CompressFormat.JPEG,80,new FileOutputStream(cacheFile));
                return cacheFile;
            }

            @Override
            public void onPostResult(File file) {
                loadingDialog.dismiss();
                Intent intent=new Intent();
                // File is Serializable, so it can travel as an intent extra.
                intent.putExtra("file",cacheFile);
                setResult(RESULT_OK,intent);
                if(cropResultCallback != null){
                    cropResultCallback.onCropResult(cacheFile);
                }
                finish();
            }

            @Override
            public void onError(Exception e) {
                // On failure the activity stays open, so the user can press crop again.
                loadingDialog.dismiss();
                ToastHelper.show("裁剪出错"+e);
            }
        }, result.getBitmap());
    }
}
