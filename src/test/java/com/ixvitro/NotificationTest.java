/*
 * Tests the notifications page and push handling. The static helpers can be used by other tests:
 * they open the bell page, tap rows through the adapter, and turn a simulated GCM broadcast into a
 * run of GcmIntentService. Each test seeds the store, acts as other users through postAs to make
 * likes, follows and messages, then signs in as bob and checks the rows, the screen each tap
 * opens, and the state on the server and in the app profile. launchApp must run before startWork
 * where a tap looks names up in ConstData.profiles.
 */
package com.ixvitro;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.fragments.ChatRoomFragment;
import com.ixvitro.fragments.NotificationViewpager;
import com.ixvitro.fragments.UserNameViewpager;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ZoneItem;
import com.ixvitro.pushnotifications.GcmIntentService;
import com.ixvitro.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.Store.User;
import stubserver.Store.Zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends ServerTest {

    /** Taps the bell and returns the middle notification page's list of my notifications, once it holds n rows. */
    static ListView openMyNotifications(WorkActivity work, int n) {
        ((View) work.findViewById(R.id.tv_notificationbadge).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationViewpager pager = (NotificationViewpager) current(work);
        // mFragMain is the middle page; its list fills asynchronously, hence the wait for n rows.
        View page = pager.mFragMain.getView();
        ListView list = page.findViewById(R.id.lst_myzone);
        waitFor(() -> list.getAdapter().getCount() == n);
        return list;
    }

    static Object current(WorkActivity work) {
        return work.getSupportFragmentManager().findFragmentById(R.id.frag_Container);
    }

    /** The row the list shows for position i, tapped as a user would. */
    static View tap(ListView list, int i) {
        // getView with a null convertView builds a fresh row that is not attached to the list, and
        // performItemClick hands it, its position and its id to the list's listener.
        View row = list.getAdapter().getView(i, null, list);
        list.performItemClick(row, i, list.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The full user list the app loads when it is launched (MainActivity), which the jumps look names up in. */
    static void launchApp() {
        // Only the user lists it loads are needed; the activity itself is discarded.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ConstData.profiles != null);
    }

    @Test
    public void likeOnMyZoneIsListedAndOpensThePost() throws Exception {
        User bob = store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        User alice = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        User carol = store().addUser("carol", "pw", "Carol C", "c@x.org", false);
        bob.followings.add(alice._id);
        // Bob follows alice, recorded on both sides, so alice's actions show in bob's all-zones
        // list.
        alice.followers.add(bob._id);
        Zone zone = store().addZone(bob._id, "image", "permanent", "/uploads/zone/sun.jpg", "sunset");
        // Alice's like on bob's zone becomes the one row in bob's own list.
        postAs("alice", "pw", "/zone/setLike", "{\"zoneid\":\"" + zone._id + "\",\"flag\":true}");
        // Alice following carol involves neither bob nor his zones, so it appears only under all
        // zones.
        postAs("alice", "pw", "/follow/setFollow", "{\"userid\":\"" + carol._id + "\",\"flag\":true}");
        launchApp();
        WorkActivity work = startWork("bob", "pw");

        ListView list = openMyNotifications(work, 1);
        View row = tap(list, 0);
        assertEquals("alice liked your post.", text(row, R.id.tv_message));
        // The tap starts ShowPostActivity asynchronously.
        waitFor(() -> shadowOf(work).peekNextStartedActivity() != null);

        Intent show = shadowOf(work).getNextStartedActivity();
        assertEquals(ShowPostActivity.class.getName(), show.getComponent().getClassName());
        ShowPostActivity post = Robolectric.buildActivity(ShowPostActivity.class, show).setup().get();
        ListView shown = post.findViewById(R.id.list);
        assertEquals(1, shown.getAdapter().getCount());
        // The post shown must be the zone alice liked.
        assertEquals(zone._id, ((ZoneItem) shown.getAdapter().getItem(0)).getZone().get_id());
        View postRow = shown.getAdapter().getView(0, null, shown);
        assertEquals("sunset", text(postRow, R.id.tv_description));
        assertTrue(zone.likes.contains(alice._id));

        // all zones: what the people I follow did elsewhere; a follow jumps to the followed user's page
        ListView all = ((NotificationViewpager) current(work)).mFragMain.getView().findViewById(R.id.lst_allzone);
        waitFor(() -> all.getAdapter().getCount() == 1);
        assertEquals("alice started following carol.", text(tap(all, 0), R.id.tv_message));
        assertTrue(current(work) instanceof UserNameViewpager);
        assertEquals(carol._id, work.getSelectedUserProfile().get_id());
    }

    @Test
    public void messageNotificationOpensTheChatWithItsSenderOnly() throws Exception {
        store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        User alice = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        launchApp();
        store().addUser("carol", "pw", "Carol C", "c@x.org", false);   // joined after that launch
        postAs("alice", "pw", "/message/sendMessage", "{\"receiver_id\":\"" + store().userByName("bob")._id
                + "\",\"message_type\":\"text\",\"content_text\":\"hi bob\"}");
        postAs("carol", "pw", "/message/sendMessage", "{\"receiver_id\":\"" + store().userByName("bob")._id
                + "\",\"message_type\":\"text\",\"content_text\":\"hi from carol\"}");
        WorkActivity work = startWork("bob", "pw");

        // Both messages to bob give two rows.
        ListView list = openMyNotifications(work, 2);
        // newest first: carol is unknown to this launch's user list, so her row opens nobody's chat
        assertEquals("You have a new message from carol.", text(tap(list, 0), R.id.tv_message));
        // Tapping carol's row leaves the notification page in place.
        assertTrue(current(work) instanceof NotificationViewpager);

        assertEquals("You have a new message from alice.", text(tap(list, 1), R.id.tv_message));
        assertTrue(current(work) instanceof ChatRoomFragment);
        // Tapping alice's row opens the chat with alice selected and titled by her username.
        assertEquals(alice._id, work.getSelectedUserProfile().get_id());
        assertEquals("alice", ((TextView) work.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void followRequestsAcceptedOrDeniedByLongPress() throws Exception {
        User bob = store().addUser("bob", "pw", "Bob B", "b@x.org", true);
        User alice = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        User carol = store().addUser("carol", "pw", "Carol C", "c@x.org", false);
        postAs("alice", "pw", "/follow/setFollow", "{\"userid\":\"" + bob._id + "\",\"flag\":true}");
        postAs("carol", "pw", "/follow/setFollow", "{\"userid\":\"" + bob._id + "\",\"flag\":true}");
        WorkActivity work = startWork("bob", "pw");

        ListView list = openMyNotifications(work, 2);
        longPressAndAnswer(list, "carol requested to follow you.", AlertDialog.BUTTON_NEGATIVE);   // newest first
        // Denying removes carol's row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        longPressAndAnswer(list, "alice requested to follow you.", AlertDialog.BUTTON_POSITIVE);
        // Accepting removes alice's row, leaving the list empty.
        waitFor(() -> list.getAdapter().getCount() == 0);

        assertTrue(bob.followers.contains(alice._id) && alice.followings.contains(bob._id));
        // The denied follow is written on neither side.
        assertFalse(bob.followers.contains(carol._id) || carol.followings.contains(bob._id));
        assertTrue(bob.waiters.isEmpty());
        // The app's own copy of bob's profile is updated too, not only the server's.
        List<String> mine = TheZoneApplication.TheApp.getProfile().getFollowers();
        assertTrue(mine.contains(alice._id));
        assertFalse(mine.contains(carol._id));
    }

    private static void longPressAndAnswer(ListView list, String message, int button) {
        // Always row 0, because each answered request leaves the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(message, text(row, R.id.tv_message));
        // The long-click listener is called directly with the row built above.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A push as GCM delivers it to the app's receiver; the host then runs the service the receiver started. */
    static void push(User sender, String message) {
        Application app = RuntimeEnvironment.getApplication();
        // A null sender puts a null sender extra on the intent, which the first push in
        // pushWhileRunning relies on.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("sender", sender == null ? null : "{\"_id\":\"" + sender._id + "\",\"username\":\"" + sender.username + "\"}")
                .putExtra("message", message).putExtra("uploadtime", "2024-01-01 10:00:00");
        app.sendBroadcast(gcm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        do {   // skip services others started (the chat service)
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(GcmIntentService.class.getName()));
        assertNotNull("the receiver started no service", started);
        // create() does not deliver the intent, so onHandleIntent is called on the test thread and
        // the push is handled before this method returns.
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
    }

    static Notification posted() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Exactly one notification is expected, so a push without a sender must post none.
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void pushWhileRunningRefreshesMyProfileAndNotifies() throws Exception {
        User bob = store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        User alice = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        startWork("bob", "pw");
        postAs("alice", "pw", "/follow/setFollow", "{\"userid\":\"" + bob._id + "\",\"flag\":true}");
        // The follow alone does not update the signed-in profile; only a push does.
        assertFalse(TheZoneApplication.TheApp.getProfile().getFollowers().contains(alice._id));

        push(null, "a push without its sender");   // no notification, and no crash
        push(alice, "alice started following you.");
        // The push makes the app reload bob's profile from the server.
        waitFor(() -> TheZoneApplication.TheApp.getProfile().getFollowers().contains(alice._id));
        // The reloaded profile keeps the password.
        assertEquals("pw", TheZoneApplication.TheApp.getProfile().getPassword());
        assertEquals("alice started following you.", shadowOf(posted()).getContentText().toString());
        // While the work screen is running, the push does not mark the notifications for the next
        // start.
        assertFalse(PrefManager.readPrefBoolean(RuntimeEnvironment.getApplication(), "GotoNotification"));
    }

    @Test
    public void pushAfterWorkScreenClosedOpensNotificationsOnNextStart() throws Exception {
        store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        User alice = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        WorkActivity work = startWork("bob", "pw");
        // With the work screen destroyed, the push has no running screen to refresh.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(work);

        push(alice, "alice liked your post.");
        // The flag marks the notifications page to open on the next start.
        assertTrue(PrefManager.readPrefBoolean(RuntimeEnvironment.getApplication(), "GotoNotification"));
        assertEquals("alice liked your post.", shadowOf(posted()).getContentText().toString());

        WorkActivity next = Robolectric.buildActivity(WorkActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The next WorkActivity opens straight to the notifications and clears the flag.
        assertTrue(current(next) instanceof NotificationViewpager);
        assertFalse(PrefManager.readPrefBoolean(RuntimeEnvironment.getApplication(), "GotoNotification"));
    }
}
