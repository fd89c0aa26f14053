/*
 * Collects three photos in a fixed three-slot grid, uploads them, and stores their URLs for the
 * later audit request. The files list is shared with UploadCertifyImgAdapter: the adapter draws
 * one slot per file followed by add slots. Its callbacks bring the user here to pick a compressed
 * image that either replaces the tapped slot or is appended to the list. After a successful
 * upload, the URLs go to CertifyDataStore.photos as one comma-joined string and
 * FaceRecognitionActivity opens; an upload failure is only logged.
 */
package com.lorvoro.social.ui.account.certify;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.QiNiuStorageHelper;
import com.lorvoro.social.tools.media.PicChooser;
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration;
import com.lorvoro.social.ui.account.components.contract.AccountContract;
import com.lorvoro.social.ui.account.components.presenter.UploadCertifyPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.base.NoScrollGridLayoutManager;
import org.torletor.core.base.mvp.BaseMvpActivity;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.DimensionHelper;
import org.torletor.core.tools.LogHelper;
import org.torletor.core.tools.ToastHelper;

public class UploadCertifyImgActivity extends BaseMvpActivity<AccountContract.UploadCertifyImgView, UploadCertifyPresenter>
        implements AccountContract.UploadCertifyImgView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    QiNiuStorageHelper qiNiuStorageHelper;
    private UploadCertifyImgAdapter adapter;
    /**
     * The same list object the adapter reads. It is changed only in choosePic, and each change is
     * followed by a notify call so the grid matches the list.
     */
    private List<File> files;

    public static void start(Context context) {
        Intent intent = new Intent(context, UploadCertifyImgActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_upload_certify_img;
    }

    @Override
    protected void init() {
        super.init();
        qiNiuStorageHelper = QiNiuStorageHelper.with(this);
    }

    @Override
    protected UploadCertifyPresenter createPresenter() {
        return new UploadCertifyPresenter();
    }

    @Override
    protected void initView() {
        files = new ArrayList<>();
        // file -> file hands the File itself to Glide as the load source.
        adapter = new UploadCertifyImgAdapter(this, files, file -> file);
        recyclerView.setAdapter(adapter);
        // The callback is set after setAdapter, which works because the adapter reads it only when
        // a slot is tapped.
        adapter.setCallback(new UploadCertifyImgAdapter.AddCertifyPicCallback() {
            @Override
            public void addCertifyPic(ViewHolder viewHolder) {
                choosePic(viewHolder, false);
            }

            @Override
            public void replaceCertifyPic(ViewHolder viewHolder) {
                choosePic(viewHolder, true);
            }
        });
        recyclerView.setLayoutManager(new NoScrollGridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DimensionHelper.dip2px(14), false));
    }

    /**
     * replace chooses between overwriting the tapped slot and appending a new file. Only one
     * picture is requested, so only files.get(0) is used.
     */
    private void choosePic(ViewHolder viewHolder, boolean replace) {
        PicChooser.selectWithCompress(this, 1, new PicChooser.SimpleCompressCallback(this) {
            @Override
            public void result(List<File> files) {
                super.result(files);
                File file = files.get(0);
                if (replace) {
                    // The position is read when the result arrives, so it reflects where the
                    // holder sits at that moment.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    UploadCertifyImgActivity.this.files.set(adapterPosition, file);
                    adapter.notifyItemChanged(adapterPosition);
                    return;
                }
                UploadCertifyImgActivity.this.files.add(file);
                // A full refresh rebinds every slot, so the slot that was an add button is redrawn
                // as a picture.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.btNextStep)
    void btNextStep() {
        if (files==null){
            ToastHelper.show("请上传图片");
            return;
        }
        // The grid holds three slots, so fewer than three files means at least one add slot is
        // still empty.
        if (files.size()<3){
            ToastHelper.show("请上传三张照片");
            return;
        }
        qiNiuStorageHelper.uploadFile(files, new QiNiuStorageHelper.UploadCallback() {
            @Override
            public void onSuccess(List<String> urls) {
                // The URLs are joined with commas, so [a, b, c] becomes "a,b,c"; submitAudit later
                // sends this string as photos.
                CertifyDataStore.photos = ArrayUtils.toString(urls,",",s -> s);
                forward();
            }

            @Override
            public void onFailed(String msg) {
                LogHelper.e(msg);
            }
        });

    }

    /**
     * Opens the video step and finishes, so returning from it does not land back on this screen.
     */
    private void forward() {
        FaceRecognitionActivity.start(getContext());
        finish();
    }

    @Override
    protected void initData() {

    }

    /**
     * Left empty and without a super call, so the back key does nothing here.
     */
    @Override
    public void onBackPressed() {
    }
}
