/*
 * Checks three shared widgets, with Robolectric's main-looper clock standing in for real time.
 * FastClickDetector runs a callback once and drops a repeat made before INTERVAL ms have passed.
 * Counter keeps its count clamped between a minimum and a maximum. An IndicatorCommonAdapter
 * inside a CommonNavigator, shown by a MagicIndicator and tied to a ViewPager through the click
 * listener and ViewPagerHelper.bind, keeps tab and page selection in step in both directions. Each
 * check idles the looper after every step so posted layout and callbacks run before the
 * assertions.
 */
package com.lorvoro.social.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvoro.social.tools.Counter;
import com.lorvoro.social.tools.FastClickDetector;
import com.lorvoro.social.widgets.magicindicator.IndicatorCommonAdapter;
import com.lorvoro.social.widgets.magicindicator.MagicIndicator;
import com.lorvoro.social.widgets.magicindicator.ViewPagerHelper;
import com.lorvoro.social.widgets.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The shared parts that screens rest on: the double-tap filter, the bounded counter, the tab
 * strip over a pager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPartsTest {

    @Test
    public void aSecondTapInsideTheWindowIsDroppedAndALaterOnePasses() {
        // The detector's last tap outlives a test, and every test's clock starts at the same
        // time: start far from the taps of other tests.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.HOURS);
        // A one-element array lets the lambdas count calls, since a plain local int cannot be
        // assigned inside a lambda.
        int[] runs = {0};
        FastClickDetector.detect(() -> runs[0]++);
        // The looper clock does not move between these two calls, so the second falls inside the
        // window and the count stays at 1.
        FastClickDetector.detect(() -> runs[0]++);
        assertEquals(1, runs[0]);

        // Moving the clock by exactly INTERVAL ms must be enough for the next call to run, so a
        // gap equal to INTERVAL counts as outside the window.
        ShadowLooper.idleMainLooper(FastClickDetector.INTERVAL, java.util.concurrent.TimeUnit.MILLISECONDS);
        FastClickDetector.detect(() -> runs[0]++);
        assertEquals(2, runs[0]);
    }

    @Test
    public void counterStaysWithinItsMinAndMax() {
        // Unclamped, 20 decreases from 10 would give -10 and 60 increases from 3 would give 63;
        // the expected 3 and 50 show the count stopping at each bound.
        Counter counter = new Counter(10).setMin(3).setMax(50);
        for (int i = 0; i < 20; i++) {
            counter.decrease();
        }
        assertEquals(3, counter.getCount());
        for (int i = 0; i < 60; i++) {
            counter.increase();
        }
        assertEquals(50, counter.getCount());
        // a new minimum above the count raises it
        assertEquals(60, counter.setMax(100).setMin(60).getCount());
    }

    @Test
    public void aTabClickedSelectsItsPageAndTheTabFollowsSwipes() {
        // setup() takes the activity through create, start and resume, so it has a window whose
        // decor view title() can search.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager viewPager = new ViewPager(activity);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own view, as instantiateItem returns it, so identity is
                // the right test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        MagicIndicator indicator = new MagicIndicator(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Fixed pixel heights give the strip and the pager a non-zero size once laid out, so their
        // views get measured and drawn.
        root.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        activity.setContentView(root);

        // wired as the screens wire it
        CommonNavigator navigator = new CommonNavigator(activity);
        // Titles are given in tab order, so the third one, "历史", is tab index 2.
        IndicatorCommonAdapter adapter = new IndicatorCommonAdapter(IndicatorCommonAdapter.IndicatorType.Linear,
                Arrays.asList("聚会报名", "我的聚会", "历史"));
        adapter.setIndicatorOffset(16f).setTextSize(16).setBoldWhenSelected(true).setMinimumTextScale(0.9f);
        navigator.setAdapter(adapter);
        indicator.setNavigator(navigator);
        // Passing false switches pages without a smooth scroll, so the current item changes at
        // once on a tab click.
        adapter.setOnTabClickListener(position -> viewPager.setCurrentItem(position, false));
        // bind carries the pager's page changes to the indicator; the final step checks that
        // direction.
        ViewPagerHelper.bind(indicator, viewPager);
        // Runs the layout and any work the navigator posted, so the title views exist before they
        // are searched for and clicked.
        ShadowLooper.idleMainLooper();

        // Clicking the third title must move both the pager and the navigator to index 2.
        title(activity, "历史").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, viewPager.getCurrentItem());
        assertEquals(2, navigator.getSelectedIndex());

        // The one-argument setCurrentItem scrolls smoothly; after idling, the navigator is
        // expected to follow the pager back to 0.
        viewPager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, navigator.getSelectedIndex());
    }

    private static TextView title(Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Searches the whole decor view for views whose text matches; if none is found, get(0)
        // throws, and a match that is not a TextView fails the cast.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }
}
