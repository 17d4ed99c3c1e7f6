/*
 * Drives the main work screen that opens after sign-in, against the stub server's store. The
 * helpers find the category dialog that is still showing, the fragment in the page container, a
 * TextView's text, and an adapter's zone descriptions joined in order. The tests check My Zone's
 * header and lists filled from the store, that each category button opens its page, the column
 * toggle and swipe refresh, and that quitting from the category dialog unbinds chat so a later
 * sign-in logs chat in as the new user.
 */
package com.ixvitro;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvitro.chatting.MyXMPP;
import com.ixvitro.dialog.CategoryDialog;
import com.ixvitro.fragments.HotZoneFragment;
import com.ixvitro.fragments.MyZoneViewpager;
import com.ixvitro.fragments.TheZoneViewpager;
import com.ixvitro.fragments.ThoughtZoneFragment;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ZoneItem;
import com.ixvitro.ui.adapters.ArrayListAdapter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WorkTest extends ServerTest {

    /**
     * The loop keeps the last match, so the most recently shown CategoryDialog that is still open
     * is returned; if none is open, the result is null.
     */
    static Dialog categoryDialog() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof CategoryDialog && d.isShowing())
                found = d;
        return found;
    }

    static Fragment page(WorkActivity work) {
        return work.getSupportFragmentManager().findFragmentById(R.id.frag_Container);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each description is followed by ';', so zones "a" then "b" give "a;b;" and an empty adapter
     * gives "".
     */
    static String descriptions(ArrayListAdapter<ZoneItem> adapter) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++)
            b.append(adapter.getItem(i).getZone().getDescription()).append(';');
        return b.toString();
    }

    /** Sign-in opens My Zone filled from the server, chat logged in, device registered, trending loaded. */
    @Test
    public void startOpensMyZoneFromServerWithChatPushAndTrending() {
        // Alice has two permanent zones and one temporary zone, bob has one, bob follows alice,
        // and only "perm new" has a like.
        Store.User me = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        me.bio = "hello bio";
        Store.User bob = store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        me.followers.add(bob._id);
        bob.followings.add(me._id);
        store().addZone(me._id, "photo", "permanent", "/uploads/zone/p1.jpg", "perm old");
        store().addZone(me._id, "photo", "temporary", "/uploads/zone/t1.jpg", "temp one");
        Store.Zone liked = store().addZone(me._id, "photo", "permanent", "/uploads/zone/p2.jpg", "perm new");
        liked.likes.add(bob._id);
        store().addZone(bob._id, "photo", "permanent", "/uploads/zone/b.jpg", "not mine");
        // Clearing these makes the wait further down pass only once this sign-in has loaded them
        // again.
        ConstData.trendingPostsIDs = null;
        ConstData.trandinguser = null;

        WorkActivity work = startWork("alice", "pw");

        assertTrue(categoryDialog() != null);
        MyZoneViewpager pager = (MyZoneViewpager) page(work);
        // All four adapters are checked, because the main page and both tab pages each load their
        // own lists.
        waitFor(() -> pager.mFragMain.getPermanentAdapter().getCount() == 2 && pager.mFragMain.getTemporaryAdapter().getCount() == 1
                && pager.mFragPermanent.getAdapter().getCount() == 2 && pager.mFragTemporary.getAdapter().getCount() == 1);
        View header = pager.mFragMain.getView();
        assertEquals("alice", text(header, R.id.txt_username));
        // One follower (bob), no followings, and three posts: alice's three zones, with bob's not
        // counted.
        assertEquals("1", text(header, R.id.txt_followers_count));
        assertEquals("0", text(header, R.id.txt_following_count));
        assertEquals("3", text(header, R.id.txt_post_count));
        assertEquals("hello bio", text(header, R.id.txt_bio));
        // "perm new" was added after "perm old", so the newest-first order puts it first.
        assertEquals("perm new;perm old;", descriptions(pager.mFragMain.getPermanentAdapter()));
        assertEquals("perm new;perm old;", descriptions(pager.mFragPermanent.getAdapter()));
        assertEquals("temp one;", descriptions(pager.mFragTemporary.getAdapter()));
        ListView temp = pager.mFragTemporary.getView().findViewById(R.id.listview);
        assertEquals("temp one", text(temp.getAdapter().getView(0, null, temp), R.id.tv_description));
        GridView grid = pager.mFragPermanent.getView().findViewById(R.id.gridView);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("perm new", text(row, R.id.tv_description));
        // The zone was created moments before, so its time label reads "now".
        assertEquals("now", text(row, R.id.tv_msg_sent_time));
        ListView mainPerm = header.findViewById(R.id.lst_permanent);
        assertEquals("alice", text(mainPerm.getAdapter().getView(1, null, mainPerm), R.id.tv_user_name));
        // Each dialog shown so far is open exactly when it is a CategoryDialog, so the category
        // chooser is the only one left open.
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertTrue(d.isShowing() == d instanceof CategoryDialog);

        waitFor(() -> MyXMPP.mbLogined && store().devices.size() == 1 && ConstData.trandinguser != null && ConstData.trendingPostsIDs != null);
        assertEquals(me._id + "@127.0.0.1", MyXMPP.connection.getUser().split("/")[0]);
        assertEquals(me._id, store().devices.get(0).userid);
        assertEquals(ConstData.DEVICE_ANDROID, store().devices.get(0).devtype);
        // The one liked zone heads the trending posts, and alice, who owns every zone she posted,
        // heads the trending users.
        assertEquals(liked._id, ConstData.trendingPostsIDs.get(0));
        assertEquals(me._id, ConstData.trandinguser.get(0).getUserid());
    }

    /** Each category of the dialog (a real click on its button) opens its page. */
    @Test
    public void categoryDialogOpensEachPage() {
        store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        WorkActivity work = startWork("alice", "pw");
        waitFor(() -> ConstData.hastag != null); // Thought Zone reads them; MainActivity's splash loads them first
        // Parallel arrays: button i must open page i, and the last pair returns to My Zone.
        int[] buttons = {R.id.btn_thezone_category, R.id.btn_hotzone_category, R.id.btn_thoughtzone_category, R.id.btn_myzone_category};
        Class<?>[] pages = {TheZoneViewpager.class, HotZoneFragment.class, ThoughtZoneFragment.class, MyZoneViewpager.class};
        for (int i = 0; i < buttons.length; i++) {
            // The dialog is already open after sign-in, so only later rounds press home to show it
            // again.
            if (i > 0)
                click(work, R.id.btn_home);
            Dialog dialog = categoryDialog();
            // performClick returns true only when a click listener ran.
            assertTrue(dialog.findViewById(buttons[i]).performClick());
            waitFor(() -> true);
            // The failure message names the expected page class.
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(page(work)));
            assertTrue(!dialog.isShowing());
        }
    }

    /** The 1/2-column toggle changes the grid; a swipe reloads a zone added on the server meanwhile. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void columnToggleAndSwipeRefresh() {
        Store.User me = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        store().addZone(me._id, "photo", "permanent", "/uploads/zone/p1.jpg", "first");
        WorkActivity work = startWork("alice", "pw");
        MyZoneViewpager pager = (MyZoneViewpager) page(work);
        waitFor(() -> pager.mFragPermanent.getAdapter().getCount() == 1);
        View perm = pager.mFragPermanent.getView();
        GridView grid = perm.findViewById(R.id.gridView);
        assertEquals(1, grid.getNumColumns());

        assertTrue(perm.findViewById(R.id.lv_doubleline).performClick());
        // The wait lets any reload of the adapter that follows the toggle finish before the grid
        // is read again.
        waitFor(() -> pager.mFragPermanent.getAdapter().getCount() == 1);
        grid = perm.findViewById(R.id.gridView);
        assertEquals(2, grid.getNumColumns());
        TextView delete = PostZoneTest.row(work, R.id.gridView, 1).findViewById(R.id.lv_delete);
        assertEquals("Delete", delete.getText().toString());
        assertEquals(1, delete.getLineCount());                     // a half-width row reads it whole
        assertTrue(perm.findViewById(R.id.lv_singleline).performClick());
        waitFor(() -> pager.mFragPermanent.getAdapter().getCount() == 1);
        // The grid found after the first toggle is the one checked here, now back to one column.
        assertEquals(1, grid.getNumColumns());

        // This zone is added on the server after the list loaded, so only the swipe's reload can
        // bring it in; newest first gives "second;first;".
        store().addZone(me._id, "photo", "permanent", "/uploads/zone/p2.jpg", "second");
        swipe(perm.findViewById(R.id.swipePerma));
        waitFor(() -> pager.mFragPermanent.getAdapter().getCount() == 2);
        assertEquals("second;first;", descriptions(pager.mFragPermanent.getAdapter()));
        assertEquals(2, grid.getCount());

        // The main page's temporary list has its own swipe layout, and a swipe there reloads that
        // list alone.
        store().addZone(me._id, "video", "temporary", "/uploads/zone/t.mp4", "temp");
        swipe(pager.mFragMain.getView().findViewById(R.id.swipeTemporary));
        waitFor(() -> pager.mFragMain.getTemporaryAdapter().getCount() == 1);
        assertEquals("temp;", descriptions(pager.mFragMain.getTemporaryAdapter()));
        assertEquals(1, pager.mFragMain.getView().<ListView>findViewById(R.id.lst_temorary).getCount());
    }

    /** Back on the category dialog: "quit?" Yes unbinds the chat service and closes the main screen;
     *  opened again in the same process, as another user, the main screen's chat logs in as that user. */
    @Test
    public void backOnCategoryQuitsAndUnbindsChat() {
        store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        Store.User bob = store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        WorkActivity work = startWork("alice", "pw");
        // Waiting for the bound service and the chat login makes sure there is a live connection
        // for the quit to unbind.
        waitFor(() -> work.getChattingService() != null && MyXMPP.mbLogined);
        categoryDialog().onBackPressed();
        // The back press on the category dialog opens a confirmation, the latest dialog shown.
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to quit?", org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
        assertTrue(ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick());
        waitFor(() -> true);
        assertTrue(work.isFinishing());
        // Exactly one service connection was unbound, the chat service's.
        assertEquals(1, org.robolectric.Shadows.shadowOf(work.getApplication()).getUnboundServiceConnections().size());

        stopChat();                     // the host destroys the service once its last client has unbound
        WorkActivity again = startWork("bob", "pw");
        waitFor(() -> again.getChattingService() != null && MyXMPP.mbLogined);
        // The chat user's id is bob's, so the chat login follows the new sign-in rather than
        // alice's.
        assertEquals(bob._id + "@127.0.0.1", MyXMPP.connection.getUser().split("/")[0]);
    }
}
