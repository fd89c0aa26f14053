/*
 * Collects photos, a caption and tags for a photo album post, then hands them to the next screen.
 * Picked images are compressed and uploaded through QiNiuStorageHelper, and the returned keys are
 * appended to fileKeys, which the grid adapter shows. Tags are added either by typing one into
 * EditUserPropertyActivity or by tapping a recommendation supplied by the server. nextStep checks
 * the caption and requires at least six uploaded keys. It then passes keys and tags as
 * comma-joined strings to SettingSubscribeInfoActivity and closes this activity.
 */
package com.lorvoro.social.ui.album;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.tools.QiNiuStorageHelper;
import com.lorvoro.social.tools.components.adapters.ImageWrapperAdapter;
import com.lorvoro.social.tools.media.PicChooser;
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration;
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration;
import com.lorvoro.social.tools.text.edittext.InputLengthFilter;
import com.lorvoro.social.ui.album.adapter.AlbumTagsAdapter;
import com.lorvoro.social.ui.album.components.AlbumContract;
import com.lorvoro.social.ui.album.components.PublishPhotoAlbumPresenter;
import com.lorvoro.social.ui.home.home3.SettingSubscribeInfoActivity;
import com.lorvoro.social.ui.user.EditUserPropertyActivity;
import com.lorvoro.social.widgets.EmptyChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.base.NoScrollGridLayoutManager;
import org.torletor.core.base.mvp.BaseMvpActivity;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.DimensionHelper;
import org.torletor.core.tools.ToastHelper;

public class PublishPhotoAlbumActivity extends BaseMvpActivity<AlbumContract.PublishPhotoAlbumView, PublishPhotoAlbumPresenter>implements AlbumContract.PublishPhotoAlbumView {
    public static void start(Context context) {
        context.startActivity(new Intent(context, PublishPhotoAlbumActivity.class));
    }

    @Override
    protected void init() {
        super.init();
        // upload uses this helper for every batch of picked files.
        qiNiuStorageHelper = QiNiuStorageHelper.with(this);
    }

    QiNiuStorageHelper qiNiuStorageHelper;
    @BindView(R.id.rc)
    RecyclerView recyclerView;
    @BindView(R.id.rvMineTags)
    RecyclerView rvMineTags;
    @BindView(R.id.rvRecommendTags)
    RecyclerView rvRecommendTags;
    @BindView(R.id.etContent)
    EditText etContent;

    @Override
    protected PublishPhotoAlbumPresenter createPresenter() {
        return new PublishPhotoAlbumPresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Limits caption input with a 140 length filter; nextStep checks only that the trimmed
        // text is not empty.
        InputLengthFilter.attach(etContent, 140, null);

        selectPhotos();
        mineTags();
        recommendTags();
    }

    private ImageWrapperAdapter<String> adapter;
    /**
     * Storage keys returned by uploads, kept in the order they arrive; the grid adapter displays
     * this list and nextStep submits it.
     */
    List<String> fileKeys = new ArrayList<>();

    private void selectPhotos() {
        // The adapter maps each stored key to a thumbnail URL through QImageLoader for display.
        adapter = new ImageWrapperAdapter<String>(this, fileKeys, s -> QImageLoader.getThumbnailUrl(s));
        adapter.setOnAddPictureClickListener(() -> {
            // Asks only for the slots left under the 9-photo limit: with 4 keys already uploaded,
            // at most 5 more can be picked. Keys are added only after an upload succeeds, so files
            // still uploading are not counted.
            PicChooser.selectWithCompress(this, 9-fileKeys.size(), new PicChooser.SimpleCompressCallback(this) {
                @Override
                public void result(List<File> file) {
                    super.result(file);
                    upload(file);
                }
            });
        });
        // This limit of 9 matches the 9 used in the picker count above; the placeholder image is
        // the add tile.
        adapter.setMax(9);
        adapter.setPlaceHolder(R.mipmap.ic_add_a_new_pic);
        recyclerView.setAdapter(adapter);
        // Shows photos in four columns with 6 dp gaps between them.
        recyclerView.setLayoutManager(new NoScrollGridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DimensionHelper.dip2px(6f), false));
    }

    final void upload(List<File> file) {
        qiNiuStorageHelper.uploadFile(file, new QiNiuStorageHelper.UploadCallback() {
            @Override
            public void onSuccess(List<String> result) {
                // A successful upload appends all returned keys at once and refreshes the whole
                // grid; a failed one shows the file path in a toast and leaves fileKeys unchanged.
                fileKeys.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String filePath) {
                ToastHelper.show(filePath);
            }
        });
    }

    /**
     * The list object given to AlbumTagsAdapter; nextStep joins this same list when it moves to
     * the next screen.
     */
    List<String> tags = new ArrayList<>();
    private AlbumTagsAdapter tagsAdapter;

    private void mineTags() {
        tagsAdapter = new AlbumTagsAdapter(this, tags);
        rvMineTags.setLayoutManager(new FlexboxLayoutManager(this));
        rvMineTags.setAdapter(tagsAdapter);
        tagsAdapter.setOnAddAlbumTagListener(() -> {
            // Opens a text-entry screen with a button label and a hint; the callback passes the
            // text the user entered to addTag.
            EditUserPropertyActivity.start(PublishPhotoAlbumActivity.this, "添加", null, "请输入标签", result -> {
                tagsAdapter.addTag(result);
            });
        });
    }

    private void recommendTags() {
        // Recommendations are read from ServerConfigData once, when this screen is set up, and
        // reduced to their tagName strings.
        rvRecommendTags.setAdapter(new FastAdapter<String>(this,
                ArrayUtils.listToList(ServerConfigData.getDescribeTags(), data -> data.tagName),
                R.layout.item_album_unselect_tag) {
            @Override
            protected void onBindHolderData(ViewHolder holder, int position, String data) {
                holder.text(R.id.tv, data);
            }

            @Override
            protected void onHolderCreated(ViewHolder holder) {
                holder.itemView.setOnClickListener(v -> {
                    // Reads the position when the tap happens rather than at bind time, so it
                    // matches the adapter's current data.
                    int position = holder.getAdapterPosition();
                    // A tapped recommendation is copied into the selected tags; the recommendation
                    // list itself does not change.
                    tagsAdapter.addTag(getDataList().get(position));
                });
            }
        });
        rvRecommendTags.setLayoutManager(new FlexboxLayoutManager(this));
        rvRecommendTags.addItemDecoration(new LinearSpaceItemDecoration(0, DimensionHelper.dip2px(10f), DimensionHelper.dip2px(5f), false));
    }

    public void nextStep(View view) {
        String content = etContent.getText().toString().trim();
        // EmptyChecker receives the prompt text together with the content; a true result stops
        // here.
        if(EmptyChecker.isEmpty(content,"请输入精选写真内容")){
            return;
        }
        // Fewer than 6 keys blocks this step: with 5 keys the toast shows and nothing starts, so a
        // post carries between 6 and 9 photos.
        if(fileKeys.size()<6){
            ToastHelper.show("请上传不少于6张的图片");
            return;
        }
        // For example, keys ["k1","k2"] and tags ["a"] are passed on as "k1,k2" and "a"; finish
        // then removes this screen, so going back skips it.
        SettingSubscribeInfoActivity.start(this,ArrayUtils.toString(fileKeys,",",key -> key),content,ArrayUtils.toString(tags,",",tag -> tag));
        finish();
    }

    @Override
    public void onAlbumPosted() {

    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_publish_photo_album;
    }
}
