/*
 * Gates pages marked @LoginRequired and registers each created page with ActivityStackManager,
 * removing it on destroy. It also tracks whether the page is resumed and offers status and
 * navigation bar helpers. Subclasses supply the layout and the init steps, which onCreate calls in
 * a fixed order.
 */
package org.torletor.core.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.torletor.core.account.AbstractUserManager;
import org.torletor.core.account.interfaces.LoginRequired;
import org.torletor.core.base.utils.ActivityStackManager;

import butterknife.ButterKnife;

/**
 * Base of every page. onCreate runs: the @LoginRequired check, setupStatusBarStyle, setContentView
 * with setContentLayoutRes, ButterKnife binding, onActivityCreate, init, initView, initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private boolean resumed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the annotation of the runtime subclass. LoginRequired is not @Inherited, so only
        // an annotation on the concrete class counts.
        LoginRequired loginRequired = getClass().getAnnotation(LoginRequired.class);
        if (loginRequired != null && loginRequired.value() == LoginRequired.Action.LOGIN) {
            AbstractUserManager userManager = AbstractUserManager.get();
            // With no manager registered the page still closes, but no login page opens.
            if (userManager == null || !userManager.isLogin()) {
                // The page is not shown without a login; the login page opens in its place.
                if (userManager != null) {
                    userManager.openLoginPage(this);
                }
                finish();
                // Returning here skips the stack push, the layout and all init hooks.
                return;
            }
        }
        // The page is pushed again in onResume as well.
        ActivityStackManager.push(this);
        setupStatusBarStyle();
        setContentView(setContentLayoutRes());
        // Binding needs the layout in place, so it must follow setContentView.
        ButterKnife.bind(this);
        onActivityCreate(savedInstanceState);
        init();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        ActivityStackManager.push(this);
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so the flag is already false while pausing.
        resumed = false;
        super.onPause();
    }

    /**
     * True between onResume and onPause.
     */
    public boolean isActivityResumed() {
        return resumed;
    }

    @Override
    protected void onDestroy() {
        // Also runs for a page closed by the login check, which was never pushed.
        ActivityStackManager.remove(this);
        super.onDestroy();
    }

    @LayoutRes
    protected abstract int setContentLayoutRes();

    protected abstract void init();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Runs after the layout is set and bound, before init.
     */
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Runs before the layout is set; pages override it to call setStatusBarStyle.
     */
    protected void setupStatusBarStyle() {
    }

    /**
     * A transparent color lays the page out below the status bar; lightMode draws dark status
     * icons.
     */
    public void setStatusBarStyle(int color, boolean lightMode) {
        Window window = getWindow();
        // setStatusBarColor only takes effect with the translucent flag cleared and the
        // bar-background flag set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // setSystemUiVisibility replaces all flags at once, so this drops any immersive flags set
        // earlier.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (color == Color.TRANSPARENT) {
            // With a transparent bar the layout extends under the status bar.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public void setNavigationBarColor(int color) {
        getWindow().setNavigationBarColor(color);
    }

    /**
     * Hides the status and navigation bars until the user swipes them back.
     */
    public void requestImmersiveMode() {
        // Also replaces the flags from setStatusBarStyle, including the light status bar flag.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
