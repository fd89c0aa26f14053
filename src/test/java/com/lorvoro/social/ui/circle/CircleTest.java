/*
 * Exercises the moments screens under Robolectric: posting photos and videos, likes, comments and
 * replies, notifications, one user's notes, deleting, reporting and the full-screen photo viewer.
 * Each test seeds the BackendServer's circle data, logs in with loginAs and opens a screen. A
 * screen opens directly, through FragmentContainerActivity with a fragment class extra, or from
 * the splash through the main tabs. The test then checks both the shown rows and the server's
 * records, awaiting asynchronous answers with Backend.await on a condition. setUp clears moments
 * and reports because the server persists across tests, and tearDown logs out.
 */
package com.lorvoro.social.ui.circle;

import static com.lorvoro.social.testing.Screens.click;
import static com.lorvoro.social.testing.Screens.clickable;
import static com.lorvoro.social.testing.Screens.findText;
import static com.lorvoro.social.testing.Screens.fromSplash;
import static com.lorvoro.social.testing.Screens.launch;
import static com.lorvoro.social.testing.Screens.loginAs;
import static com.lorvoro.social.testing.Screens.next;
import static com.lorvoro.social.testing.Screens.tab;
import static com.lorvoro.social.testing.Screens.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.testing.Gallery;

import com.lorvoro.social.tools.components.FragmentContainerActivity;
import com.lorvoro.social.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import backend.BackendServer;
import backend.CircleApi;
import backend.User;

