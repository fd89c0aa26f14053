package com.lorvoro.social.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.run.LaunchApp;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.ui.MainActivity;
import com.lorvoro.social.ui.SplashActivity;
import com.lorvoro.social.widgets.bottomtab.BottomTabGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home tabs: discovery, reached from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabsTest {

    @After
    public void tearDown() {
        UserManager.instance().logout();
    }

    private static Activity mainScreen(String nickname, int sex) throws Exception {
        UserManager.instance().login(Backend.login(Backend.newUser(nickname, sex)));
        Activity main = LaunchApp.follow(LaunchApp.start(
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)));
        assertTrue(main instanceof MainActivity);
        return main;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            LaunchApp.run(100);
            Thread.sleep(10);
        }
    }

    /** The nicknames the list shows, top to bottom. */
    private static List<String> shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvUsername)).getText().toString());
        }
        return names;
    }

    @Test
    public void discoveryListsTheUsersOfTheOtherGender() throws Exception {
        Backend.newUser("小芳", 2).charm = "30";
        Backend.newUser("小丽", 2).charm = "50";
        Backend.newUser("小强", 1);
        Activity main = mainScreen("小明", 1);

        BottomTabGroup tabs = main.findViewById(R.id.bottomTabGroup);
        tabs.getTabAt(1).performClick();
        LaunchApp.run(500);
        View page = ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("home2").getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0);
        List<String> names = shown(list);
        assertTrue(names.toString(), names.indexOf("小丽") >= 0 && names.indexOf("小丽") < names.indexOf("小芳"));
        assertEquals(-1, names.indexOf("小强"));
    }
}
