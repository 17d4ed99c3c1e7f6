/*
 * Robolectric tests of the search features against the test server: the seed builds three users,
 * three photo posts with likes, one comment and one thought, then each test signs alice in, opens
 * the search page and drives its lists, the tag page, SearchActivity or the Comments_Likes page.
 * The app's trending data lives in ConstData statics, shared across tests in one process, so the
 * seed clears them first. Helpers reach the search fragment's lists, build row views through their
 * adapters, tap rows, and wait for started activities, because the app's requests answer on
 * background tasks.
 */
package com.ixvitro;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.ixvitro.dialog.CommentZoneDialog;
import com.ixvitro.dialog.LikeZoneDialog;
import com.ixvitro.fragments.CommentsFragment;
import com.ixvitro.fragments.SearchViewpager;
import com.ixvitro.fragments.UserNameViewpager;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ZoneItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search page's trending posts and tags, a tag's page, SearchActivity, a post's comments and likes. */
public class SearchTest extends ServerTest {
    Store.User alice, bob, carol;
    Store.Zone z1, z2, z3;

    @Before
    public void seed() {
        // openSearch and the trending check wait for these to become non-null; values left by an
        // earlier test would satisfy those waits before this test's data came.
        ConstData.contact_details = null;
        ConstData.trendingPostsIDs = null;
        ConstData.trendingUserNames = null;
        alice = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        bob = store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        carol = store().addUser("carol", "pw", "Carol C", "c@x.org", false);
        // z1 carries #sun and #beach, z2 no tag and z3 #beach, which gives the tag list beach and
        // sun.
        z1 = store().addZone(bob._id, "photo", "permanent", "/uploads/zone/z1.jpg", "Sunset #sun #beach");
        z2 = store().addZone(bob._id, "photo", "permanent", "/uploads/zone/z2.jpg", "plain day");
        z3 = store().addZone(carol._id, "photo", "permanent", "/uploads/zone/z3.jpg", "#beach walk");
        // Only z1 (two likes) and z3 (one) are liked, so they are the two trending posts; bob's
        // posts received two likes and carol's one, which orders the trending users bob, carol.
        z1.likes.addAll(Arrays.asList(carol._id, bob._id));
        z3.likes.add(bob._id);
        // The comment is put both in the store's list and in z1's ids, so z1 shows one comment.
        Store.Comment c = new Store.Comment();
        c._id = store().newId();
        c.owner = carol._id;
        c.zoneid = z1._id;
        c.msg = "lovely";
        c.uploadtime = store().now();
        store().comments.add(c);
        z1.comments.add(c._id);
        // Carol's thought tagged #sun is what the sun tag page's thoughts grid must list.
        store().addThought(carol._id, "#sun is out");
    }

    /** Alice's search page, once its trending posts (newest first: z3, z1), in both tabs, and tags have come. */
    SearchViewpager openSearch(WorkActivity work) {
        click(work, R.id.btn_search);
        SearchViewpager search = (SearchViewpager) work.getSupportFragmentManager().findFragmentById(R.id.frag_Container);
        // Also waits for the tags adapter and the hashtag and contact lists the page loads, so
        // every later check sees them.
        waitFor(() -> posts(search).getAdapter().getCount() == 2 && search.mFragPermanent.getAdapter().getCount() == 2   // a like or comment marks both tabs' rows
                && tags(search).getAdapter() != null
                && ConstData.hastag != null && ConstData.contact_details != null);
        return search;
    }

    static ListView posts(SearchViewpager search) {
        // On the main search fragment lst_permanent holds the trending posts, while lst_temorary,
        // below, holds the tags.
        return search.mFragMain.getView().findViewById(R.id.lst_permanent);
    }

    static ListView tags(SearchViewpager search) {
        return search.mFragMain.getView().findViewById(R.id.lst_temorary);
    }

    static View row(ListView list, int i) {
        // Passing no recycled view makes the adapter bind a fresh row, so checks read what it
        // binds for position i now.
        return list.getAdapter().getView(i, null, list);
    }

    static void tapRow(ListView list, int i) {
        // Position and id are both i; idling runs the work the item listener posts.
        list.performItemClick(row(list, i), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(ListAdapter a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++)
            out.add(a.getItem(i).toString());
        return out;
    }

    /** The intent of the activity last started, once it is one of cls (a task may start it later). */
    static Intent started(android.app.Activity from, Class<?> cls) {
        // The component check skips intents without one, so polling never throws while the
        // activity is not yet started.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() != null
                && shadowOf(from).peekNextStartedActivity().getComponent().getClassName().equals(cls.getName()));
        // Takes the intent off the shadow's list, so a later check does not see it again.
        return shadowOf(from).getNextStartedActivity();
    }

    static void type(SearchActivity activity, String text, int users, int hashtags) {
        ((SearchView) activity.findViewById(R.id.myFilter)).setQuery(text, false);
        ListView u = (ListView) activity.findViewById(R.id.lst_users), h = (ListView) activity.findViewById(R.id.lst_hashtags);
        waitFor(() -> u.getAdapter().getCount() == users && h.getAdapter().getCount() == hashtags);
    }

