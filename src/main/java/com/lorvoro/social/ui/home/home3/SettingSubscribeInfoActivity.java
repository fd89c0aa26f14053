/*
 * Second step of publishing an album. start carries the photo keys, text and tags from the first
 * step as intent extras. publish reads the price and introduction, checks the price and hands
 * everything to PublishPhotoAlbumPresenter. onAlbumPosted is the presenter's success signal, and
 * it closes this screen.
 */
package com.lorvoro.social.ui.home.home3;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.lorvoro.social.R;
import com.lorvoro.social.ui.album.components.AlbumContract;
import com.lorvoro.social.ui.album.components.PublishPhotoAlbumPresenter;
import com.lorvoro.social.widgets.EmptyChecker;

import org.torletor.core.base.mvp.BaseMvpActivity;
import org.torletor.core.tools.ToastHelper;

/**
 * Step 2 of publishing an album: the weekly subscription price and its introduction, then the
 * album (photos, text and tags of step 1) is released.
 */
public class SettingSubscribeInfoActivity extends BaseMvpActivity<AlbumContract.PublishPhotoAlbumView, PublishPhotoAlbumPresenter>
        implements AlbumContract.PublishPhotoAlbumView {

    /**
     * @param imgs    the photos' storage keys, comma separated
     * @param content the album's text
     * @param tags    the tags, comma separated
     */
    public static void start(Context context, String imgs, String content, String tags) {
        Intent intent = new Intent(context, SettingSubscribeInfoActivity.class);
        // These keys must match the getStringExtra calls in publish.
        intent.putExtra("imgs", imgs);
        intent.putExtra("content", content);
        intent.putExtra("tags", tags);
        context.startActivity(intent);
    }

    private EditText etPrice;
    private EditText etIntroduce;

    @Override
    protected PublishPhotoAlbumPresenter createPresenter() {
        return new PublishPhotoAlbumPresenter();
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_setting_subscribe_info;
    }

    @Override
    protected void initView() {
        etPrice = findViewById(R.id.etPrice);
        etIntroduce = findViewById(R.id.etIntroduce);
        findViewById(R.id.tvPublish).setOnClickListener(v -> publish());
    }

    @Override
    protected void initData() {
    }

    private void publish() {
        String price = etPrice.getText().toString().trim();
        // An empty price stops here, with that prompt passed to EmptyChecker.
        if (EmptyChecker.isEmpty(price, "请输入订阅价格")) return;
        int rose;
        // Text that is not a whole number, including a number too large for int, becomes 0 and is
        // refused below just like a missing price. For example, "12" gives 12, while "abc" and
        // "-5" are both rejected.
        try {
            rose = Integer.parseInt(price);
        } catch (NumberFormatException e) {
            rose = 0;
        }
        if (rose <= 0) {
            ToastHelper.show("请输入订阅价格");
            return;
        }
        String introduce = etIntroduce.getText().toString().trim();
        // No introduction of its own: the album shows the default one.
        getPresenter().publishAlbum(getIntent().getStringExtra("content"), getIntent().getStringExtra("imgs"), rose,
                getIntent().getStringExtra("tags"), introduce.isEmpty() ? null : introduce);
    }

    @Override
    public void onAlbumPosted() {
        // Closes only this step, and only after the presenter reports success.
        ToastHelper.show("发布成功");
        finish();
    }
}
