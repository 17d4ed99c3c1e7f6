/*
 * Robolectric tests drive the follower, following and user-profile screens of WorkActivity against
 * the stub server's Store, then check both what the views show and what the Store's users,
 * notifications and reports hold. Small static helpers form the navigation path: page reads the
 * fragment in the container, tap and userList click views and then idle the main looper so the
 * work each click posts has run, openMyFollower chains them from My Zone to a follower's page, and
 * option picks an item from the option popup. Store data that the app's requests also change is
 * read or removed only inside a synchronized block on store().
 */
package com.ixvitro;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvitro.fragments.FollowersFragment;
import com.ixvitro.fragments.FollowingFragment;
import com.ixvitro.fragments.MyZoneViewpager;
import com.ixvitro.fragments.UserNameViewpager;
import com.ixvitro.hashtag.CalloutLink;
import com.ixvitro.info.NotificationEntity;
import com.ixvitro.model.FollowItem;
import com.ixvitro.tasks.SetFollowingUserTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PeopleTest extends ServerTest {

    /**
     * Returns whichever fragment is in frag_Container now; callers check instanceof before
     * casting, so a failed check means navigation landed on another screen.
     */
    static Fragment page(WorkActivity work) {
        return work.getSupportFragmentManager().findFragmentById(R.id.frag_Container);
    }

    static String title(WorkActivity work) {
        return ((TextView) work.findViewById(R.id.txt_title)).getText().toString();
    }

    /** Clicks a button of the fragment's own view. */
    static void tap(Fragment f, int id) {
        // performClick returns false when the view has no click listener, so this assertion also
        // fails on a button that is not wired up. Idling afterwards runs the fragment transactions
        // and other messages the click posted before the test looks at the screen.
        assertTrue(f.getView().findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the list of the current Followers/Following page to hold n rows, then taps row `tap` (if >= 0). */
    static ListView userList(WorkActivity work, int n, int tap) {
        // Taken from the current page's own view, so this is only valid while a Followers or
        // Following fragment fills the container.
        ListView list = page(work).getView().findViewById(R.id.listview);
        // Waits for an exact count: a list that ends with more rows than n never passes.
        waitFor(() -> list.getAdapter().getCount() == n);
        if (tap >= 0) {
            // A fresh row built with a null convertView stands in for the clicked view; position
            // and id are both tap. A negative tap only waits, for tests that inspect rows
            // themselves.
            list.performItemClick(list.getAdapter().getView(tap, null, list), tap, tap);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    /** Signs in as me, goes My Zone -> my followers -> taps the only follower: their page. */
    static UserNameViewpager openMyFollower(String me) {
        // Requires that me has exactly one follower, since userList waits for one row and taps row
        // 0.
        WorkActivity work = startWork(me, "pw");
        tap(((MyZoneViewpager) page(work)).mFragMain, R.id.btn_goto_followers);
        assertTrue(page(work) instanceof FollowersFragment);
        userList(work, 1, 0);
        assertTrue(page(work) instanceof UserNameViewpager);
        return (UserNameViewpager) page(work);
    }

    /** Taps the option button and the PopupMenu item with that title. */
    static void option(WorkActivity work, String item) {
        click(work, R.id.lv_option);
        // Robolectric's application shadow keeps the most recently shown popup window, which the
        // option button is expected to have opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView menu = findList(popup.getContentView());
        // Items are matched by comparing each adapter item's toString with the title; the first
        // match is clicked, and no match ends in an AssertionError naming the item.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (menu.getAdapter().getItem(i).toString().equals(item)) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError("no menu item " + item);
    }

    /**
     * Depth-first search that returns the first ListView in pre-order, the view itself included,
     * or null when the tree holds none.
     */
    static ListView findList(View v) {
        if (v instanceof ListView)
            return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null)
                    return l;
            }
        return null;
    }

    static boolean notified(String receiver, String sender, int action) {
        // The lock is held for the whole loop so that the notification list cannot change while it
        // is being iterated.
        synchronized (store()) {
            for (Store.Notification n : store().notifications)
                if (n.receiver.equals(receiver) && n.sender.equals(sender) && n.extra_action == action)
                    return true;
            return false;
        }
    }

    /**
     * Writes both sides of a one-way relation straight into the Store before the app loads it;
     * follows(bob, me) makes bob one of me's followers, not the other way round.
     */
    static void follows(Store.User from, Store.User to) {
        from.followings.add(to._id);
        to.followers.add(from._id);
    }

    @Test
    public void followerRowOpensUserPageWithZonesAndTheirFollowings() {
        // Bob follows both Alice and Carol, and posts two permanent zones and one temporary zone.
        Store.User me = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        Store.User bob = store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        Store.User carol = store().addUser("carol", "pw", "Carol C", "c@x.org", false);
        follows(bob, me);
        follows(bob, carol);
        // The description is nulled after addZone, so the first permanent zone has none at all.
        store().addZone(bob._id, "photo", "permanent", "/uploads/zone/b0.jpg", null).description = null;   // posted without a description
        store().addZone(bob._id, "photo", "permanent", "/uploads/zone/b1.jpg", "bob perm");
        store().addZone(bob._id, "photo", "temporary", "/uploads/zone/b2.jpg", "bob temp");

        // Bob is Alice's only follower, so openMyFollower lands on his page.
        UserNameViewpager user = openMyFollower("alice");
        WorkActivity work = (WorkActivity) user.getActivity();
        assertEquals("bob", title(work));
        waitFor(() -> user.mFragMain.getPermanentAdapter().getCount() == 2 && user.mFragMain.getTemporaryAdapter().getCount() == 1);
        // Item 0 is the zone added later, so the permanent adapter lists the newer zone first.
        assertEquals("bob perm", user.mFragMain.getPermanentAdapter().getItem(0).getZone().getDescription());
        // Bob's account is public, so the lock pane stays hidden.
        assertEquals(View.GONE, user.mFragMain.getView().findViewById(R.id.lv_lockpane1).getVisibility());
        assertEquals(View.VISIBLE, work.findViewById(R.id.lv_option).getVisibility());
        // each list pulled again while its first pull's zones are still on the way: every zone shows once
        pullTwiceWhileLoading(work, R.id.swipeUserPermanent, R.id.swipeUserPerm, R.id.swipeUserTemp);
        // The three counts are joined into one string so that a failure shows all of them at once.
        assertEquals("2 2 1", user.mFragMain.getPermanentAdapter().getCount() + " " + user.mFragPermanent.getAdapter().getCount()
                + " " + user.mFragTemporary.getAdapter().getCount());

        // the permanent page's row view of the post without description, reused for "bob perm", shows its description
        tap(user.mFragMain, R.id.btn_permanent);
        tap(user.mFragPermanent, R.id.lv_singleline);
        GridView grid = user.mFragPermanent.getView().findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // The row built for position 1, the zone without a description, is passed as convertView
        // for position 0; the assertion checks that the adapter resets the description's
        // visibility when it reuses a view.
        View reused = grid.getAdapter().getView(0, grid.getAdapter().getView(1, null, grid), grid);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.lv_description).getVisibility());

        tap(user.mFragMain, R.id.btn_goto_following);
        assertTrue(page(work) instanceof FollowingFragment);
        // Bob follows two users, Alice and Carol, and Carol's row comes second.
        ListView list = userList(work, 2, -1);
        assertEquals(carol._id, ((FollowItem) list.getAdapter().getItem(1)).getProfile().get_id());
    }

    @Test
    public void followPublicUserShowsInBothListsAndUnfollowUndoes() throws Exception {
        Store.User me = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        Store.User bob = store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        // Bob already follows Alice, but Alice does not follow him, so his page starts with a
        // Follow button.
        follows(bob, me);

        UserNameViewpager user = openMyFollower("alice");
        WorkActivity work = (WorkActivity) user.getActivity();
        TextView follow = user.mFragMain.getView().findViewById(R.id.btn_follow);
        assertEquals("Follow", follow.getText().toString());
        tap(user.mFragMain, R.id.btn_follow);
        waitFor(() -> "Following".equals(follow.getText().toString()));
        // Both sides of the relation are checked in the Store, not only the label.
        assertTrue(me.followings.contains(bob._id) && bob.followers.contains(me._id));
        assertTrue(notified(bob._id, me._id, NotificationEntity.ACTION_START_FOLLOWING));
        // After the follow, Bob's follower count is Alice alone.
        assertEquals("1", ((TextView) user.mFragMain.getView().findViewById(R.id.txt_followers_count)).getText().toString());

        tap(user.mFragMain, R.id.btn_goto_followers);
        ListView list = userList(work, 1, -1);
        assertEquals(me._id, ((FollowItem) list.getAdapter().getItem(0)).getProfile().get_id());

        // Going back builds a new UserNameViewpager, so its views are looked up again.
        click(work, R.id.lv_back);
        UserNameViewpager back = (UserNameViewpager) page(work);
        TextView follow2 = back.mFragMain.getView().findViewById(R.id.btn_follow);
        assertEquals("Following", follow2.getText().toString());
        tap(back.mFragMain, R.id.btn_follow);
        waitFor(() -> "Follow".equals(follow2.getText().toString()));
        assertFalse(me.followings.contains(bob._id) || bob.followers.contains(me._id));

        // a follow the server refuses (my name was changed on my other phone) changes nothing here
        postAs("alice", "pw", "/user/updateUserprofile", "{\"userprofile\":{\"username\":\"alice2\"}}");
        tap(back.mFragMain, R.id.btn_follow);
        waitFor(() -> "Authentication failed".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the label, the follower count and the signed-in profile must all stay
        // as they were before the tap.
        assertEquals("Follow", follow2.getText().toString());
        assertEquals("0", ((TextView) back.mFragMain.getView().findViewById(R.id.txt_followers_count)).getText().toString());
        assertFalse(work.getApp().getProfile().isFollowing(work.getSelectedUserProfile()));
    }

    @Test
    public void followPrivateUserIsRequestUntilAccepted() {
        Store.User me = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        // The last argument makes Carol's account private, so following her goes through a
        // request.
        Store.User carol = store().addUser("carol", "pw", "Carol C", "c@x.org", true);
        follows(carol, me);
        store().addZone(carol._id, "photo", "permanent", "/uploads/zone/c1.jpg", "carol perm");

        WorkActivity work = startWork("alice", "pw");
        tap(((MyZoneViewpager) page(work)).mFragMain, R.id.btn_goto_followers);
        ListView list = userList(work, 1, -1);
        TextView rowFollow = list.getAdapter().getView(0, null, list).findViewById(R.id.btn_followtype);
        assertEquals("Follow", rowFollow.getText().toString());
        assertTrue(rowFollow.performClick());
        // The label changes to Requested as soon as the row is clicked, before the server has
        // answered, so the test then waits for the server's notification.
        assertEquals("Requested", rowFollow.getText().toString());
        waitFor(() -> notified(carol._id, me._id, NotificationEntity.ACTION_REQUEST_FOLLOWING));             // the server's last step of the request
        assertTrue(carol.waiters.contains(me._id));
        assertFalse(me.followings.contains(carol._id));

        // Opening Carol's page while the request is pending shows the lock pane, hides her
        // permanent list and keeps the Requested label.
        userList(work, 1, 0);
        View main = ((UserNameViewpager) page(work)).mFragMain.getView();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lv_lockpane1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lst_permanent).getVisibility());
        assertEquals("Requested", ((TextView) main.findViewById(R.id.btn_follow)).getText().toString());

        // Signing in as Carol on the same activity lets the task answer Alice's request as Carol.
        signIn(work, "carol", "pw");
        // A one-slot array carries the callback's result out of the lambda; it stays null until
        // the task calls back.
        Boolean[] ok = new Boolean[1];
        // With true as the third argument the task accepts Alice's request; the denial test passes
        // false to decline.
        new SetFollowingUserTask(work, me._id, true, false, success -> ok[0] = success).execute();
        waitFor(() -> ok[0] != null);
        assertTrue(ok[0]);
        // Acceptance moves Alice from Carol's waiters to her followers and adds Carol to Alice's
        // followings in one step.
        assertTrue(carol.followers.contains(me._id) && me.followings.contains(carol._id) && carol.waiters.isEmpty());
        assertTrue(notified(me._id, carol._id, NotificationEntity.ACTION_ACCEPT_FOLLOWING));
    }

    /** A follower's row: a reused row of a pending request follows no other user, and a failed follow changes nothing. */
    @Test
    public void followerRowFollowsOnlyItsUserAndOnlyWhenTheServerDoes() {
        Store.User me = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        Store.User bob = store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        Store.User carol = store().addUser("carol", "pw", "Carol C", "c@x.org", true);
        Store.User dave = store().addUser("dave", "pw", "Dave D", "d@x.org", true);
        follows(bob, me);
        follows(carol, me);
        follows(dave, me);
        // Carol and Dave are private; only the request to Carol is already pending.
        carol.waiters.add(me._id);   // my follow request to carol is pending

        WorkActivity work = startWork("alice", "pw");
        tap(((MyZoneViewpager) page(work)).mFragMain, R.id.btn_goto_followers);
        ListView list = userList(work, 3, -1);
        // Bob's row at position 0 is built first and reused for Carol at position 1. The reused
        // view must show Requested and have no click listener, so that no tap on it can follow
        // Bob.
        TextView pending = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list).findViewById(R.id.btn_followtype);
        assertEquals("Requested", pending.getText().toString());
        assertFalse(pending.performClick());   // bob's row view, reused for carol: no tap follows bob

        synchronized (store()) {
            // Removing Bob from the Store makes the follow fail with "Invalid user".
            store().users.remove(bob);   // bob's account is gone: the follow fails
        }
        // A fresh row for Bob, so its listener belongs to him.
        TextView follow = list.getAdapter().getView(0, null, list).findViewById(R.id.btn_followtype);
        assertTrue(follow.performClick());
        waitFor(() -> "Invalid user".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Follow", follow.getText().toString());
        // The signed-in profile must not gain Bob after the failure.
        assertFalse(work.getApp().getProfile().getFollowings().contains(bob._id));

        synchronized (store()) {
            store().users.remove(dave);   // and a request to private dave fails: it is not shown pending
        }
        TextView request = list.getAdapter().getView(2, null, list).findViewById(R.id.btn_followtype);
        assertTrue(request.performClick());
        // The request shows Requested at once, then falls back to Follow when the server fails it.
        assertEquals("Requested", request.getText().toString());
        waitFor(() -> "Follow".equals(request.getText().toString()));
        // The row's FollowItem must keep no pending waiter either.
        assertTrue(((FollowItem) list.getAdapter().getItem(2)).getProfile().getWaiters().isEmpty());
        // Tapping row 2 opens Dave's page, where the same optimistic label has to revert as well.
        userList(work, 3, 2);   // nor on dave's page
        TextView pageRequest = ((UserNameViewpager) page(work)).mFragMain.getView().findViewById(R.id.btn_follow);
        assertTrue(pageRequest.performClick());
        assertEquals("Requested", pageRequest.getText().toString());
        waitFor(() -> "Follow".equals(pageRequest.getText().toString()));
    }

    @Test
    public void denyDropsRequestAndAnswerWithoutRequestFails() {
        Store.User me = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        Store.User carol = store().addUser("carol", "pw", "Carol C", "c@x.org", true);
        carol.waiters.add(me._id);
        WorkActivity work = startWork("carol", "pw");

        // One slot for each task, so the second answer cannot overwrite the first.
        Boolean[] ok = new Boolean[2];
        // With false as the third argument Carol declines Alice's pending request.
        new SetFollowingUserTask(work, me._id, false, false, success -> ok[0] = success).execute();
        waitFor(() -> ok[0] != null);
        assertTrue(ok[0]);
        assertTrue(carol.waiters.isEmpty() && carol.followers.isEmpty() && me.followings.isEmpty());
        assertTrue(notified(me._id, carol._id, NotificationEntity.ACTION_DECLINE_FOLLOWING));

        // Accepting now finds no request from Alice, so the task reports failure and Carol gains
        // no follower.
        new SetFollowingUserTask(work, me._id, true, false, success -> ok[1] = success).execute();
        waitFor(() -> ok[1] != null);
        assertFalse(ok[1]);
        assertTrue(carol.followers.isEmpty());
    }

    @Test
    public void reportAndBlockThroughOptionMenu() {
        Store.User me = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        Store.User bob = store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        follows(bob, me);
        // Alice and Bob follow each other, so blocking has relations on both sides to remove.
        follows(me, bob);

        UserNameViewpager user = openMyFollower("alice");
        WorkActivity work = (WorkActivity) user.getActivity();
        option(work, "Report");
        // The report is recorded in the Store with the reporter and the reported user.
        waitFor(() -> store().reports.size() == 1);
        assertEquals(me._id, store().reports.get(0).from);
        assertEquals(bob._id, store().reports.get(0).userid);

        option(work, "Block");
        waitFor(() -> work.getApp().getProfile().isBlockedUser(bob._id));
        assertTrue(me.blocks.contains(bob._id));
        // Blocking removed every follow relation between the two users, in both directions.
        assertTrue(me.followings.isEmpty() && me.followers.isEmpty() && bob.followers.isEmpty());

        // Once Bob is blocked, the menu offers Unblock in place of Block.
        option(work, "Unblock");
        waitFor(() -> !work.getApp().getProfile().isBlockedUser(bob._id));
        assertTrue(me.blocks.isEmpty());
    }

    @Test
    public void mentionInDescriptionOpensProfileUnlessUnknownOrBlocked() {
        Store.User me = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        Store.User bob = store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        Store.User dave = store().addUser("dave", "pw", "Dave D", "d@x.org", false);
        // Dave has blocked Alice, so opening his profile through a mention is refused.
        dave.blocks.add(me._id);
        store().addZone(me._id, "photo", "permanent", "/uploads/zone/a0.jpg", null).description = null;   // posted without a description
        // The three mentions become links in text order: an unknown name, the blocking user, then
        // Bob.
        store().addZone(me._id, "photo", "permanent", "/uploads/zone/a1.jpg", "see @nobody @dave @bob");

        WorkActivity work = startWork("alice", "pw");
        MyZoneViewpager pager = (MyZoneViewpager) page(work);
        tap(pager.mFragMain, R.id.btn_permanent);
        // Page 0 of the pager is the one that holds mFragPermanent.
        assertEquals(0, pager.getPager().getCurrentItem());
        tap(pager.mFragPermanent, R.id.lv_singleline);
        GridView grid = pager.mFragPermanent.getView().findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // As in the profile test, the view of the zone without a description is reused for the one
        // that has it.
        View row = grid.getAdapter().getView(0, grid.getAdapter().getView(1, null, grid), grid);   // the row view of the post without description, reused
        assertEquals(View.VISIBLE, row.findViewById(R.id.lv_description).getVisibility());
        TextView text = row.findViewById(R.id.tv_description);
        CalloutLink[] links = ((Spanned) text.getText()).getSpans(0, text.length(), CalloutLink.class);
        assertEquals(3, links.length);

        // The spans are clicked directly; each click either shows a toast or opens a profile.
        links[0].onClick(text);
        waitFor(() -> "Invalid username".equals(ShadowToast.getTextOfLatestToast()));
        links[1].onClick(text);
        waitFor(() -> "Blocked by \"dave\"".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure has left My Zone.
        assertTrue(page(work) instanceof MyZoneViewpager);

        links[2].onClick(text);
        waitFor(() -> page(work) instanceof UserNameViewpager);
        assertEquals("bob", title(work));
        // The selected profile is the one later screens act on, and here it is Bob's.
        assertEquals(bob._id, work.getSelectedUserProfile().get_id());
    }
}
