/*
 * Drives the photo album screens end to end under Robolectric. Each test creates users and albums
 * directly on the BackendServer, logs a user in, launches PhotoAlbumActivity and clicks through
 * the views. It then checks both the rendered rows and the server's records. Any check that
 * depends on a server answer goes through Backend.await with a condition rather than asserting at
 * once. setUp empties the server's moments and tearDown logs out, so no test sees another's data
 * or login. The helpers at the end reach the hub's pager fragments by index to find their lists.
 */
package com.lorvoro.social.ui.album;

import static com.lorvoro.social.testing.Screens.click;
import static com.lorvoro.social.testing.Screens.launch;
import static com.lorvoro.social.testing.Screens.loginAs;
import static com.lorvoro.social.testing.Screens.next;
import static com.lorvoro.social.testing.Screens.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.testing.Gallery;

import com.lorvoro.social.ui.home.home3.SettingSubscribeInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.AlbumTopicApi;
import backend.BackendServer;
import backend.CircleApi;
import backend.User;

/** The album jobs, from the hub PhotoAlbumActivity, with the backend stand-in answering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumTest {

    /**
     * Set in setUp before every test; tests write to its circle and albumTopic collections to
     * arrange data, and read them back to check results.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.startWithSettings();
        // Without this, albums from earlier tests would appear in the hub list and break the
        // child-count waits that expect exactly one row.
        server.circle.moments.clear();   // the stand-in lives as long as the class's sandbox
    }

    @After
    public void tearDown() {
        // Logging out keeps one test's user from leaking into the next, which always calls loginAs
        // itself.
        UserManager.instance().logout();
    }

    /** Publish: six photos, a text and a tag, then the weekly price; the album shows in the hub. */
    @Test
    public void publishedAlbumShowsInTheHub() throws Exception {
        User me = Backend.newUser("小美", 2);   // women count as VIP
        loginAs(me);
        PhotoAlbumActivity hub = hub();
        click(hub.findViewById(R.id.ivPublish));
        PublishPhotoAlbumActivity publish = next(PublishPhotoAlbumActivity.class);
        List<File> photos = new ArrayList<>();
        // Six identical generated photos; the assertions below expect all six on the published
        // moment.
        for (int i = 0; i < 6; i++) photos.add(Gallery.photo("album", 60, 40, Color.rgb(220, 120, 90)));
        publish.upload(photos);   // what the photo picker hands on
        RecyclerView grid = publish.findViewById(R.id.rc);
        // The grid always holds one item more than the photos, so 6 uploaded photos give a count
        // of 7; waiting for it ensures the uploads finished before the text is typed.
        Backend.await("the uploaded photos", () -> grid.getAdapter().getItemCount() == 7);
        ((EditText) publish.findViewById(R.id.etContent)).setText("夏日写真");
        RecyclerView recommended = publish.findViewById(R.id.rvRecommendTags);
        // The first recommended tag is both checked and clicked, and the albumTopic record below
        // must carry exactly this tag string.
        assertEquals("可爱", text(recommended.getChildAt(0), R.id.tv));
        click(recommended.getChildAt(0));
        click(publish.findViewById(R.id.tvNextStep));
        SettingSubscribeInfoActivity settings = next(SettingSubscribeInfoActivity.class);
        ((EditText) settings.findViewById(R.id.etPrice)).setText("30");
        click(settings.findViewById(R.id.tvPublish));
        // The settings screen finishes only after the publish call returns, so isFinishing marks
        // the end of the whole round trip.
        Backend.await("the album published", settings::isFinishing);

        // Index 0 is safe because setUp emptied the list, leaving the published album as the only
        // moment.
        CircleApi.Moment album = server.circle.moments.get(0);
        assertEquals(6, album.imgs.size());
        assertEquals("可爱", server.albumTopic.albums.get(album.momentId).tags);
        RecyclerView list = page(hub, 0);
        ((SmartRefreshLayout) pageView(hub, 0).findViewById(R.id.refreshLayout)).autoRefresh();   // pulled down
        Backend.await("the new album", () -> list.getChildCount() == 1);
        assertEquals("夏日写真", text(list.getChildAt(0), R.id.tvContent));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvSubscribe).getVisibility());   // own: sharp
    }

    /**
     * Another user's album is blurred (订阅 shown) until subscribed: refused while the balance is
     * short, then the price moves between balances.
     */
    @Test
    public void othersAlbumIsBlurredUntilSubscribed() {
        User author = Backend.newUser("小美", 2);
        addAlbum(author, "海边写真", 30);
        User me = Backend.newUser("阿杰", 1);
        // 20 diamonds is below the album's weekly price of 30, so the first subscribe attempt must
        // be refused.
        me.integral = 20;
        loginAs(me);
        PhotoAlbumActivity hub = hub();
        RecyclerView list = page(hub, 0);
        Backend.await("the album", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // A visible subscribe label marks an album the viewer has not subscribed to.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvSubscribe).getVisibility());

        click(row.findViewById(R.id.tvSubscribe));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.findViewById(android.R.id.content), R.id.tvSubscribePrice).startsWith("30钻石/周"));
        click(dialog.findViewById(R.id.tvConfirm));
        Backend.await("the refusal", () -> "钻石余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the balance and the subscription records untouched.
        assertEquals(20, me.integral);
        assertNull(server.albumTopic.subscription(me.userId, author.userId));
        // With 100 the second attempt passes: 100 − 30 leaves the 70 checked below, and the
        // author's subscibeIntegral receives the 30.
        me.integral = 100;
        click(row.findViewById(R.id.tvSubscribe));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        // Waits for the row to be rebound without its subscribe label, not just for the balance to
        // change.
        Backend.await("the album sharp", () -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.tvSubscribe).getVisibility() == View.GONE);
        assertEquals(70, me.integral);
        assertEquals(30, author.subscibeIntegral);

        ((ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Lets the pager create the second page's fragment and start its load before pageView
        // reads it; requireView would throw without a view.
        Backend.settle();
        RecyclerView subscribed = page(hub, 1);
        Backend.await("the subscribed album", () -> subscribed.getChildCount() == 1);
        // The click goes to the cover image's parent, the container that opens the browser.
        click((View) subscribed.getChildAt(0).findViewById(R.id.ivAlbumFirst).getParent());
        BrowseAlbumActivity browse = next(BrowseAlbumActivity.class);
        // Six pages match the six image keys addAlbum gives every album.
        assertEquals(6, ((ViewPager) browse.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    /** Detail: a like (paid) and a comment show there and in the author's album notifications; the author deletes it. */
    @Test
    public void likeAndCommentNotifyTheAuthorWhoDeletes() {
        User author = Backend.newUser("小美", 2);
        CircleApi.Moment album = addAlbum(author, "森林写真", 20);
        User me = Backend.newUser("阿杰", 1);
        // A like costs 10 here: 100 drops to the 90 checked after the like.
        me.integral = 100;
        loginAs(me);
        PhotoAlbumActivity hub = hub();
        RecyclerView list = page(hub, 0);
        Backend.await("the album", () -> list.getChildCount() == 1);
        click(list.getChildAt(0));
        PhotoAlbumDetailActivity detail = next(PhotoAlbumDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        Backend.await("the header", () -> rows.getChildCount() == 1 && "森林写真".equals(text(rows.getChildAt(0), R.id.tvContent)));

        click(rows.getChildAt(0).findViewById(R.id.likeContainer));
        // The like request is sent only after the cost notice is confirmed.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));   // the cost notice
        Backend.await("the like", () -> "1".equals(text(rows.getChildAt(0), R.id.tvClickPraiseNum)));
        assertEquals(90, me.integral);
        click(detail.findViewById(R.id.llComment));
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.content)).setText("好看");
        click(comment.findViewById(R.id.commit));
        Backend.await("the comment", () -> rows.getChildCount() == 2);
        assertEquals("好看", text(rows.getChildAt(1), R.id.tvComment));
        assertEquals("阿杰", text(rows.getChildAt(1), R.id.tvName));

        // Switching to the author shows the same album from the owner's side, with notifications
        // and a delete control.
        loginAs(author);
        PhotoAlbumActivity authorHub = hub();
        click(authorHub.findViewById(R.id.ivAlbumNotice));
        PhotoAlbumNotificationActivity notices = next(PhotoAlbumNotificationActivity.class);
        RecyclerView notes = notices.findViewById(R.id.recyclerView);
        // Notifications list newest first, so the comment sits at 0 and the like at 1.
        Backend.await("the notifications", () -> notes.getChildCount() == 2);
        assertTrue(text(notes.getChildAt(0), R.id.tvCommentContent).endsWith("评论了: 好看"));
        assertTrue(text(notes.getChildAt(1), R.id.tvCommentContent).contains("点赞了"));
        // Opening the like's notice leads to the album detail, now with the header and the comment
        // row.
        click(notes.getChildAt(1));
        PhotoAlbumDetailActivity own = next(PhotoAlbumDetailActivity.class);
        RecyclerView ownRows = own.findViewById(R.id.recyclerView);
        Backend.await("the own album", () -> ownRows.getChildCount() == 2);
        click(ownRows.getChildAt(0).findViewById(R.id.ivDelete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Backend.await("the album deleted", own::isFinishing);
        assertNull(server.albumTopic.album(album.momentId));
        // The notifications list, still alive behind the finished detail, drops the notices of the
        // deleted album.
        Backend.await("its notifications dropped", () -> notes.getAdapter().getItemCount() == 0);
    }

    /** Delete (own album in the hub): a second tap on the row while it leaves does nothing. */
    @Test
    public void deleteTappedAgainWhileTheRowLeaves() {
        User me = Backend.newUser("小美", 2);
        CircleApi.Moment album = addAlbum(me, "旧写真", 20);
        loginAs(me);
        PhotoAlbumActivity hub = hub();
        RecyclerView list = page(hub, 0);
        Backend.await("the album", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        click(row.findViewById(R.id.ivDelete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        // The deletion is checked with no await: server and adapter are already updated right
        // after the confirmation.
        assertNull(server.albumTopic.album(album.momentId));
        assertEquals(0, list.getAdapter().getItemCount());
        // The confirmation dialog is kept, so that any dialog opened by the second tap would
        // differ from it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(row.findViewById(R.id.ivDelete));   // the row is still on screen, leaving
        // The latest dialog is unchanged, so the tap on the departing row opened nothing.
        assertEquals(confirm, ShadowDialog.getLatestDialog());
    }

    // ---- helpers ----

    private CircleApi.Moment addAlbum(User author, String content, int price) {
        // Builds album metadata with the given weekly price and a fixed tag, always with six image
        // keys; the returned moment gives tests its momentId.
        AlbumTopicApi.Album album = new AlbumTopicApi.Album();
        album.subscibeRose = price;
        album.tags = "文艺";
        return server.albumTopic.add(author, content, Arrays.asList("p1", "p2", "p3", "p4", "p5", "p6"), album);
    }

    /** The hub (PageGuider.photoAlbums). */
    private static PhotoAlbumActivity hub() {
        // An empty intent is enough; the hub needs no extras.
        return launch(PhotoAlbumActivity.class, new Intent());
    }

    /** The list of the hub's page (0 recommended, 1 subscribed). */
    private static RecyclerView page(PhotoAlbumActivity hub, int index) {
        return pageView(hub, index).findViewById(R.id.recyclerView);
    }

    /**
     * Takes the fragment by its index in the support fragment manager, which must match the
     * pager's page order; requireView throws if the page has no view yet.
     */
    private static View pageView(PhotoAlbumActivity hub, int index) {
        Fragment page = hub.getSupportFragmentManager().getFragments().get(index);
        return page.requireView();
    }
}
