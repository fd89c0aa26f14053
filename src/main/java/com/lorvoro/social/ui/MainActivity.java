/*
 * Hosts the five home pages in one container and switches between them by hiding and showing
 * fragments rather than replacing them, so each page keeps its state once created. The bottom tab
 * listener drives showPage. showPage fills the pages array lazily through createPage, adopts
 * fragments the FragmentManager restored after recreation, and sets the status bar mode from the
 * page it shows. initData asks the presenter for the daily star user and for an update check; the
 * presenter answers the first through onGetTodayStarUser.
 */
package com.lorvoro.social.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorvoro.social.R;
import com.lorvoro.social.bean.user.DailyStarUser;
import com.lorvoro.social.manager.UserPreference;
import com.lorvoro.social.tools.interfaces.StatusBarModeProvider;
import com.lorvoro.social.tools.interfaces.StatusBarOwner;
import com.lorvoro.social.ui.club.ClubContainerFragment;
import com.lorvoro.social.ui.home.components.contract.HomeContract;
import com.lorvoro.social.ui.home.components.presenter.MainPresenter;
import com.lorvoro.social.ui.home.home1.VideoContainerFragment;
import com.lorvoro.social.ui.home.home2.DiscoverContainerFragment;
import com.lorvoro.social.ui.home.home4.MessageContainerFragment;
import com.lorvoro.social.ui.user.UserPreviewFragment;
import com.lorvoro.social.widgets.bottomtab.BottomTabGroup;

import org.torletor.core.base.mvp.BaseMvpActivity;
import org.torletor.core.widgets.AlertDialog2;

/**
 * The main screen: five pages under a bottom tab bar, the daily star user once a day and the
 * update check.
 */
public class MainActivity extends BaseMvpActivity<HomeContract.MainView, MainPresenter> implements HomeContract.MainView, StatusBarOwner {

    private static final int TAB_COUNT = 5;

    /**
     * Indexed by tab position. A slot stays null until its page is first shown or is found again
     * by its tag.
     */
    private final Fragment[] pages = new Fragment[TAB_COUNT];
    /**
     * Null only before the first showPage call, and that is what makes the first call look for
     * restored fragments.
     */
    private Fragment currentPage;
    private BottomTabGroup bottomTabGroup;

    /**
     * Opens the main screen as the only screen of the task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        bottomTabGroup = findViewById(R.id.bottomTabGroup);
        // The listener is set before the first tab is checked, so checking tab 0 can reach
        // showPage and fill the container.
        bottomTabGroup.setOnTabCheckChangedListener((tab, position) -> showPage(position));
        bottomTabGroup.checkTab(0);
    }

    @Override
    protected void initData() {
        // The star request goes out only when the SHOW_TODAY_STAR preference allows it, while the
        // update check always runs.
        if (UserPreference.get().getSignWithDate(UserPreference.Keys.SHOW_TODAY_STAR)) {
            getPresenter().getTodayStarUser();
        }
        getPresenter().checkUpdate();
    }

    /** The page of each tab, in package order home1..home5. */
    private Fragment createPage(int position) {
        // Positions 0 to 4 map to the tabs; any other position gets an empty Fragment.
        switch (position) {
            case 0:
                return new VideoContainerFragment();
            case 1:
                return DiscoverContainerFragment.newInstance();
            case 3:
                return MessageContainerFragment.newInstance();
            case 2:
                return ClubContainerFragment.newInstance();
            case 4:
                return UserPreviewFragment.newInstance(null);
            default:
                return new Fragment();
        }
    }

    private void showPage(int position) {
        Fragment page = pages[position];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentPage != null) {
            transaction.hide(currentPage);
        } else {
            // After the activity is recreated, the FragmentManager brings the old pages back under
            // the tags home1 to home5. Taking them into pages and hiding all but the target keeps
            // them from overlapping or being added a second time.
            for (int i = 0; i < TAB_COUNT; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("home" + (i + 1));
                if (restored != null) {
                    pages[i] = restored;
                    if (i != position) {
                        transaction.hide(restored);
                    }
                }
            }
            page = pages[position];
        }
        if (page == null) {
            page = pages[position] = createPage(position);
            // The tag is the position plus one, so tab 2 is stored as home3. The restore loop
            // above depends on this scheme.
            transaction.add(R.id.container, page, "home" + (position + 1));
        } else {
            transaction.show(page);
        }
        // commitNow applies the change at once, so currentPage and the status bar match what is on
        // screen when this method returns.
        transaction.commitNow();
        currentPage = page;
        // Pages that choose no mode get dark status bar content on the light background.
        setStatusBarMode(!(page instanceof StatusBarModeProvider) || ((StatusBarModeProvider) page).isLightMode());
    }

    @Override
    public void setStatusBarMode(boolean isLightMode) {
        // Implements StatusBarOwner. The colour is always transparent, and the light-mode flag is
        // passed straight through.
        setStatusBarStyle(Color.TRANSPARENT, isLightMode);
    }

    @Override
    public void onGetTodayStarUser(DailyStarUser dailyStarUser) {
        // Shows the star user's nickname in a dialog with one button, which only dismisses it.
        new AlertDialog2.Builder(this)
                .setMessage("今日之星：" + dailyStarUser.nickname)
                .setPositiveButton("知道了", AlertDialog2::dismiss)
                .show();
    }
}
