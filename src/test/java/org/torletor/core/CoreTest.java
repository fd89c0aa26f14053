/*
 * Tests core classes with Robolectric and a plain Application. SelectionAdapter is shown in a real
 * RecyclerView and tapped, and the rows it binds and the changes it reports are recorded.
 * ValueTransitionEngine is stepped by moving Robolectric's system clock. The list and text helpers
 * are checked on their edge cases. BasePresenter is driven with RxJava Observables and a FakeView
 * that records callbacks, waiting on the main looper for results posted from worker threads. A
 * BaseActivity marked @LoginRequired is created while a user manager reports no login.
 */
package org.torletor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.torletor.core.account.AbstractUserManager;
import org.torletor.core.account.interfaces.LoginRequired;
import org.torletor.core.adapter.SelectionAdapter;
import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.base.BaseActivity;
import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.base.mvp.BaseView;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.TextHelper;
import org.torletor.core.tools.animation.ValueTransitionEngine;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import io.reactivex.Observable;

/** The core alone: a plain Application stands for the app's own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreTest {

    // ---- SelectionAdapter

    private RecyclerView showList(SelectionAdapter<String> adapter) {
        // Makes its own activity to host the list; the context given to adapter() is a different
        // one. The -1, -1 params are MATCH_PARENT both ways, so all three rows get laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(-1, -1));
        // Runs the pending layout so view holders exist before tap() looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
        // throw here; the three rows all fit on screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SelectionAdapter<String> adapter(Context context, int mode, List<String> binds) {
        // Every adapter holds a, b and c. The tests pass mode 100 where they expect single
        // selection and 101 where they expect multiple.
        return new SelectionAdapter<String>(context, R.layout.item_dropdown_menu_cancel, Arrays.asList("a", "b", "c"), mode) {
            @Override
            protected void onBindData(ViewHolder holder, int position, String data, boolean isSelected, boolean canAnimate) {
                // Records each bind as data, isSelected and canAnimate joined into one string, so
                // "ctruetrue" means c bound selected with animation allowed.
                binds.add(data + isSelected + canAnimate);
            }
        };
    }

    @Test
    public void singleSelectionMovesWithTapsAndReportsEachChange() {
        List<String> binds = new ArrayList<>();
        SelectionAdapter<String> adapter = adapter(Robolectric.setupActivity(Activity.class), 100, binds);
        List<String> changes = new ArrayList<>();
        adapter.setOnSelectionChangedListener((item, position, selected) -> changes.add(item + position + selected));
        // Set before the list is shown; by the time showList returns, the listener has reported a
        // at position 0 as selected.
        adapter.setSingleSelection(0);
        RecyclerView list = showList(adapter);
        assertEquals(Arrays.asList("a0true"), changes);

        // Cleared so that only the rebinds caused by the tap are checked.
        binds.clear();
        tap(list, 2);
        assertEquals(2, adapter.getSelectionPosition());
        assertEquals(Arrays.asList("c"), adapter.getSelectedDataList());
        // Moving the selection rebinds both rows, the old one unselected and the new one selected,
        // each with canAnimate true.
        assertTrue(binds.containsAll(Arrays.asList("afalsetrue", "ctruetrue")));
        // Tapping the row that is already selected must report nothing and must not unselect it:
        // changes still holds only two entries.
        tap(list, 2);
        assertEquals(Arrays.asList("a0true", "c2true"), changes);
    }

    @Test
    public void multipleSelectionTogglesEachTappedItem() {
        SelectionAdapter<String> adapter = adapter(Robolectric.setupActivity(Activity.class), 101, new ArrayList<>());
        RecyclerView list = showList(adapter);
        assertFalse(adapter.hasSelected());
        tap(list, 2);
        tap(list, 0);
        // Taps went c then a, yet the list reads a, c, so selected data comes back in position
        // order, not in tap order.
        assertEquals(Arrays.asList("a", "c"), adapter.getSelectedDataList());
        // A second tap on a selected row in multiple mode unselects it.
        tap(list, 2);
        assertEquals(Arrays.asList("a"), adapter.getSelectedDataList());
    }

    // ---- ValueTransitionEngine

    @Test
    public void transitionEndsExactlyAtItsTarget() {
        ValueTransitionEngine engine = new ValueTransitionEngine();
        List<Float> values = new ArrayList<>();
        engine.setTransitionValueUpdateListener(values::add);
        // start reports its first value right away, so values[0] is 0.1, and each later
        // computeTransitionValue call adds one value while the transition runs.
        engine.start(0.1f, 0.7f, 300);
        // The engine must see this moved clock: at 100 of 300 ms, the value is strictly between
        // 0.1 and 0.7.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        engine.computeTransitionValue();
        assertTrue(values.get(1) > 0.1f && values.get(1) < 0.7f);
        // 350 ms in all is past the 300 ms duration, so this step must land exactly on 0.7, with
        // no tolerance.
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        engine.computeTransitionValue();
        // A compute call after the end adds nothing, which keeps the size at 3.
        engine.computeTransitionValue();
        assertEquals(3, values.size());
        assertEquals(0.7f, values.get(2), 0f);
        assertEquals(0.7f, engine.currentValue, 0f);

        // With a zero duration, start reports the target at once, without any compute call.
        engine.start(0, 1, 0);
        assertEquals(1f, values.get(3), 0f);
    }

    // ---- ArrayUtils and TextHelper

    @Test
    public void listAndTextConversions() {
        // Empty pieces are kept: "a,b,,c" splits into a, b, "" and c.
        List<String> parts = ArrayUtils.toList("a,b,,c", ",");
        assertEquals(Arrays.asList("a", "b", "", "c"), parts);
        // A blank input gives an empty list rather than a one-element list holding the blank.
        assertTrue(ArrayUtils.toList(" ", ",").isEmpty());
        assertEquals("a|b||c", ArrayUtils.toString(parts, "|"));
        // Joining a null list gives "", not an exception.
        assertEquals("", ArrayUtils.toString(null, ","));
        assertEquals(Arrays.asList(1, 2), ArrayUtils.listToList(Arrays.asList("1", "2"), Integer::parseInt));
        assertEquals(Arrays.asList(3, 4), TextHelper.stringToList("3;4", ";", Integer::valueOf));
        // The predicate gets each item plus the value passed in; here "B" matches "b" ignoring
        // case, and no match gives null.
        assertEquals("b", ArrayUtils.findByCondition(parts, "B", (item, c) -> item.equalsIgnoreCase(c)));
        assertNull(ArrayUtils.findByCondition(parts, "x", String::equals));
        assertEquals(-1, ArrayUtils.indexOf("x", parts, String::equals));
        // "c" is at index 3 because the empty piece still takes a slot.
        assertEquals(3, ArrayUtils.indexOf("c", parts, String::equals));

        assertTrue(TextHelper.isEmptyAfterTrim("  "));
        // isEmpty does not trim, so a single space is not empty; isEmptyAfterTrim above is the
        // trimming form.
        assertFalse(TextHelper.isEmpty(" "));
        assertTrue(TextHelper.equalsWithTrim(" id ", "id"));
        assertTrue(TextHelper.equalsWithTrim(null, null));
        // Two nulls are equal, but null does not equal "", so null is not treated as an empty
        // string.
        assertFalse(TextHelper.equalsWithTrim(null, ""));
    }

    // ---- BasePresenter

    static class FakeView implements BaseView {
        /**
         * Records only the callbacks the presenter test checks; the view always reports itself
         * active.
         */
        final List<String> calls = new ArrayList<>();

        @Override public Context getContext() { return null; }
        @Override public void showLoading() { }
        @Override public void showLoading(CharSequence hint) { }
        @Override public void hideLoading() { calls.add("hideLoading"); }
        @Override public void showInvisibleLoading() { }
        @Override public void hideInvisibleLoading() { }
        @Override public void onTimeout() { calls.add("timeout"); }
        @Override public void onNoNetwork() { calls.add("noNetwork"); }
        @Override public void onResourceNotFound() { calls.add("notFound"); }
        @Override public boolean isActive() { return true; }
        @Override public boolean noDisposeAfterDetach() { return false; }
    }

    /** Idles the main looper until the list has the size, for up to 5 s. */
    private static void awaitSize(List<?> list, int size) throws InterruptedException {
        // Each round sleeps 10 ms and then runs whatever worker threads posted to the main looper,
        // for 500 rounds at most. On timeout it returns quietly, so the assertion that follows
        // reports the failure.
        for (int i = 0; i < 500 && list.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void presenterDeliversOnTheMainThreadAndDropsAfterDetach() throws Exception {
        BasePresenter<FakeView> presenter = new BasePresenter<>();
        FakeView view = new FakeView();
        presenter.attach(view);
        List<String> results = new ArrayList<>();
        // Both the callable and the consumer report their thread; "worker>main" shows the work ran
        // off the main thread and the result was delivered on it.
        presenter.addTask(Observable.fromCallable(() -> Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker"),
                r -> results.add(r + (Looper.myLooper() == Looper.getMainLooper() ? ">main" : ">worker")));
        awaitSize(results, 1);
        assertEquals(Arrays.asList("worker>main"), results);

        // SocketTimeoutException is itself an IOException, yet it must produce "timeout", not
        // "noNetwork".
        presenter.addTask(Observable.error(new SocketTimeoutException()), results::add);
        // Waiting for each callback before adding the next task keeps the order of view.calls
        // fixed.
        awaitSize(view.calls, 1);
        presenter.addTask(Observable.error(new IOException()), results::add);
        awaitSize(view.calls, 2);
        assertEquals(Arrays.asList("timeout", "noNetwork"), view.calls);
        // ensureNotNull(null) must return false and tell the view onResourceNotFound.
        assertFalse(presenter.ensureNotNull(null));
        assertEquals("notFound", view.calls.get(2));

        CountDownLatch latch = new CountDownLatch(1);
        // The latch holds this callable on its worker until after detach(), so its result can only
        // arrive once the view is gone.
        presenter.addTask(Observable.fromCallable(() -> { latch.await(); return "late"; }), results::add);
        presenter.detach();
        latch.countDown();
        // Gives the released worker time to finish, then runs anything it posted; results must
        // still hold only the first entry.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertNull(presenter.getView());
    }

    // ---- @LoginRequired

    @LoginRequired(LoginRequired.Action.LOGIN)
    public static class GuardedActivity extends BaseActivity {
        /**
         * Stays false if init() never runs, which shows the guarded page stopped before setting
         * itself up.
         */
        boolean initialised;
        /**
         * The layout only has to exist, because the page is expected to close before it is used.
         */
        @Override protected int setContentLayoutRes() { return R.layout.layout_invisible_loading_dialog; }
        @Override protected void init() { initialised = true; }
        @Override protected void initView() { }
        @Override protected void initData() { }
    }

    @Test
    public void loginRequiredPageClosesAndOpensLoginWithoutALogin() {
        // The manager is not kept in a variable; the test expects that creating it is enough for
        // the activity to see isLogin() as false.
        new AbstractUserManager() {
            @Override public boolean isLogin() { return false; }
            // Starts an intent with action "login", which the last assertion reads back from the
            // activity's shadow.
            @Override public void openLoginPage(Context context) { context.startActivity(new Intent("login")); }
            @Override protected AbstractUserManager getReference() { return this; }
        };
        // Only create() is run: the activity must already be finishing, and init() must not have
        // been called.
        ActivityController<GuardedActivity> controller = Robolectric.buildActivity(GuardedActivity.class).create();
        GuardedActivity activity = controller.get();
        assertTrue(activity.isFinishing());
        assertFalse(activity.initialised);
        assertEquals("login", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