    @Test
    public void searchButtonListsLikedPostsTrendingTagsAndUsers() {
        WorkActivity work = startWork("alice", "pw");
        SearchViewpager search = openSearch(work);
        ListView posts = posts(search);
        assertEquals(z3._id, ((ZoneItem) posts.getAdapter().getItem(0)).getZone().get_id());
        assertEquals(z1._id, ((ZoneItem) posts.getAdapter().getItem(1)).getZone().get_id());
        View z1Row = row(posts, 1);
        assertEquals("bob", ((TextView) z1Row.findViewById(R.id.tv_user_name)).getText().toString());
        // Bob's z1 row shows its two seeded likes.
        assertEquals("2", ((TextView) z1Row.findViewById(R.id.tv_like_count)).getText().toString());
        assertEquals(Arrays.asList("beach", "sun"), texts(tags(search).getAdapter()));
        waitFor(() -> search.mFragPermanent.getAdapter().getCount() == 2);
        // the trending users (by likes received), which the search button's own listener collects
        waitFor(() -> ConstData.trendingUserNames != null && ConstData.trendingUserNames.length == 2);
        assertArrayEquals(new String[] {"bob", "carol"}, ConstData.trendingUserNames);
        // The trending users collected by the search button's listener must also fill the shared
        // search adapter with both names.
        assertEquals(2, WorkActivity.msearchAdapter.getCount());
    }

