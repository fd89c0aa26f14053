package com.lorvoro.social.ui.task;

import static com.lorvoro.social.testing.Screens.click;
import static com.lorvoro.social.testing.Screens.launch;
import static com.lorvoro.social.testing.Screens.loginAs;
import static com.lorvoro.social.testing.Screens.next;
import static com.lorvoro.social.testing.Screens.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.testing.Gallery;

import com.lorvoro.social.tools.components.FragmentContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.JourneyTaskApi;
import backend.User;

/** The bounty task jobs, from a club's task hall and the user's own tasks, with the backend stand-in answering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.startWithSettings();
        // Without the clear, a task from an earlier test would sit at index 0 and the lists would
        // show more than one row.
        server.journeyTask.tasks.clear();   // the stand-in lives as long as the class's sandbox
    }

    @After
    public void tearDown() {
        // Ends the session so one test's user is never the logged-in user of the next.
        UserManager.instance().logout();
    }

    /** Release in a club's hall: award x count is paid, and the task shows in the hall and in my tasks. */
    @Test
    public void releasedTaskShowsInHallAndMyTasks() {
        User owner = Backend.newUser("社长", 2);
        // Starting at 100 keeps the debits easy to follow: an award of 30 times 2 places is 60,
        // leaving 40.
        owner.integral = 100;
        String clubId = server.club.addClub(owner, "摄影社", "20:30");
        loginAs(owner);
        TaskHallActivity hall = launch(TaskHallActivity.class, new Intent().putExtra("clubId", clubId));
        click(hall.findViewById(R.id.tvRelease));
        // next picks up the screen the hall's release button started, typed as
        // TaskReleaseActivity.
        TaskReleaseActivity release = next(TaskReleaseActivity.class);
        ((EditText) release.findViewById(R.id.etContent)).setText("拍一张日落");
        ((EditText) release.findViewById(R.id.etAward)).setText("5");
        ((EditText) release.findViewById(R.id.etTaskCount)).setText("2");
        click(release.findViewById(R.id.btSubmitTask));
        // An award of 5 is under the minimum of 10 named in the toast, so this first submit is
        // refused and nothing is debited.
        assertEquals("请输入每人任务奖励金额（最低10）", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.etAward)).setText("30");
        // The sum follows the award text without a submit: 30 times the count of 2 gives 60.
        assertEquals("60钻石", text(release.getWindow().getDecorView(), R.id.tvSum));
        click(release.findViewById(R.id.btSubmitTask));
        // Waiting for the page to finish gives the release's round trip time to land before the
        // balance is read.
        Backend.await("the release", release::isFinishing);
        // 100 - 30 x 2 = 40: the award for every place is taken at release.
        assertEquals(40, owner.integral);

        RecyclerView tasks = hall.findViewById(R.id.recyclerView);
        // The hall opened before the release is still live and shows the new task without being
        // relaunched.
        Backend.await("the hall's task", () -> tasks.getChildCount() == 1);
        assertEquals("拍一张日落", text(tasks.getChildAt(0), R.id.tvTaskTitle));
        // Even for the publisher, the hall row hides the edit icon; editing is reached through my
        // tasks.
        assertEquals(View.GONE, tasks.getChildAt(0).findViewById(R.id.ivEditTask).getVisibility());
        // A fresh my-tasks page is launched, and the same task must appear there.
        RecyclerView mine = list(myTasks());
        Backend.await("my task", () -> mine.getChildCount() == 1);
        assertEquals("拍一张日落", text(mine.getChildAt(0), R.id.tvTaskTitle));
        assertEquals(clubId, server.journeyTask.tasks.get(0).clubId);
    }

    /** Submit work (VIP member, from the hall): the photo is uploaded, the award paid; the publisher sees it and objects. */
    @Test
    public void memberSubmitsWorkAndPublisherSeesIt() throws Exception {
        User owner = Backend.newUser("社长", 2);
        owner.integral = 100;
        String clubId = server.club.addClub(owner, "摄影社", "20:30");
        User member = Backend.newUser("小雨", 2);
        // Makes the member a VIP, as the test's title requires for submitting work.
        member.serviceVipId = 1;
        server.club.addMember(clubId, member, 3);
        loginAs(owner);
        // The release goes straight through the page with the clubId. The owner pays 60 here, and
        // only the member's balance is checked below.
        release(owner, clubId, "拍一张日落", "30", "2");

        loginAs(member);
        TaskHallActivity hall = launch(TaskHallActivity.class, new Intent().putExtra("clubId", clubId));
        RecyclerView tasks = hall.findViewById(R.id.recyclerView);
        Backend.await("the hall's task", () -> tasks.getChildCount() == 1);
        // Tapping a hall row opens the apply page for that task, whose theme shows the task
        // content.
        click(tasks.getChildAt(0));
        ApplyJoinTaskActivity apply = next(ApplyJoinTaskActivity.class);
        assertEquals("拍一张日落", text(apply.getWindow().getDecorView(), R.id.tvTheme));
        ((EditText) apply.findViewById(R.id.etContent)).setText("交作业");
        click(apply.findViewById(R.id.btJoinTask));
        // Text alone is refused: an image must be attached before anything is sent.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        apply.imageFiles.add(Gallery.photo("work", 60, 40, Color.rgb(220, 160, 90)));   // what the photo picker hands on
        click(apply.findViewById(R.id.btJoinTask));
        Backend.await("the work sent", apply::isFinishing);
        // The member holds the 30 award as soon as the work is sent, before the publisher looks at
        // it.
        assertEquals(30, member.integral);
        JourneyTaskApi.Work work = server.journeyTask.tasks.get(0).works.get(0);
        assertEquals(member.userId, work.userId);
        assertNotNull(server.media.files.get(work.taskUrl));

        loginAs(owner);
        RecyclerView mine = list(myTasks());
        Backend.await("my task", () -> mine.getChildCount() == 1);
        click(mine.getChildAt(0));
        // Back as the publisher, tapping a task in my tasks opens its detail in a
        // FragmentContainerActivity.
        FragmentContainerActivity detail = next(FragmentContainerActivity.class);
        RecyclerView works = list(detail);
        Backend.await("the work", () -> works.getChildCount() == 1);
        assertEquals("小雨", text(works.getChildAt(0), R.id.tvName));
        assertEquals("交作业", text(works.getChildAt(0), R.id.tvCommitContent));
        click(works.getChildAt(0).findViewById(R.id.ivOperate));
        // The operate icon opens a popup, and clicking its content view as a whole sends the
        // objection.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        Backend.await("the objection", () -> "已提交任务异议申请，待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, work.complained);
    }

    /**
     * Release from the task tab, then edit and cancel it (my tasks): a larger count pays the
     * difference; cancelling gives back the open places.
     */
    @Test
    public void editAndCancelMyTask() {
        // No club here: the task tab releases without a clubId.
        User owner = Backend.newUser("社长", 2);
        owner.integral = 100;
        loginAs(owner);
        // The task tab is hosted the way the app hosts pages, by naming the fragment class in the
        // class extra.
        FragmentContainerActivity tab = launch(FragmentContainerActivity.class,
                new Intent().putExtra("class", HomeTaskContainerFragment.class));
        click(tab.findViewById(R.id.ivEdit));
        TaskReleaseActivity release = next(TaskReleaseActivity.class);
        ((EditText) release.findViewById(R.id.etContent)).setText("转发一条动态");
        ((EditText) release.findViewById(R.id.etAward)).setText("10");
        ((EditText) release.findViewById(R.id.etTaskCount)).setText("2");
        click(release.findViewById(R.id.btSubmitTask));
        Backend.await("the release", release::isFinishing);
        // 10 x 2 = 20 taken, leaving 80.
        assertEquals(80, owner.integral);
        RecyclerView tasks = list(tab);
        Backend.await("the tab's task", () -> tasks.getChildCount() == 1);
        RecyclerView mine = list(myTasks());
        Backend.await("my task", () -> mine.getChildCount() == 1);

        // The edit icon, hidden in the hall, shows in my tasks and reopens the release page filled
        // in with the task.
        click(mine.getChildAt(0).findViewById(R.id.ivEditTask));
        TaskReleaseActivity edit = next(TaskReleaseActivity.class);
        assertEquals("转发一条动态", ((EditText) edit.findViewById(R.id.etContent)).getText().toString());
        ((EditText) edit.findViewById(R.id.etTaskCount)).setText("3");
        ((EditText) edit.findViewById(R.id.etContent)).setText("转发两条动态");
        click(edit.findViewById(R.id.btSubmitTask));
        Backend.await("the edit", edit::isFinishing);
        // Only the difference is charged: one more place at 10, so 80 - 10 = 70.
        assertEquals(70, owner.integral);
        // The my-tasks page already open refreshes after the edit, and its first row shows the new
        // text.
        Backend.await("the edited task", () -> "转发两条动态".equals(text(mine.getChildAt(0), R.id.tvTaskTitle)));

        click(mine.getChildAt(0).findViewById(R.id.ivEditTask));
        TaskReleaseActivity cancel = next(TaskReleaseActivity.class);
        click(cancel.findViewById(R.id.btCancelTask));
        // Cancelling asks in a dialog first, and its positive button confirms.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Backend.await("the cancel", cancel::isFinishing);
        // With no work sent, all 3 places are open, so 3 x 10 = 30 comes back: 70 + 30 = 100.
        assertEquals(100, owner.integral);
        // The adapter's count is awaited, so the check holds even before the list lays its rows
        // out again.
        Backend.await("the list without it", () -> mine.getAdapter().getItemCount() == 0);
    }

    // ---- helpers ----

    /** Releases a task through the release page, as the task hall or the task tab opens it. */
    private static void release(User owner, String clubId, String content, String award, String count) {
        TaskReleaseActivity release = launch(TaskReleaseActivity.class, new Intent().putExtra("clubId", clubId));
        ((EditText) release.findViewById(R.id.etContent)).setText(content);
        ((EditText) release.findViewById(R.id.etAward)).setText(award);
        ((EditText) release.findViewById(R.id.etTaskCount)).setText(count);
        click(release.findViewById(R.id.btSubmitTask));
        Backend.await("the release", release::isFinishing);
    }

    /** My published tasks, as the user page's "我悬赏的任务" opens them. */
    private static FragmentContainerActivity myTasks() {
        // The class extra picks MyTaskFragment; the title extra is the title the container shows.
        Intent intent = new Intent().putExtra("class", MyTaskFragment.class).putExtra("title", "我悬赏的任务");
        return launch(FragmentContainerActivity.class, intent);
    }

    /** The list of the page a FragmentContainerActivity hosts (its titled layout has a menu list of its own). */
    private static RecyclerView list(FragmentActivity container) {
        // The first fragment is the hosted page. Going through its view avoids the container's own
        // menu list, which findViewById on the activity could return instead.
        Fragment page = container.getSupportFragmentManager().getFragments().get(0);
        // Relies on the page's view already existing after launch; getView is null before that.
        return page.getView().findViewById(R.id.recyclerView);
    }
}
