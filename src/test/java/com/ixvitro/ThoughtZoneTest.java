/*
 * Drives the Thought Zone screen against the stub server's store. Each test seeds users and
 * thoughts into store(), signs in as alice through openThoughts, and waits for the list to fill.
 * It then works the post box, row clicks and dialogs, and compares what the list shows with what
 * the store holds, both written as "user: thought". The store is read under its own lock because
 * the server side changes it while requests are handled.
 */
package com.ixvitro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.ixvitro.dialog.CategoryDialog;
import com.ixvitro.dialog.InfoDialog_thought;
import com.ixvitro.dialog.RethoughtDialog;
import com.ixvitro.fragments.ThoughtZoneFragment;
import com.ixvitro.info.NotificationEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.tasks.DeleteThoughtTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ThoughtZoneTest extends ServerTest {

    /** Signs in as alice and opens Thought Zones from the category chooser, once the completion lists are loaded. */
    private static WorkActivity openThoughts() {
        WorkActivity work = startWork("alice", "pw");
        // The later check of the post box's completion choices reads these two lists, so they must
        // be loaded first.
        waitFor(() -> ConstData.hastag != null && ConstData.follwoing_users != null);
        // Keeps the last CategoryDialog ever shown; if none was shown, category stays null and the
        // click below throws NullPointerException.
        Dialog category = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof CategoryDialog)
                category = d;
        category.findViewById(R.id.btn_thoughtzone_category).performClick();
        // Runs the fragment transaction queued by the click, so the container holds the new
        // fragment when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(work.getSupportFragmentManager().findFragmentById(R.id.frag_Container) instanceof ThoughtZoneFragment);
        return work;
    }

    private static ListView list(WorkActivity work) {
        return (ListView) work.getSupportFragmentManager().findFragmentById(R.id.frag_Container).getView().findViewById(R.id.listview);
    }

    /** The rows on screen as "user: thought". */
    private static List<String> rows(WorkActivity work) {
        ListView lv = list(work);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Passing null as convertView inflates a fresh row for each position, so the result
            // reflects the adapter's data whatever the list has laid out or scrolled.
            View row = lv.getAdapter().getView(i, null, lv);
            out.add(((TextView) row.findViewById(R.id.tv_user_name)).getText() + ": " + ((TextView) row.findViewById(R.id.tv_thought)).getText());
        }
        return out;
    }

    private static void clickRow(WorkActivity work, int position) {
        ListView lv = list(work);
        ListAdapter a = lv.getAdapter();
        // Fires the list's item-click listener the way a tap would, with a freshly built row view
        // and the adapter's id for that position.
        lv.performItemClick(a.getView(position, null, lv), position, a.getItemId(position));
    }

    private static List<String> stored() {
        List<String> out = new ArrayList<>();
        // Thoughts are listed in the order they were added, so index 1 is the second thought
        // stored.
        synchronized (store()) {
            for (Store.Thought t : store().thoughts)
                out.add(store().user(t.owner).username + ": " + t.thought);
        }
        return out;
    }

    /**
     * Adds bob, carol and alice in that order and returns alice, the user every test signs in as.
     */
    private static Store.User users() {
        store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        store().addUser("carol", "pw", "Carol C", "c@x.org", false);
        return store().addUser("alice", "pw", "Alice A", "a@x.org", false);
    }

    @Test
    public void listShowsThoughtsNewestFirst() throws Exception {
        Store.User me = users();
        store().addThought(store().userByName("bob")._id, "old from bob");
        store().addThought(me._id, "new from me");
        WorkActivity work = openThoughts();
        waitFor(() -> rows(work).size() == 2);
        // Bob's thought was stored first, so newest-first puts alice's row above his.
        assertEquals("[alice: new from me, bob: old from bob]", rows(work).toString());
    }

    @Test
    public void postingShowsAndStoresTheThought() {
        Store.User me = users();
        Store.User bob = store().userByName("bob");
        // The follow is recorded on both sides, making bob the one user alice follows.
        me.followings.add(bob._id);
        bob.followers.add(me._id);
        store().addThought(bob._id, "sunny #beach");
        WorkActivity work = openThoughts();
        waitFor(() -> rows(work).size() == 1);
        MultiAutoCompleteTextView edit = work.findViewById(R.id.edt_autocom_thought);
        ListAdapter completion = edit.getAdapter();
        List<Object> choices = new ArrayList<>();
        for (int i = 0; i < completion.getCount(); i++)
            choices.add(completion.getItem(i));
        // Expected choices: @bob, the user alice follows, and #beach, the tag in bob's thought.
        assertEquals("[@bob, #beach]", choices.toString());

        edit.setText("hi @bob #beach");
        click(work, R.id.btn_post);
        // Waits for both the store and the screen, since the list can update before or after the
        // server stores the thought.
        waitFor(() -> stored().size() == 2 && rows(work).size() == 2);
        assertEquals("alice: hi @bob #beach", stored().get(1));
        assertEquals("[alice: hi @bob #beach, bob: sunny #beach]", rows(work).toString());
        synchronized (store()) {
            // The tag @bob makes the first notification go to bob, and its extra data points at
            // the new thought at index 1.
            Store.Notification n = store().notifications.get(0);
            assertEquals(bob._id, n.receiver);
            assertEquals(NotificationEntity.ACTION_TAGGED_IN_THOUGHT, n.extra_action);
            assertEquals(store().thoughts.get(1)._id, n.extra_data);
        }
    }

    /** A repost of a row shown after an earlier repost was put on top must repost that row's thought. */
    @Test
    public void repostStoresTheRowsThoughtUnderMyName() {
        users();
        store().addThought(store().userByName("bob")._id, "b1");
        store().addThought(store().userByName("carol")._id, "c1");
        WorkActivity work = openThoughts();
        waitFor(() -> rows(work).size() == 2);
        // Row 0 is carol's c1 because it is newest; its repost button opens a confirmation whose
        // lv_ok is clicked next.
        View row0 = list(work).getAdapter().getView(0, null, list(work));
        row0.findViewById(R.id.lv_update).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lv_ok).performClick();
        // before the server answers, the list holds the new repost on top: row 2 shows bob's b1
        clickRow(work, 2);
        // Trace: [carol: c1, bob: b1] becomes [alice: repost of c1, carol: c1, bob: b1], so a
        // wrong row index here would repost c1 twice.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RethoughtDialog);
        dialog.findViewById(R.id.lv_ok).performClick();
        // Four stored thoughts: b1, c1 and one repost of each, written as Reposted from <user>
        // "<thought>".
        waitFor(() -> stored().size() == 4 && rows(work).contains("alice: Reposted from bob \"b1\""));
        assertTrue(stored().contains("alice: Reposted from carol \"c1\""));
        assertTrue(stored().contains("alice: Reposted from bob \"b1\""));
    }

    @Test
    public void deletingMineRemovesItAndOthersOfferNoDelete() {
        Store.User me = users();
        Store.Thought his = store().addThought(store().userByName("bob")._id, "his");
        store().addThought(me._id, "mine");
        WorkActivity work = openThoughts();
        waitFor(() -> rows(work).size() == 2);

        // Row 1 is bob's "his", because alice's "mine" is newer; another user's thought opens a
        // RethoughtDialog that has no delete view.
        clickRow(work, 1);
        Dialog other = ShadowDialog.getLatestDialog();
        assertTrue(other instanceof RethoughtDialog);
        assertNull(other.findViewById(R.id.tv_delete));
        other.findViewById(R.id.lv_cancel).performClick();

        // Row 0 is alice's own thought, which opens the info dialog; its delete asks for
        // confirmation in an AlertDialog.
        clickRow(work, 0);
        Dialog own = ShadowDialog.getLatestDialog();
        assertTrue(own instanceof InfoDialog_thought);
        own.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stored().size() == 1 && rows(work).size() == 1);
        assertEquals("[bob: his]", rows(work).toString());

        // the server keeps another user's thought
        Boolean[] ok = new Boolean[1];
        // Asks the server directly to delete bob's thought while signed in as alice; the answer is
        // false and the store keeps it.
        new DeleteThoughtTask(work, his._id, false, success -> ok[0] = success).execute();
        waitFor(() -> ok[0] != null);
        assertFalse(ok[0]);
        assertEquals("[bob: his]", stored().toString());
    }

    @Test
    public void blankThoughtIsNotSent() {
        users();
        WorkActivity work = openThoughts();
        MultiAutoCompleteTextView edit = work.findViewById(R.id.edt_autocom_thought);
        // Only blank text is posted first, so a single logged postThought request proves it was
        // held back while "real one" went out.
        edit.setText("   ");
        click(work, R.id.btn_post);
        edit.setText("real one");
        click(work, R.id.btn_post);
        waitFor(() -> stored().size() == 1 && rows(work).size() == 1);   // and the app's answer came: it shows the list again
        int sent = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TheZones"))
            if (item.msg.contains("postThought] request"))
                sent++;
        assertEquals(1, sent);
    }
}
