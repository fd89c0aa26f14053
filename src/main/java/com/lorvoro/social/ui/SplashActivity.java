/*
 * Startup flow: initData first applies the locally saved server config through ServerConfigParser,
 * then loadData requests the current config and the VIP switches through the presenter. The
 * presenter signals readiness through onDataSetPrepared. That method sends logged-out users to
 * WithoutLoginActivity, and sends logged-in users to MainActivity once their user info loads. A
 * timeout or a missing network schedules loadData again on the main-thread handler.
 */
package com.lorvoro.social.ui;

import android.os.Handler;
import android.os.Looper;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.config.ServerConfigManager;
import com.lorvoro.social.manager.config.ServerConfigParser;
import com.lorvoro.social.ui.account.WithoutLoginActivity;

import org.torletor.core.base.mvp.BaseMvpActivity;
import org.torletor.core.tools.TextHelper;

/**
 * The launcher: applies the saved server settings, loads the current ones and the VIP switches,
 * then opens the landing page or, for a logged-in user with a valid account, the main screen.
 * A request that fails for the network is tried again after a pause.
 */
public class SplashActivity extends BaseMvpActivity<SplashView, SplashPresenter> implements SplashView {

    private static final long RETRY_DELAY_MILLIS = 2000;

    /**
     * Main-looper handler shared by retryLater and onDestroy. retryTask is a single fixed
     * Runnable, so it can be removed before it is posted again.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable retryTask = this::loadData;

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        ServerConfigParser.parseFromLocal();
        loadData();
    }

    /**
     * Runs in full on every retry, so both requests go out again.
     */
    private void loadData() {
        // The loading dialog shows only when there is no saved copy to start from.
        getPresenter().getServerConfig(TextHelper.isEmpty(ServerConfigManager.getConfigJSON()));
        getPresenter().getVipPermissionOns();
    }

    @Override
    public void onDataSetPrepared() {
        if (!UserManager.instance().isLogin()) {
            WithoutLoginActivity.start(this);
            finish();
            return;
        }
        // MainActivity opens only once the user info arrives, and its start flags clear this task.
        getPresenter().getUserInfo(user -> {
            MainActivity.start(this);
            finish();
        });
    }

    @Override
    public void onTimeout() {
        super.onTimeout();
        retryLater();
    }

    @Override
    public void onNoNetwork() {
        super.onNoNetwork();
        retryLater();
    }

    private void retryLater() {
        // Nothing is scheduled once the activity is finishing, for example after navigation has
        // already begun.
        if (isFinishing()) {
            return;
        }
        // Several failed requests of one round give a single retry.
        handler.removeCallbacks(retryTask);
        handler.postDelayed(retryTask, RETRY_DELAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Without this, a pending retry would run loadData on a destroyed activity.
        handler.removeCallbacks(retryTask);
        super.onDestroy();
    }
}
