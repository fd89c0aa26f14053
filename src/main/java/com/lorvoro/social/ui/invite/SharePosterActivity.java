/*
 * Shows an invite poster with the user's avatar, nickname and a QR code, and shares a snapshot of
 * it to WeChat chats or moments. initData asks the presenter for the invite URL, and
 * onGetQRCodeUrl draws the QR code and fades the poster in. A share click first checks that WeChat
 * is usable. It then snapshots the poster container into a bitmap, saves a JPEG copy to the image
 * cache, and hands the bitmap to ShareAction. Share results come back through onActivityResult,
 * which passes them on to UMShareAPI.
 */
package com.lorvoro.social.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.tools.payment.PaymentAppChecker;
import com.lorvoro.social.ui.invite.components.InviteContract;
import com.lorvoro.social.ui.invite.components.SharePosterPresenter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;

import org.torletor.core.base.mvp.BaseMvpActivity;
import org.torletor.core.tools.BitmapHelper;
import org.torletor.core.tools.DimensionHelper;
import org.torletor.core.tools.ToastHelper;
import org.torletor.core.tools.ViewHelper;
import org.torletor.core.tools.cache.CacheManager;
import org.torletor.core.widgets.RoundCornerClipLayout;

public class SharePosterActivity extends BaseMvpActivity<InviteContract.SharePosterView, SharePosterPresenter>
        implements InviteContract.SharePosterView {

    @BindView(R.id.ivQRCode)
    ImageView ivQRCode;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.rccPosterContainer)
    RoundCornerClipLayout rccPosterContainer;

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_share_poster;
    }

    @Override
    protected SharePosterPresenter createPresenter() {
        return new SharePosterPresenter();
    }

    @Override
    protected void setupStatusBarStyle() {
        setStatusBarStyle(0, false);
    }

    @Override
    protected void init() {
        super.init();
        // Semi-transparent black window background, alpha 0xaa, so the screen below stays partly
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0xaa000000));
    }

    @Override
    protected void initView() {
        QImageLoader.loadOriginal(iv, UserManager.instance().getUser().avatar);
        tvNickName.setText(UserManager.instance().getUser().nickname);
    }

    @OnClick(R.id.tvShareToWeChat)
    void tvShareToWeChat() {
        shareToSocialMedia(SHARE_MEDIA.WEIXIN);
    }

    @OnClick(R.id.tvShareToCircle)
    void tvShareToCircle() {
        shareToSocialMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private void shareToSocialMedia(SHARE_MEDIA media) {
        if (!PaymentAppChecker.isWeChatUsable(this)) {
            ToastHelper.show("未安装微信");
        } else {
            // The poster is captured when the button is tapped, from whatever the container
            // currently draws.
            final UMImage image = new UMImage(this, createPosterBitmap());
            new ShareAction(this)
                    .setPlatform(media)
                    .withMedia(image)
                    .share();
        }
    }

    private Bitmap createPosterBitmap() {
        // The bitmap is saved as a JPEG at quality 90 under a name stamped with the current time.
        // The same in-memory bitmap is then returned for sharing.
        final Bitmap bitmap = ViewHelper.getViewSnapshot(rccPosterContainer);
        final File file = new File(CacheManager.getImageCacheDir(), "shot_" + System.currentTimeMillis() + ".jpg");
        BitmapHelper.saveToStorage(bitmap, file, 90);
        return bitmap;
    }

    @Override
    protected void initData() {
        getPresenter().getInviteFriendUrl();
    }

    @Override
    public void onGetQRCodeUrl(String url) {
        // A null or empty URL leaves the QR view and the poster's visibility unchanged.
        if (url != null && !url.isEmpty()) {
            final int padding = DimensionHelper.dip2px(3);
            // The QR image is the view's current size plus 3 dp, so the view must already be laid
            // out. For example, a 200px view at density 3 gets a 209px image.
            ivQRCode.setImageBitmap(CodeUtils.createImage(url, ivQRCode.getWidth() + padding, ivQRCode.getHeight() + padding, null));
            rccPosterContainer.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            rccPosterContainer.setVisibility(View.VISIBLE);
        }
    }

    public static void start(Context context) {
        final Intent intent = new Intent(context, SharePosterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super so the share SDK receives the result of the share screen it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the closing transition with the dialog-style animations, applied right after
        // super.finish.
        overridePendingTransition(R.anim.anim_dialog_center_normal_in, R.anim.anim_dialog_center_normal_out);
    }
}
