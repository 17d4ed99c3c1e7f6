/*
 * Robolectric tests of the zone feed against the replacement server: which zones alice sees,
 * opening a temporary zone, liking and unliking, following a liker, commenting, tagging on one's
 * own zone and reporting. seed fills the store. openFeedAs launches MainActivity so the shared
 * ConstData lists load, signs in, picks The Zone from CategoryDialog and waits for the three list
 * adapters. The static helpers find the last shown dialog of a class, click a view and idle the
 * main looper, and lay out a list so its rows can be read. ChatTest uses dialog too.
 */
package com.ixvitro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvitro.dialog.CategoryDialog;
import com.ixvitro.dialog.CommentZoneDialog;
import com.ixvitro.dialog.LikeZoneDialog;
import com.ixvitro.dialog.LookZoneDialog;
import com.ixvitro.dialog.TagDialog;
import com.ixvitro.fragments.MyZoneViewpager;
import com.ixvitro.fragments.TheZoneViewpager;
import com.ixvitro.info.NotificationEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ZoneItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Zones feed: browse, open a temporary zone, like, comment, tag, report. */
public class FeedTest extends ServerTest {
    Store.User alice, bob;
    /**
     * bob's permanent zone (with the #sea description) and his temporary zone, kept so list
     * entries can be matched against their ids.
     */
    Store.Zone bobPerm, bobTemp;
    WorkActivity work;

    /** alice (me) and bob each have zones; the app is launched (statics loaded) and alice opens The Zones. */
    TheZoneViewpager openFeed() {
        seed();
        return openFeedAs("alice");
    }

    /**
     * alice gets one permanent zone; bob gets one permanent and one temporary.
     */
    void seed() {
        alice = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        bob = store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        store().addZone(alice._id, "image", "permanent", "/uploads/zone/a.jpg", "mine");
        bobPerm = store().addZone(bob._id, "image", "permanent", "/uploads/zone/b.jpg", "bob's #sea");
        bobTemp = store().addZone(bob._id, "image", "temporary", "/uploads/zone/t.jpg", "");
    }

    TheZoneViewpager openFeedAs(String user) {
        // MainActivity is started first, and its start is what fills ConstData.hastag and
        // ConstData.profiles, which are awaited next.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ConstData.hastag != null && ConstData.profiles != null);
        work = startWork(user, "pw");
        // The list of users being followed must be loaded before the feed is opened.
        waitFor(() -> ConstData.follwoing_users != null);
        click(dialog(CategoryDialog.class), R.id.btn_thezone_category);
        TheZoneViewpager feed = (TheZoneViewpager) work.getSupportFragmentManager().findFragmentById(R.id.frag_Container);
        // All three adapters must be filled: the main page's permanent list, the permanent page
        // and the temporary page.
        waitFor(() -> feed.mFragMain.getPermanentAdapter().getCount() > 0 && feed.mFragTemporary.getAdapter().getCount() > 0
                && feed.mFragPermanent.getAdapter().getCount() > 0);
        return feed;
    }

    /** The last shown dialog of that class. */
    static <T extends Dialog> T dialog(Class<T> cls) {
        T found = null;
        // Every dialog shown during the test is scanned and the last match kept, so a dialog
        // opened twice gives the newer instance. The result is null if nothing matched.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (cls.isInstance(d))
                found = cls.cast(d);
        return found;
    }