/** The moments jobs, from the hub FriendCircleActivity, with the backend stand-in answering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CircleTest {

    /**
     * Set before every test; tests seed and inspect its circle, user, media and data collections
     * directly.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.startWithSettings();
        server.circle.moments.clear();   // the stand-in lives as long as the class's sandbox
        // Reports are cleared too, because the report test expects exactly one entry.
        server.circle.reports.clear();
    }

    @After
    public void tearDown() {
        // Logging out stops the logged-in user from carrying into the next test.
        UserManager.instance().logout();
    }

    /** Publish (the container's post button): a text with a photo, uploaded, shows first in its feed. */
    @Test
    public void publishedMomentShowsFirstInFeed() throws Exception {
        // An existing moment by another user means the new post must appear above it; on the
        // server it stays first, so the post ends up at index 1.
        server.circle.add(Backend.newUser("小美", 2), "旧的动态", "old-key");
        User me = Backend.newUser("阿杰", 1);
        server.user.paid(me, 1);   // a man posts once his charm level is above 0
        loginAs(me);
        // FragmentContainerActivity hosts whatever fragment class the class extra names.
        Activity page = launch(FragmentContainerActivity.class, new Intent().putExtra("class", CircleContainerFragment.class));
        // The feed list is found inside the container's view pager, on its current page.
        RecyclerView feed = page.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        Backend.await("the feed", () -> feed.getChildCount() == 1);

        click(page.findViewById(R.id.ivPost));
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.rvDialog);
        // The first entry of the post sheet is the photo option, the second the video option.
        assertEquals("照片", text(sheet.getChildAt(0), R.id.tv));
        click(sheet.getChildAt(0));
        FriendCirclePostActivity post = next(FriendCirclePostActivity.class);
        post.upload(Collections.singletonList(Gallery.photo("moment", 60, 40, Color.rgb(90, 160, 220))));   // what the photo picker hands on
        RecyclerView photos = post.findViewById(R.id.rvPhotos);
        // As with the album grid, the count is photos plus one: one photo gives 2.
        Backend.await("the uploaded photo", () -> photos.getAdapter().getItemCount() == 2);
        ((EditText) post.findViewById(R.id.etContent)).setText("今天去爬山");
        click(post.findViewById(R.id.tvPost));
        Backend.await("the post", post::isFinishing);

        // The feed grows from 1 to 2 with the new moment on top, while the server list keeps
        // insertion order.
        Backend.await("the new moment", () -> feed.getChildCount() == 2);
        assertEquals("今天去爬山", text(feed.getChildAt(0), R.id.tvContent));
        assertEquals("阿杰", text(feed.getChildAt(0), R.id.tvNickname));
        CircleApi.Moment posted = server.circle.moments.get(1);
        assertEquals(1, posted.imgs.size());
        // The moment's image key must name a file actually held by server.media, proving the
        // upload preceded the post.
        assertTrue(server.media.files.containsKey(posted.imgs.get(0)));
    }

    /** A video post sends the last video picked (with its cover), and the feed shows it as a video. */
    @Test
    public void videoPostSendsTheLastPickedVideo() throws Exception {
        User me = Backend.newUser("阿杰", 1);
        server.user.paid(me, 1);
        loginAs(me);
        Activity page = launch(FragmentContainerActivity.class, new Intent().putExtra("class", CircleContainerFragment.class));
        click(page.findViewById(R.id.ivPost));
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.rvDialog);
        click(sheet.getChildAt(1));   // 视频
        FriendCirclePostActivity post = next(FriendCirclePostActivity.class);
        // what the video picker hands on, twice: a cover and the compressed video each time
        upload(post, file("first cover"), file("first video"));
        // The second upload replaces the first pair; the checks below expect only the second video
        // and cover to be sent.
        File cover = file("second cover"), video = file("second video");
        upload(post, cover, video);
        ((EditText) post.findViewById(R.id.etContent)).setText("看海");
        click(post.findViewById(R.id.tvPost));
        Backend.await("the post", post::isFinishing);

        CircleApi.Moment posted = server.circle.moments.get(0);
        assertEquals(2, posted.contentType);
        // imgs holds just the second video's storage key, and videoCover the second cover's.
        assertEquals(Collections.singletonList(keyOf(video)), posted.imgs);
        assertEquals(keyOf(cover), posted.videoCover);
        RecyclerView feed = page.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        Backend.await("the video moment", () -> feed.getChildCount() == 1);
        assertEquals(View.VISIBLE, feed.getChildAt(0).findViewById(R.id.flVideoContainer).getVisibility());
    }

    /** Detail: a like (paid to the author) and a comment show there, and notify the author on the moments screen. */
    @Test
    public void likeAndCommentShowInDetailAndNotifyAuthor() throws Exception {
        User author = Backend.newUser("小美", 2);
        server.circle.add(author, "海边的日落", "sunset");
        User me = Backend.newUser("阿杰", 1);
        // A like moves 10 from liker to author: 100 becomes 90 and the author's 0 becomes 10.
        me.integral = 100;
        loginAs(me);
        RecyclerView feed = feed();
        click(feed.getChildAt(0));
        FriendCircleDetailsActivity detail = next(FriendCircleDetailsActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        Backend.await("the moment", () -> rows.getChildCount() == 1 && "海边的日落".equals(text(rows.getChildAt(0), R.id.tvContent)));

        click(rows.getChildAt(0).findViewById(R.id.likeContainer));
        // The like is sent only after this cost notice is confirmed.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));   // the cost notice
        Backend.await("the like", () -> "1".equals(text(rows.getChildAt(0), R.id.tvRaisedCount)));
        assertEquals(90, me.integral);
        assertEquals(10, author.integral);

        click(detail.findViewById(R.id.llComment));
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.content)).setText("好美");
        click(comment.findViewById(R.id.commit));
        Backend.await("the comment", () -> rows.getChildCount() == 2);
        assertEquals("好美", text(rows.getChildAt(1), R.id.tvContent));
        assertEquals("阿杰", text(rows.getChildAt(1), R.id.tvUserName));
        // The header row's comment count updates to 1 once the comment is added.
        assertEquals("1", text(rows.getChildAt(0), R.id.tvCommentCount));

        loginAs(author);
        // the moments screen, from the discover tab's 动态 page
        MainActivity main = fromSplash();
        // Tab 1 is the discover tab; the click goes to the clickable view around the page label
        // text.
        click(clickable(findText(tab(main, 1), "动态")));
        click(main.findViewById(R.id.tvFriendCircle));
        FriendCircleActivity authorHub = next(FriendCircleActivity.class);
        click(authorHub.findViewById(R.id.flNotification));
        FriendCircleNotificationActivity notices = next(FriendCircleNotificationActivity.class);
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        // Newest first: the comment notice at 0, the like notice at 1.
        Backend.await("the notifications", () -> list.getChildCount() == 2);
        assertTrue(text(list.getChildAt(0), R.id.text_view_content).endsWith("评论了: 好美"));
        assertTrue(text(list.getChildAt(1), R.id.text_view_content).contains("点赞了"));
        assertEquals("阿杰", text(list.getChildAt(1), R.id.text_view_name));

        // the comment's notice opens the moment, where the author replies to the comment
        click(list.getChildAt(0));
        FriendCircleDetailsActivity again = next(FriendCircleDetailsActivity.class);
        RecyclerView thread = again.findViewById(R.id.recyclerView);
        Backend.await("the comment", () -> thread.getChildCount() == 2);
        // Tapping a comment row opens a reply dialog aimed at that comment's writer.
        click(thread.getChildAt(1));
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.content)).setText("谢谢");
        click(reply.findViewById(R.id.commit));
        // The reply makes three rows and is shown at position 1, ahead of the earlier comment.
        Backend.await("the reply", () -> thread.getChildCount() == 3);
        assertEquals("回复@阿杰: 谢谢", text(thread.getChildAt(1), R.id.tvContent));
        Spanned replyText = (Spanned) ((TextView) thread.getChildAt(1).findViewById(R.id.tvContent)).getText();
        ClickableSpan[] nickname = replyText.getSpans(0, replyText.length(), ClickableSpan.class);
        // The prefix plus nickname is 5 characters, so the span ending there leaves the reply text
        // itself unlinked.
        assertEquals("回复@阿杰".length(), replyText.getSpanEnd(nickname[0]));   // the link is the nickname alone
        // Exactly one notification for the commenter carries the reply text.
        assertEquals(1, server.data.notifications.stream()
                .filter(n -> n.userId.equals(me.userId) && n.content.contains("谢谢")).count());

        // The notifications screen is still alive behind the detail, so its clear button can be
        // used directly.
        click(notices.findViewById(R.id.tvClear));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Backend.await("the notices cleared", () -> list.getAdapter().getItemCount() == 0);
        // Clearing removes every notification addressed to the author on the server, not just the
        // rows.
        assertTrue(server.data.notifications.stream().noneMatch(n -> n.userId.equals(author.userId)));
    }

    /** One user's notes (the info panel's "more" link): that user's moments only. */
    @Test
    public void userNotesListOnlyTheirMoments() {
        // A moment by another user is seeded between hers, so the list must filter by user, not
        // just show everything.
        User her = Backend.newUser("小美", 2);
        server.circle.add(her, "第一条", "k1");
        server.circle.add(Backend.newUser("小雨", 2), "别人的", "k2");
        server.circle.add(her, "第二条", "k3");
        loginAs(Backend.newUser("阿杰", 1));
        // The title extra names the page, and the bundle from createBundle with her userId goes in
        // the data extra for the fragment.
        Activity notes = launch(FragmentContainerActivity.class, new Intent().putExtra("class", FriendCircleFragment.class)
                .putExtra("title", "小美的笔记").putExtra("data", FriendCircleFragment.createBundle(her.userId)));
        RecyclerView feed = notes.findViewById(R.id.container).findViewById(R.id.recyclerView);
        // Only her two moments appear, newest first.
        Backend.await("her notes", () -> feed.getChildCount() == 2);
        assertEquals("第二条", text(feed.getChildAt(0), R.id.tvContent));
        assertEquals("第一条", text(feed.getChildAt(1), R.id.tvContent));
    }

    /** A like in the feed without the diamonds it costs is refused, and nothing moves. */
    @Test
    public void likeWithoutDiamondsIsRefused() {
        User author = Backend.newUser("小美", 2);
        server.circle.add(author, "海边的日落", "sunset");
        User me = Backend.newUser("阿杰", 1);
        // 5 diamonds is below the 10 a like costs in the detail test, so the server refuses it.
        me.integral = 5;
        loginAs(me);
        RecyclerView feed = feed();
        click(feed.getChildAt(0).findViewById(R.id.likeContainer));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Backend.await("the refusal", () -> "钻石余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the like count stays 0 and neither balance moves.
        assertEquals("0", text(feed.getChildAt(0), R.id.tvRaisedCount));
        assertEquals(5, me.integral);
        assertEquals(0, author.integral);
    }

    /** Delete: the author's own moment leaves the feed and the server. */
    @Test
    public void deletedMomentLeavesTheFeed() {
        User me = Backend.newUser("阿杰", 1);
        server.circle.add(me, "删掉这条", "key");
        loginAs(me);
        RecyclerView feed = feed();
        // The report link is hidden on one's own moment; only the delete control applies.
        assertEquals(View.GONE, feed.getChildAt(0).findViewById(R.id.tvReport).getVisibility());
        click(feed.getChildAt(0).findViewById(R.id.ivDelete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        // The adapter count is awaited because the removal follows the server's answer.
        Backend.await("the removal", () -> feed.getAdapter().getItemCount() == 0);
        assertTrue(server.circle.moments.isEmpty());
    }

    /** Report: another user's moment, with a reason of the server settings. */
    @Test
    public void reportIsAccepted() {
        User author = Backend.newUser("小美", 2);
        CircleApi.Moment moment = server.circle.add(author, "广告", "ad");
        loginAs(Backend.newUser("阿杰", 1));
        RecyclerView feed = feed();
        click(feed.getChildAt(0).findViewById(R.id.tvReport));
        ReportCircleContentActivity report = next(ReportCircleContentActivity.class);
        RecyclerView reasons = report.findViewById(R.id.rvReason);
        // The last reason row is the cancel entry, not a reason.
        assertEquals("取消", text(reasons.getChildAt(reasons.getChildCount() - 1), R.id.title));
        // The third reason is sent; the server stores each report as a Gson JsonObject with the
        // momentId and the chosen cause text.
        click(reasons.getChildAt(2));
        Backend.await("the report", () -> "已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.circle.reports.size());
        assertEquals(moment.momentId, server.circle.reports.get(0).get("momentId").getAsString());
        assertEquals("广告营销", server.circle.reports.get(0).get("cause").getAsString());
    }

    /** Photos full screen (the info panel's photo grid): the moment's photos, and its counts open the detail. */
    @Test
    public void photosFullScreenOpenTheDetail() {
        User author = Backend.newUser("小美", 2);
        CircleApi.Moment moment = server.circle.add(author, "两张照片", "a", "b");
        loginAs(Backend.newUser("阿杰", 1));
        // Only the momentId extra is passed; the viewer loads the moment from the server.
        FriendCirclePhotoDetailsActivity photos = launch(FriendCirclePhotoDetailsActivity.class,
                new Intent().putExtra("momentId", moment.momentId));
        // The content text is searched from the decor view, covering the whole window rather than
        // one container.
        Backend.await("the moment", () -> "两张照片".equals(text(photos.getWindow().getDecorView(), R.id.tvContent)));
        assertEquals(2, ((ViewPager) photos.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The comment count opens the detail, which receives the same momentId extra.
        click(photos.findViewById(R.id.tvCommentCount));
        FriendCircleDetailsActivity detail = next(FriendCircleDetailsActivity.class);
        assertEquals(moment.momentId, detail.getIntent().getStringExtra("momentId"));
    }

    // ---- helpers ----

    /** The hub's feed (FriendCircleActivity), once its one moment shows. */
    private static RecyclerView feed() {
        // Callers seed exactly one moment, so the wait for one row means the feed has loaded.
        FriendCircleActivity hub = launch(FriendCircleActivity.class);
        RecyclerView feed = hub.findViewById(R.id.recyclerView);
        Backend.await("the feed", () -> feed.getChildCount() == 1);
        return feed;
    }

    /** Uploads as the post page does with what a picker hands on, until the upload's dialog closes. */
    private static void upload(FriendCirclePostActivity post, File... files) {
        // The upload shows a loading dialog, taken right after the call as the latest dialog;
        // waiting until it hides means the upload finished.
        post.upload(java.util.Arrays.asList(files));
        Dialog loading = ShadowDialog.getLatestDialog();
        Backend.await("the upload", () -> !loading.isShowing());
    }

    /**
     * Creates a temporary .mp4 file whose bytes are the given text, so each file has distinct
     * contents that keyOf can match.
     */
    private static File file(String content) throws Exception {
        File file = File.createTempFile("video", ".mp4");
        java.nio.file.Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    /** The key the storage keeps the file under. */
    private String keyOf(File file) throws Exception {
        // Finds the storage key by comparing stored bytes with the file's bytes; get throws if no
        // stored file matches, and equal contents would match the first one found.
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        return server.media.files.entrySet().stream().filter(e -> java.util.Arrays.equals(e.getValue(), bytes))
                .findFirst().get().getKey();
    }
}
