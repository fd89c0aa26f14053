package com.lorvoro.social.ui.topic;

import static com.lorvoro.social.testing.Screens.click;
import static com.lorvoro.social.testing.Screens.launch;
import static com.lorvoro.social.testing.Screens.loginAs;
import static com.lorvoro.social.testing.Screens.next;
import static com.lorvoro.social.testing.Screens.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.testing.Backend;

import com.lorvoro.social.tools.components.FragmentContainerActivity;
import com.lorvoro.social.ui.topic.adapter.TopicPointDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.AlbumTopicApi;
import backend.BackendServer;
import backend.User;

/** The opinion jobs: the topic card roll, posting, the feed (TopicPointListFragment) and the detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.startWithSettings();
        // The first test reads takes.get(0) as its own post, which needs the list empty at the
        // start.
        server.albumTopic.takes.clear();   // the stand-in lives as long as the class's sandbox
    }

    @After
    public void tearDown() {
        // Ends the session so only the next test's own loginAs is in effect.
        UserManager.instance().logout();
    }

    /** Post: a card of the roll, the stand opposed and a text; the opinion shows in the feed and its detail. */
    @Test
    public void postedOpinionShowsInFeedAndDetail() {
        loginAs(Backend.newUser("阿杰", 1));
        TopicSubActivity roll = launch(TopicSubActivity.class, new Intent());
        ViewPager types = roll.findViewById(R.id.viewpager);
        // The adapter is set only once the types arrive, so it is checked for null before its
        // three pages are counted.
        Backend.await("the topic types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        Dialog tips = null;
        // Several dialogs may have been shown; the last one still showing with the close icon is
        // taken as the tips.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.ivPromptShutdown) != null) tips = shown;
        }
        assertNotNull("the tips, shown once", tips);
        click(tips.findViewById(R.id.ivPromptShutdown));
        View window = roll.getWindow().getDecorView();
        // The card's view may not exist yet, hence the null check; a loaded topic text begins with
        // #.
        Backend.await("a card", () -> window.findViewById(R.id.tvTopic) != null && text(window, R.id.tvTopic).startsWith("#"));
        // Kept to compare with the post page and the feed row, which must show the same topic.
        String topic = text(window, R.id.tvTopic);
        click(window.findViewById(R.id.tvNext));
        TopicPostActivity post = next(TopicPostActivity.class);
        assertEquals(topic, text(post.getWindow().getDecorView(), R.id.tvTopicContent));
        click(post.findViewById(R.id.tvOppsite));
        ((EditText) post.findViewById(R.id.etContent)).setText("我觉得不一定");
        // The publish action is a title-bar item found by its text, not by an id.
        click(menu(post, "发布"));
        Backend.await("the opinion posted", post::isFinishing);
        assertEquals(0, server.albumTopic.takes.get(0).isSupport);

        // A new feed page is launched after the post; row 1 is the opinion.
        RecyclerView feed = feed();
        Backend.await("the feed", () -> feed.getChildCount() == 2);
        assertEquals("我觉得不一定", text(feed.getChildAt(1), R.id.tvContent));
        assertEquals(topic, text(feed.getChildAt(1), R.id.tvTopic));
        click(feed.getChildAt(1));
        TopicPointDetailActivity detail = next(TopicPointDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        // The detail's only row is the opinion itself, and its text is awaited rather than read at
        // once.
        Backend.await("the detail", () -> rows.getChildCount() == 1 && "我觉得不一定".equals(text(rows.getChildAt(0), R.id.tvContent)));
    }

    /** Another user's opinion: a like and a comment (shown in the detail); its author deletes it from the feed. */
    @Test
    public void likeCommentAndDelete() {
        User author = Backend.newUser("小美", 2);
        AlbumTopicApi.Take take = server.albumTopic.addTake(author, "201", "周末就该出门", 0);
        loginAs(Backend.newUser("阿杰", 1));
        RecyclerView feed = feed();
        Backend.await("the feed", () -> feed.getChildCount() == 2);
        // The like updates the raised count on the same row, without reopening the feed.
        click(feed.getChildAt(1).findViewById(R.id.likeContainer));
        Backend.await("the like", () -> "1".equals(text(feed.getChildAt(1), R.id.tvRaisedCount)));
        click(feed.getChildAt(1).findViewById(R.id.ivComment));
        // The comment box is the latest dialog right after the comment icon is clicked.
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.content)).setText("同意");
        click(comment.findViewById(R.id.commit));
        // The row's comment count reads 1 once the commit's round trip ends.
        Backend.await("the comment", () -> "1".equals(text(feed.getChildAt(1), R.id.tvComment)));
        click(feed.getChildAt(1));
        TopicPointDetailActivity detail = next(TopicPointDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        // In the detail, row 0 is the opinion and row 1 the comment, with the commenter's
        // nickname.
        Backend.await("the comment in the detail", () -> rows.getChildCount() == 2);
        assertEquals("同意", text(rows.getChildAt(1), R.id.tvContent));
        assertEquals("阿杰", text(rows.getChildAt(1), R.id.tvNickName));

        loginAs(author);
        // As the author, a new feed shows the same take as their own.
        RecyclerView own = feed();
        Backend.await("the own opinion", () -> own.getChildCount() == 2);
        // On one's own opinion the forward icon is hidden, and the delete icon is used instead.
        assertEquals(View.GONE, own.getChildAt(1).findViewById(R.id.ivForward).getVisibility());
        click(own.getChildAt(1).findViewById(R.id.ivDelete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        // The adapter drops the item before the list lays out again, so the adapter count and then
        // the child count are awaited separately.
        Backend.await("the opinion gone", () -> own.getAdapter().getItemCount() == 1);
        assertNull(server.albumTopic.take(take.topicTakeId));
        Backend.await("the row gone", () -> own.getChildCount() == 1);
        assertNull(own.getChildAt(0).findViewById(R.id.tvContent));   // what is left is the recommended users
    }

    // ---- helpers ----

    /** The opinion feed (everyone's), hosted as the moments container hosts it. */
    private static RecyclerView feed() {
        Intent intent = new Intent().putExtra("class", TopicPointListFragment.class);
        Activity host = launch(FragmentContainerActivity.class, intent);
        return host.findViewById(R.id.recyclerView);
    }

    /** A title bar's menu item, by its text. */
    private static View menu(Activity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        // Collects every view in the window whose text contains the title; the first one is
        // returned.
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // Fails with the title as its message when nothing matches, instead of an index error.
        assertFalse(title, found.isEmpty());
        return found.get(0);
    }

}