    @Test
    public void tagRowOpensTagPageWithItsPostsAndThoughts() {
        // Alice's like makes z1's count 3 on the tag page and gives her own like to take back.
        z1.likes.add(alice._id);
        WorkActivity work = startWork("alice", "pw");
        SearchViewpager search = openSearch(work);
        // Row 1 of the tag list is sun, by the beach, sun order checked elsewhere.
        tapRow(tags(search), 1);
        Intent intent = started(work, Trending_HashTag_Details.class);
        assertEquals("sun", intent.getStringExtra("tagname"));
        Trending_HashTag_Details page = Robolectric.buildActivity(Trending_HashTag_Details.class, intent).setup().get();
        assertEquals("#sun", ((TextView) page.findViewById(R.id.tv_tagname)).getText().toString());
        GridView posts = page.findViewById(R.id.gv_posts), thoughts = page.findViewById(R.id.gv_thoughts);
        // Only z1 carries #sun, so the grid holds one post.
        assertEquals(1, posts.getAdapter().getCount());
        View post = posts.getAdapter().getView(0, null, posts);
        assertEquals("Sunset #sun #beach", ((TextView) post.findViewById(R.id.tv_hash_tag_description)).getText().toString());
        assertEquals("3", ((TextView) post.findViewById(R.id.tv_like_count)).getText().toString());
        // alice's own like shows in the like dialog, and a tap takes it back
        assertTrue(post.findViewById(R.id.lv_likepane).performClick());
        // The like dialog's label in white is taken as the mark of alice's own like; the second
        // tap on its pane removes it on the server.
        assertEquals(Color.WHITE, ShadowDialog.getLatestDialog().<TextView>findViewById(R.id.tv_like).getCurrentTextColor());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.lv_likepane).performClick());
        waitFor(() -> !z1.likes.contains(alice._id));
        // The thoughts grid fills from a later request, so it is waited for after the posts.
        waitFor(() -> thoughts.getAdapter() != null && thoughts.getAdapter().getCount() == 1);
        View thought = thoughts.getAdapter().getView(0, null, thoughts);
        assertEquals("#sun is out", ((TextView) thought.findViewById(R.id.tv_hash_tag_description)).getText().toString());
    }

    @Test
    public void topSearchFiltersUsersAndTagsAndOpensThem() {
        WorkActivity work = startWork("alice", "pw");
        openSearch(work);
        assertEquals(View.VISIBLE, work.findViewById(R.id.ln_searchOptions).getVisibility());
        click(work, R.id.btn_topsearch);
        Intent intent = started(work, SearchActivity.class);
        // Keeps the same list object and its size to prove later that filtering users does not
        // shrink the list the app keeps.
        List<?> kept = ConstData.contact_details;       // the users the app keeps, which the user list opens on
        int all = kept.size();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ListView users = (ListView) activity.findViewById(R.id.lst_users), hashtags = (ListView) activity.findViewById(R.id.lst_hashtags);

        // With no match both lists are empty, yet the users list stays visible.
        type(activity, "zzz", 0, 0);
        assertEquals(View.VISIBLE, users.getVisibility());
        // su matches one tag and no user; tapping it opens the tag page for sun.
        type(activity, "su", 0, 1);
        tapRow(hashtags, 0);
        assertEquals("sun", started(activity, Trending_HashTag_Details.class).getStringExtra("tagname"));

        // bo matches bob only, and the kept list still has every user.
        type(activity, "bo", 1, 0);
        assertEquals(all, kept.size());
        TextView link = row(users, 0).findViewById(R.id.tv_goto_userpage);
        assertEquals("@bob", link.getText().toString());
        Spanned text = (Spanned) link.getText();
        // The @bob link opens bob's page through its ClickableSpan: SearchActivity finishes and
        // the work page shows UserNameViewpager titled bob.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        assertTrue(activity.isFinishing());
        waitFor(() -> work.getSupportFragmentManager().findFragmentById(R.id.frag_Container) instanceof UserNameViewpager);
        assertEquals("bob", ((TextView) work.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void trendingPostOpensCommentsAndLikesAndStoresAComment() {
        WorkActivity work = startWork("alice", "pw");
        SearchViewpager search = openSearch(work);
        ListView posts = posts(search);
        List<Runnable> requests = new ArrayList<>();
        // Requests started by the tap are held in the list, so they answer only after
        // Comments_Likes exists.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);      // the lists' requests answer late, as on a real network
        assertTrue(row(posts, 1).findViewById(R.id.lv_pane).performClick());
        // Tasks started from here on run on the normal executor again.
        ShadowPausedAsyncTask.overrideExecutor(null);
        Intent intent = shadowOf(work).getNextStartedActivity();
        assertEquals(z1._id, intent.getStringExtra("entity"));
        ActivityController<Comments_Likes> controller = Robolectric.buildActivity(Comments_Likes.class, intent).setup();
        Comments_Likes page = controller.get();
        // Releases the held requests onto the real thread pool.
        requests.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        waitFor(() -> CommentZoneDialog.newAdapter.getCount() == 1 && LikeZoneDialog.newLAdapter.getCount() == 2);
        // The page's first fragment is the comments list and the second the likes list.
        View comments = page.getSupportFragmentManager().getFragments().get(0).getView();
        View likes = page.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("1 comments total", ((TextView) comments.findViewById(R.id.tv_total_comments)).getText().toString());
        assertEquals("2 likes total", ((TextView) likes.findViewById(R.id.tv_total_likes)).getText().toString());
        ListView likers = likes.findViewById(R.id.lv_likes);
        // Carol heads the likers, as in z1's seeded like order carol, bob.
        assertEquals("carol", ((com.ixvitro.model.LikeZoneItem) likers.getAdapter().getItem(0)).getProfile().getUsername());

        ((TextView) comments.findViewById(R.id.tv_multi_post_comments)).setText("great #sun");
        assertTrue(comments.findViewById(R.id.bt_post).performClick());
        // The post must reach the server and the comment adapter must show both comments.
        waitFor(() -> z1.comments.size() == 2 && CommentZoneDialog.newAdapter.getCount() == 2);
        assertEquals("great #sun", store().comments.get(1).msg);
        assertEquals(alice._id, store().comments.get(1).owner);
        // the search list's row of that post counts it (not a My Zone row)
        assertEquals("2", ((TextView) row(posts, 1).findViewById(R.id.tv_comment_count)).getText().toString());

        // the closed page leaves no observer of its own on the comments list it showed
        controller.pause().stop().destroy();
        // Reads the adapter's registered observers reflectively; a name starting with
        // CommentsFragment's class name also covers its inner and anonymous classes.
        Object observable = ReflectionHelpers.getField(CommentZoneDialog.newAdapter, "mDataSetObservable");
        for (Object observer : ReflectionHelpers.<List<?>>getField(observable, "mObservers"))
            assertTrue(!observer.getClass().getName().startsWith(CommentsFragment.class.getName()));
    }

    @Test
    public void likeFromTrendingRowMarksThatRowAndReachesServer() {
        // A post with no description must not hide the description pane of a row view reused for
        // another post.
        z3.description = null;   // posted without a description
        WorkActivity work = startWork("alice", "pw");
        SearchViewpager search = openSearch(work);
        ListView posts = posts(search);
        // Row 1 is z1; the like goes through the dialog's like pane.
        assertTrue(row(posts, 1).findViewById(R.id.lv_likepane).performClick());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.lv_likepane).performClick());
        waitFor(() -> z1.likes.contains(alice._id));
        // Rebuilding the row shows z1's count, two seeded likes plus alice's, while z3 keeps its
        // single like.
        assertEquals("3", ((TextView) row(posts, 1).findViewById(R.id.tv_like_count)).getText().toString());
        assertEquals(1, z3.likes.size());
        // the posts page's row view of z3, reused for z1, shows z1's description
        GridView page = search.mFragPermanent.getView().findViewById(R.id.listview);
        waitFor(() -> page.getAdapter().getCount() == 2);
        // i3 is z3's position; if z3 is at 0, z1 is at 1 - 0 = 1, and the reverse.
        int i3 = z3._id.equals(((ZoneItem) page.getAdapter().getItem(0)).getZone().get_id()) ? 0 : 1;
        // Builds z3's view first and hands it to z1's position as the recycled view, as a
        // scrolling grid would.
        View reused = page.getAdapter().getView(1 - i3, page.getAdapter().getView(i3, null, page), page);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.lv_description).getVisibility());
    }
}