    static void click(Dialog dialog, int id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    static void click(View row, int id) {
        assertTrue(row.findViewById(id).performClick());
        // Idling the main looper runs what the click posted, so the next line sees its effect.
        // Work on other threads still needs waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row view the list shows at position (laid out by the list itself). */
    static View row(ListView list, int position) {
        // Measuring and laying the list out at 480x4000 px makes it create its visible rows. The
        // index is counted from the first visible position, so a position outside the laid-out
        // range gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void feedShowsOthersZonesNotMine() {
        seed();
        // carol and dave are both made with the flag set to true, and alice follows only dave. The
        // feed must show dave's zone but not carol's.
        Store.User carol = store().addUser("carol", "pw", "Carol C", "c@x.org", true);
        Store.User dave = store().addUser("dave", "pw", "Dave D", "d@x.org", true);
        alice.followings.add(dave._id);
        store().addZone(carol._id, "image", "permanent", "/uploads/zone/c.jpg", "private, not followed");
        Store.Zone daves = store().addZone(dave._id, "video", "permanent", "/uploads/zone/d.mp4", "private, followed");
        // A null description checks that such a row still draws, and later that its recycled view
        // does not hide the next row's description.
        daves.description = null;   // posted without a description
        TheZoneViewpager feed = openFeedAs("alice");

        ListView perm = work.findViewById(R.id.lst_permanent);
        assertEquals(2, perm.getCount());  // newest first; neither mine nor carol's
        assertEquals("dave", text(row(perm, 0), R.id.tv_user_name));
        assertEquals(daves._id, ((ZoneItem) perm.getItemAtPosition(0)).getZone().get_id());
        assertEquals("bob", text(row(perm, 1), R.id.tv_user_name));
        assertEquals(bobPerm._id, ((ZoneItem) perm.getItemAtPosition(1)).getZone().get_id());
        ListView temp = work.findViewById(R.id.lst_temorary);
        assertEquals(1, temp.getCount());
        assertEquals(bobTemp._id, ((ZoneItem) temp.getItemAtPosition(0)).getZone().get_id());

        // each page pulled again while its first pull's list is still on the way: every zone shows once
        pullTwiceWhileLoading(work, R.id.swipePermaThezone, R.id.swipePermaZone, R.id.swipeTempZone);
        // The three counts are joined into one string, so a failure shows all of them: main
        // permanent list, permanent page, temporary page.
        assertEquals("2 2 1", feed.mFragMain.getPermanentAdapter().getCount() + " " + feed.mFragPermanent.getAdapter().getCount()
                + " " + feed.mFragTemporary.getAdapter().getCount());

        assertTrue(feed.mFragMain.getView().findViewById(R.id.btn_permanent).performClick());
        assertEquals(TheZoneViewpager.THEZONE_PAGER_INDEX_PERMANENT, feed.getPager().getCurrentItem());
        ListView page = feed.mFragPermanent.getView().findViewById(R.id.listview);
        assertEquals(2, page.getCount());
        assertEquals("bob", text(row(page, 1), R.id.tv_user_name));
        // dave's row view, reused for bob's post, shows bob's description
        View reused = page.getAdapter().getView(1, page.getAdapter().getView(0, null, page), page);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.lv_description).getVisibility());
    }

    @Test
    public void openingTemporaryZoneRecordsMyLookAndOwnerSeesMe() {
        openFeed();
        ListView temp = work.findViewById(R.id.lst_temorary);
        // The watermark marks a temporary zone alice has not opened yet.
        assertEquals(View.VISIBLE, row(temp, 0).findViewById(R.id.iv_watermark).getVisibility());
        click(row(temp, 0), R.id.lv_pane);
        assertEquals(PreviewMediaActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());
        // The look must be recorded on the server before the watermark is expected to go.
        waitFor(() -> { synchronized (store()) { return bobTemp.looks.contains(alice._id); } });
        waitFor(() -> row(temp, 0).findViewById(R.id.iv_watermark).getVisibility() == View.GONE);

        // bob, the owner, opens "viewed" from his temporary row's eye pane on My Zone
        stopChat();  // on his own phone: a fresh process
        freshProcess();
        work = startWork("bob", "pw");
        MyZoneViewpager mine = (MyZoneViewpager) work.getSupportFragmentManager().findFragmentById(R.id.frag_Container);
        waitFor(() -> mine.mFragMain.getTemporaryAdapter().getCount() == 1);
        // The eye pane on bob's own temporary row opens the list of who viewed it.
        click(row(work.findViewById(R.id.lst_temorary), 0), R.id.lv_eyepane);
        ListView viewers = dialog(LookZoneDialog.class).findViewById(R.id.lst_lookzone);
        waitFor(() -> viewers.getCount() == 1);
        assertEquals("alice", text(row(viewers, 0), R.id.tv_user_name));
    }

