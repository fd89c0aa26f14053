/*
 * Hosts the friend-circle screen: it puts a browse-all feed fragment into the container and lets
 * the user open notifications or publish a post. Publishing begins with an action sheet. The photo
 * branch picks and compresses up to nine images. The video branch first extracts a cover frame,
 * then compresses the video, and passes both files on. Both branches end in upload, which sends
 * the files through the storage helper created in init, so init must run before any publish
 * action, and reports failures as a toast.
 */
package com.lorvoro.social.ui.circle;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.QiNiuStorageHelper;
import com.lorvoro.social.tools.media.PicChooser;
import com.lorvoro.social.tools.media.VideoChooser;
import com.lorvoro.social.tools.media.VideoCompressor;
import com.lorvoro.social.ui.circle.components.FriendCircleContract;
import com.lorvoro.social.ui.circle.components.FriendCirclePresenter;
import com.lorvoro.social.ui.home.home3.widgets.ActionSheetDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.torletor.core.base.mvp.BaseMvpActivity;
import org.torletor.core.tools.AndroidMediaUtils;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.ToastHelper;

public class FriendCircleActivity extends BaseMvpActivity<FriendCircleContract.FriendCircleView, FriendCirclePresenter> implements FriendCircleContract.FriendCircleView {

    /**
     * Launches this screen from any context; no extras are passed, so the feed always opens on the
     * browse-all fragment.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FriendCircleActivity.class));
    }

    private QiNiuStorageHelper storageHelper;

    @Override
    protected FriendCirclePresenter createPresenter() {
        return new FriendCirclePresenter();
    }

    @Override
    protected void init() {
        super.init();

        // Created once per activity and shared by every upload call; upload dereferences it, so it
        // must be set before any click can publish.
        storageHelper = QiNiuStorageHelper.with(this);
    }

    @Override
    protected void initView() {
        // R.id.flContainer must exist in activity_friend_circle; replace swaps out whatever
        // fragment occupies it.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flContainer, FriendCircleFragment.browseAll())
                .commit();
    }

    @OnClick(R.id.flNotification)
    void flNotification() {
        FriendCircleNotificationActivity.start(this);
    }

    @OnClick(R.id.ivPublishFriendCircle)
    void ivPublishFriendCircle() {
        // The item mapper o -> o shows each string as its own label; the item position, not the
        // text, decides the branch below.
        new ActionSheetDialog.Builder<String>(this)
                .setItems(Arrays.asList("上传照片", "上传视频"), o -> o)
                .setShowCancel(true)
                .setOnItemClickListener((dialog, position, item) -> {
                    // The sheet is dismissed before the chooser starts, so it is not left open
                    // behind the picker.
                    dialog.dismiss();

                    // Position 0 is the photo entry; any other position, which here can only be 1,
                    // takes the video path.
                    if (position == 0) {
                        // 选择照片
                        PicChooser.selectWithCompress(this, 9, new PicChooser.SimpleCompressCallback(this) {
                            @Override
                            public void result(List<File> files) {
                                super.result(files);

                                upload(files, false);
                            }
                        });
                    } else {
                        // 选择视频
                        VideoChooser.chooseVideo(this, file -> {
                            // 封面图
                            File thumbnail = AndroidMediaUtils.createThumbnail(file);
                            // A null cover means the chosen video could not be read, so the flow
                            // stops here and never compresses or uploads.
                            if (thumbnail == null) {
                                ToastHelper.show("解析视频失败");
                                return;
                            }

                            // 压缩视频
                            VideoCompressor.compress(file, new VideoCompressor.SimpleCallback(this) {
                                @Override
                                public void result(File compressedFile) {
                                    super.result(compressedFile);

                                    // The list order is cover first, then compressed video, which
                                    // is the order the storage helper receives the files in.
                                    upload(ArrayUtils.arrayListOf(thumbnail, compressedFile), true);
                                }
                            });
                        });
                    }
                })
                .show();
    }

    /**
     * Hands every file to the storage helper in one batch, and nothing else in this class touches
     * the storage helper.
     */
    final void upload(List<File> files, boolean video) {
        storageHelper.uploadFile(files, new QiNiuStorageHelper.UploadCallback() {
            @Override
            public void onSuccess(List<String> keys) {
            }
            @Override
            public void onFailed(String message) {
                // The helper's failure message is shown directly to the user.
                ToastHelper.show(message);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int setContentLayoutRes() {
        // This layout must also contain flNotification and ivPublishFriendCircle, because the view
        // binding looks them up as required views.
        return R.layout.activity_friend_circle;
    }


}
