/*
 * Runs the student ID certification step: the user picks and compresses one picture for each of
 * two card sides, sees a preview, and the picture is uploaded to storage. Each successful upload
 * stores the returned key both in this activity and in CertifyDataStore's shared static fields,
 * and a failure clears both. The next button moves on to UploadCertifyImgActivity only once both
 * keys are non-empty. Uploads finish asynchronously, so a tap before they succeed shows the prompt
 * for the missing side.
 */
package com.lorvoro.social.ui.account.certify;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lorvoro.social.R;
import com.lorvoro.social.tools.FastClickDetector;
import com.lorvoro.social.tools.QiNiuStorageHelper;
import com.lorvoro.social.tools.media.PicChooser;
import com.lorvoro.social.widgets.EmptyChecker;

import java.io.File;
import java.util.List;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.tools.LogHelper;
import org.torletor.core.widgets.dialog.LoadingDialog;

public class CertificationCardActivity extends BaseActivity{
  @BindView(R.id.ivUploadCertificationCard)
  ImageView ivUploadCertificationCard;

  @BindView(R.id.ivUploadCardDetail)
  ImageView ivUploadCardDetail;

  @BindView(R.id.btNextStep)
  TextView btNextStep;
  /* 学生证封面 */
  private String coverSideKey;
  /* 学生证个人信息 */
  private String infoSideKey;

  /**
   * Created in init and shown only around compression; it is dismissed before the upload starts.
   */
  LoadingDialog loadingDialog;
  QiNiuStorageHelper storageHelper;

  @Override protected void init() {
    loadingDialog = new LoadingDialog.Builder(this).build();
    storageHelper = QiNiuStorageHelper.with(this);
  }

  @Override protected void initData() {

  }

  @Override protected int setContentLayoutRes() {
    return R.layout.activity_certification_card;
  }

  @Override protected void initView() {
    // Selection is limited to one picture; the callback expects at least one file, previews only
    // the first and passes the whole list to the upload.
    ivUploadCertificationCard.setOnClickListener(
        view -> PicChooser.selectWithCompress(this, 1, new PicChooser.CompressCallback() {
      @Override public void beforeCompress() {
        loadingDialog.show();
      }

      @Override public void error() {
        loadingDialog.dismiss();
      }

      @Override public void result(List<File> outputList) {
        loadingDialog.dismiss();
        // Glide is given the application context, so the load is not tied to this activity's
        // lifecycle.
        Glide.with(CertificationCardActivity.this.getApplicationContext())
            .load(outputList.get(0))
            .into(ivUploadCertificationCard);
        // 上传封面
        uploadCoverPic(outputList);
      }
    }));

    ivUploadCardDetail.setOnClickListener(
        view -> PicChooser.selectWithCompress(this, 1, new PicChooser.CompressCallback() {
          @Override public void beforeCompress() {
            loadingDialog.show();
          }

          @Override public void error() {
            loadingDialog.dismiss();
          }

          @Override public void result(List<File> outputList) {
            loadingDialog.dismiss();
            Glide.with(CertificationCardActivity.this.getApplicationContext())
                .load(outputList.get(0))
                .into(ivUploadCardDetail);
            // 上传个人信息
           uploadCardDetailPic(outputList);
          }
        }));
    // The next button's listener is installed through FastClickDetector.detect rather than being
    // set directly.
    FastClickDetector.detect(() -> btNextStep.setOnClickListener(view -> next()));
  }

  // 上传封面
  final void uploadCoverPic(List<File> files) {
    storageHelper.uploadFile(files, new QiNiuStorageHelper.UploadCallback() {

      // The key is set only on success. A failed re-upload clears the key from the earlier picture.
      @Override public void onSuccess(List<String> keys) {
        /* 学生证封面 */
        coverSideKey = keys.get(0);
        // 保存数据
        CertifyDataStore.studentIdcardCover = coverSideKey;
      }

      @Override public void onFailed(String msg) {
        // A failure clears the key and is logged; the user learns of it when next() reports the key as empty.
        coverSideKey = null;
        CertifyDataStore.studentIdcardCover = null;
        LogHelper.e(msg);
      }
    });
  }

  // 上传学生证个人信息
  final void uploadCardDetailPic(List<File> files) {
    storageHelper.uploadFile(files, new QiNiuStorageHelper.UploadCallback() {

      // Only the first key is kept, matching the single picture selected.
      @Override public void onSuccess(List<String> keys) {
        /* 学生证个人信息 */
        infoSideKey = keys.get(0);
        // 保存数据
        CertifyDataStore.studentIdcardPic = infoSideKey;
      }

      @Override public void onFailed(String msg) {
        infoSideKey = null;
        CertifyDataStore.studentIdcardPic = null;
        LogHelper.e(msg);
      }
    });
  }

  private void next() {
    // The cover is checked before the detail side, so when both are missing only the cover prompt
    // is shown.
    if (EmptyChecker.isEmpty(coverSideKey, "请上传您的学生证封面照片")) {
      return;
    }
    if (EmptyChecker.isEmpty(infoSideKey, "请上传您的学生证详情照片")) {
      return;
    }
    forward();
  }

  private void forward() {
    // This screen is not finished, so going back returns here with its keys still set.
    UploadCertifyImgActivity.start(this);
  }
  /**
   * 跳转到学生证认证界面
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, CertificationCardActivity.class);
    context.startActivity(intent);
  }
}