    @Test
    public void likeThenUnlikeChangesServerLikesAndLikers() {
        seed();
        Store.User carol = store().addUser("carol", "pw", "Carol C", "c@x.org", false);
        // carol's earlier like sets the starting count to 1, so each change shows as 1 to 2 and
        // back.
        bobPerm.likes.add(carol._id);
        openFeedAs("alice");
        ListView perm = work.findViewById(R.id.lst_permanent);
        assertEquals("1", text(row(perm, 0), R.id.tv_like_count));

        click(row(perm, 0), R.id.lv_likepane);
        LikeZoneDialog like = dialog(LikeZoneDialog.class);
        assertTrue(like.isShowing());
        ListView likers = like.findViewById(R.id.lst_likezone);
        waitFor(() -> likers.getCount() == 1);
        assertEquals("carol", text(row(likers, 0), R.id.tv_user_name));
        // Tapping the like pane inside the dialog likes the zone and closes the dialog.
        click(like, R.id.lv_likepane);
        assertFalse(like.isShowing());
        waitFor(() -> { synchronized (store()) { return bobPerm.likes.contains(alice._id); } });
        assertEquals("2", text(row(perm, 0), R.id.tv_like_count));
        synchronized (store()) {
            // The like must notify bob, the zone's owner.
            assertTrue(store().notifications.stream().anyMatch(n -> n.extra_action == NotificationEntity.ACTION_LIKE_ZONE && bob._id.equals(n.receiver)));
        }

        click(row(perm, 0), R.id.lv_likepane);
        LikeZoneDialog again = dialog(LikeZoneDialog.class);
        ListView likers2 = again.findViewById(R.id.lst_likezone);
        waitFor(() -> likers2.getCount() == 2);
        assertEquals("carol", text(row(likers2, 0), R.id.tv_user_name));
        assertEquals("alice", text(row(likers2, 1), R.id.tv_user_name));
        click(row(likers2, 0), R.id.btn_followtype);  // follow a liker from the list
        click(again, R.id.lv_ok);  // OK sends the current state (liked) once more: no double like

        click(row(perm, 0), R.id.lv_likepane);
        // The dialog is opened again from the liked state, and the same pane now unlikes.
        click(dialog(LikeZoneDialog.class), R.id.lv_likepane);  // unlike
        waitFor(() -> { synchronized (store()) { return !bobPerm.likes.contains(alice._id); } });
        assertEquals("1", text(row(perm, 0), R.id.tv_like_count));
        synchronized (store()) {
            assertEquals(Collections.singletonList(carol._id), bobPerm.likes);
            // Still exactly one like notification: neither the OK nor the unlike made another.
            assertEquals(1, store().notifications.stream().filter(n -> n.extra_action == NotificationEntity.ACTION_LIKE_ZONE).count());
            assertTrue(alice.followings.contains(carol._id));
        }
    }

    /** A liker's row: a reused row of a pending request follows no other liker, and a failed follow changes nothing. */
    @Test
    public void likerRowFollowsOnlyItsLikerAndOnlyWhenTheServerDoes() {
        seed();
        Store.User carol = store().addUser("carol", "pw", "Carol C", "c@x.org", false);
        Store.User dave = store().addUser("dave", "pw", "Dave D", "d@x.org", true);
        Store.User erin = store().addUser("erin", "pw", "Erin E", "e@x.org", true);
        // dave already has a request from alice, so his row starts as "Requested".
        dave.waiters.add(alice._id);   // alice's follow request to dave is pending
        bobPerm.likes.addAll(Arrays.asList(carol._id, dave._id, erin._id));
        openFeedAs("alice");
        click(row(work.findViewById(R.id.lst_permanent), 0), R.id.lv_likepane);
        ListView likers = dialog(LikeZoneDialog.class).findViewById(R.id.lst_likezone);
        waitFor(() -> likers.getCount() == 3);
        // Row 1 (dave) is built over row 0's view (carol's), as a recycling list would. This
        // checks that the reused button keeps no click action from carol's row.
        TextView pending = likers.getAdapter().getView(1, likers.getAdapter().getView(0, null, likers), likers).findViewById(R.id.btn_followtype);
        assertEquals("Requested", pending.getText().toString());
        assertFalse(pending.performClick());   // carol's row view, reused for dave: no tap follows carol

        synchronized (store()) {
            // With carol gone, the follow fails and the app's "Invalid user" message is expected.
            store().users.remove(carol);   // carol's account is gone: the follow fails
        }
        TextView follow = row(likers, 0).findViewById(R.id.btn_followtype);
        assertTrue(follow.performClick());
        waitFor(() -> "Invalid user".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Follow", follow.getText().toString());
        assertFalse(work.getApp().getProfile().getFollowings().contains(carol._id));

        synchronized (store()) {
            store().users.remove(erin);   // and a request to private erin fails: it is not shown pending
        }
        TextView request = row(likers, 2).findViewById(R.id.btn_followtype);
        assertTrue(request.performClick());
        // The button shows "Requested" before the server answers, then must fall back to "Follow"
        // once the request fails.
        assertEquals("Requested", request.getText().toString());
        waitFor(() -> "Follow".equals(request.getText().toString()));
        // The liker's copy of the profile must hold no pending waiter afterwards.
        assertTrue(((com.ixvitro.model.LikeZoneItem) likers.getItemAtPosition(2)).getProfile().getWaiters().isEmpty());
    }

    @Test
    public void commentPostedAppearsInListAndOnServerButEmptyIsNotSent() {
        openFeed();
        ListView perm = work.findViewById(R.id.lst_permanent);
        click(row(perm, 0), R.id.lv_commentpane);
        CommentZoneDialog empty = dialog(CommentZoneDialog.class);
        ((TextView) empty.findViewById(R.id.multi_autocom_comment)).setText("   ");
        click(empty, R.id.lv_ok);

        click(row(perm, 0), R.id.lv_commentpane);
        CommentZoneDialog comment = dialog(CommentZoneDialog.class);
        ((TextView) comment.findViewById(R.id.multi_autocom_comment)).setText("nice #sea");
        click(comment, R.id.lv_ok);
        waitFor(() -> { synchronized (store()) { return bobPerm.comments.size() == 1; } });
        synchronized (store()) {
            assertEquals(1, store().comments.size());
            assertEquals("nice #sea", store().comments.get(0).msg);
            // A comment on bob's zone notifies bob.
            assertTrue(store().notifications.stream().anyMatch(n -> n.extra_action == NotificationEntity.ACTION_VIEW_COMMENT && bob._id.equals(n.receiver)));
        }
        // The row's comment count moves to the one comment.
        assertEquals("1", text(row(perm, 0), R.id.tv_comment_count));

        click(row(perm, 0), R.id.lv_commentpane);
        ListView list = dialog(CommentZoneDialog.class).findViewById(R.id.lst_commentzone);
        waitFor(() -> list.getCount() == 1);
        assertEquals("nice #sea", text(row(list, 0), R.id.tv_comment));
        assertEquals("alice", text(row(list, 0), R.id.tv_user_name));
    }

    @Test
    public void tagOnMyZoneStoresMentionComment() {
        // These local users hide the fields of the same name, and seed is not called, so bob's
        // zone is the only one.
        Store.User bob = store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        Store.User carol = store().addUser("carol", "pw", "Carol C", "c@x.org", false);
        Store.Zone zone = store().addZone(bob._id, "image", "permanent", "/uploads/zone/b.jpg", "");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Only the hashtag list is awaited here, not the profiles.
        waitFor(() -> ConstData.hastag != null);
        work = startWork("bob", "pw");
        MyZoneViewpager mine = (MyZoneViewpager) work.getSupportFragmentManager().findFragmentById(R.id.frag_Container);
        waitFor(() -> mine.mFragMain.getPermanentAdapter().getCount() == 1 && mine.mFragPermanent.getAdapter().getCount() == 1);
        // ln_tag on bob's own permanent row opens the tag dialog.
        click(row(work.findViewById(R.id.lst_permanent), 0), R.id.ln_tag);
        TagDialog tag = dialog(TagDialog.class);
        ((TextView) tag.findViewById(R.id.tv_comment_autocom)).setText("@carol look");
        click(tag, R.id.lv_ok);
        waitFor(() -> { synchronized (store()) { return zone.comments.size() == 1; } });
        synchronized (store()) {
            assertEquals("@carol look", store().comments.get(0).msg);
            // The @carol mention notifies carol that she was tagged.
            assertTrue(store().notifications.stream().anyMatch(n -> n.extra_action == NotificationEntity.ACTION_TAGGED_IN_COMMENT && carol._id.equals(n.receiver)));
        }
        click(row(work.findViewById(R.id.lst_permanent), 0), R.id.ln_tag);
        ListView list = dialog(TagDialog.class).findViewById(R.id.lst_commentzone);
        waitFor(() -> list.getCount() == 1);
        assertEquals("@carol look", text(row(list, 0), R.id.tv_comment));
    }

    @Test
    public void reportReachesServer() {
        openFeed();
        // Row 0 of the feed's permanent list is bob's permanent zone, the only permanent zone that
        // is not alice's.
        click(row(work.findViewById(R.id.lst_permanent), 0), R.id.lv_report);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        waitFor(() -> { synchronized (store()) { return store().reports.size() == 1; } });
        synchronized (store()) {
            // The report names the zone and the user who sent it.
            assertEquals(bobPerm._id, store().reports.get(0).zoneid);
            assertEquals(alice._id, store().reports.get(0).from);
        }
    }
}
