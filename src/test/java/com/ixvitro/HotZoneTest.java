/*
 * Robolectric tests for the Hot Zones page. Each test seeds the stub server's store with users,
 * zones, media and likes, signs in with startWork, opens the page from the category dialog, and
 * then checks the winner it shows, the web page it loads and its slide pager. The helpers follow
 * one pattern: click, idle the main looper, then poll with waitFor until the asynchronous loads
 * land. The PNG from the app's resources serves as every uploaded media file, and its decoded
 * width is what firstSlideShown compares a slide's bitmap against. timerThreads takes a snapshot
 * of the non-daemon timer threads, so a test can tell whether the page's timer ended.
 */
package com.ixvitro;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixvitro.dialog.CategoryDialog;
import com.ixvitro.fragments.HotZoneFragment;
import com.ixvitro.fragments.UserNameViewpager;
import com.ixvitro.model.ConstData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HotZoneTest extends ServerTest {

    /**
     * The path is relative to the working directory, so the tests must run from the module
     * directory. The file is read again on every call.
     */
    private static byte[] png() throws Exception {
        return Files.readAllBytes(Paths.get("src/main/res/drawable/video_mark.png"));
    }

    /** Signs in as alice and opens Hot Zones from the category chooser; returns the page's view. */
    private static View openHotZone(WorkActivity work) {
        // Iterating a copy means the loop is unaffected if a click dismisses a dialog and changes
        // the shown set. Every CategoryDialog still shown receives the click.
        for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs()))
            if (d instanceof CategoryDialog)
                d.findViewById(R.id.btn_hotzone_category).performClick();
        // Idling runs the fragment transaction the click queued, so the container already holds
        // the new fragment when the next line checks it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(work.getSupportFragmentManager().findFragmentById(R.id.frag_Container) instanceof HotZoneFragment);
        // Returning the fragment's view keeps later lookups inside the page rather than the whole
        // activity.
        return work.getSupportFragmentManager().findFragmentById(R.id.frag_Container).getView();
    }

    /** The live threads of java.util.Timers that are not daemons (the page's swipe timer; a slide's timer is a daemon). */
    private static Set<Thread> timerThreads() {
        Set<Thread> out = new HashSet<>();
        // "Timer-" is the default thread name java.util.Timer uses, so a timer given a custom name
        // would not be counted.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().startsWith("Timer-") && !t.isDaemon() && t.isAlive())
                out.add(t);
        return out;
    }

    private static String text(View page, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Whether the pager's first slide shows its image, letting the clock move (null until the slide's bitmap loads). */
    private static boolean firstSlideShown(ViewPager pager) throws Exception {
        frames();
        // The first slide's fragment has no view until it is created, which the null check on the
        // next line allows for.
        View slide = ((HotZoneFragment.ArrayPagerAdapter) pager.getAdapter()).getItem(0).getView();
        ImageView image = slide == null ? null : (ImageView) slide.findViewById(R.id.adview_slide_image);
        // The slide shows a bitmap decoded from the same PNG, so a matching width tells it apart
        // from any other drawable. png() is read twice here.
        return image != null && image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == BitmapFactory.decodeByteArray(png(), 0, png().length).getWidth();
    }

    @Test
    public void showsTheMostLikedUserWithPageAndSlides() throws Exception {
        Store.User me = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        Store.User bob = store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        Store.User carol = store().addUser("carol", "pw", "Carol C", "c@x.org", false);
        carol.bio = "carol's bio";
        // Bob's zone gets one like (alice) and carol's gets two (alice, bob), so carol, with 2
        // likes against 1, is the expected winner.
        store().addZone(bob._id, "photo", "permanent", store().addMedia("/uploads/zone/b.png", png()), "").likes.add(me._id);
        Store.Zone z = store().addZone(carol._id, "photo", "permanent", store().addMedia("/uploads/zone/c.png", png()), "");
        z.likes.add(me._id);
        z.likes.add(bob._id);

        WorkActivity work = startWork("alice", "pw");
        // Taken before the page opens, so any non-daemon timer that appears later belongs to the
        // page.
        Set<Thread> timers = timerThreads();
        View page = openHotZone(work);
        // The winner arrives from the server asynchronously, so the test polls for it before
        // reading the other text fields.
        waitFor(() -> text(page, R.id.txt_username).equals("carol"));
        assertEquals("carol's bio", text(page, R.id.txt_desc));
        assertTrue(text(page, R.id.txt_title).contains("carol"));

        String web = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(ConstData.SERVER_URL + "/hotzone/winner.html", web);
        // Fetches the URL the web view loaded, to confirm the winner page really names the winner
        // with an @ prefix.
        try (InputStream in = new URL(web).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("@carol"));
        }

        ViewPager pager = page.findViewById(R.id.adview_pager);
        // Carol has one zone, so there is exactly one slide.
        assertEquals(1, pager.getAdapter().getCount());
        waitFor(() -> firstSlideShown(pager));
        // The cache is keyed by the full URL, that is SERVER_URL followed by the media path.
        assertTrue(work.getApp().getBitmapCache().containsKey(ConstData.SERVER_URL + "/uploads/zone/c.png"));

        // Tapping the winner's photo should open carol's profile pager with carol selected.
        page.findViewById(R.id.lv_userphoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(work.getSupportFragmentManager().findFragmentById(R.id.frag_Container) instanceof UserNameViewpager);
        assertEquals(carol._id, work.getSelectedUserProfile().get_id());
        // containsAll holds once no timer thread remains that was not already running before the
        // page opened.
        waitFor(() -> timers.containsAll(timerThreads()));     // the page's swipe timer ended with its view
        for (Object f : work.getSupportFragmentManager().getFragments())    // and its slides went with the page
            assertFalse(f instanceof com.ixvitro.fragments.AlbumFragment);
    }

    /** The page is kept and added again: the second visit, after My Zone, shows the winner then and its slide. */
    @Test
    public void opensAgainAfterAnotherPageWithTheCurrentWinner() throws Exception {
        Store.User me = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        Store.User bob = store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        Store.User carol = store().addUser("carol", "pw", "Carol C", "c@x.org", false);
        // Carol's single like makes her the winner on the first visit.
        store().addZone(carol._id, "photo", "permanent", store().addMedia("/uploads/zone/c.png", png()), "").likes.add(me._id);
        WorkActivity work = startWork("alice", "pw");
        View first = openHotZone(work);
        waitFor(() -> text(first, R.id.txt_username).equals("carol"));

        // Added after the first visit: bob's zone now has 2 likes against carol's 1, so a fresh
        // load must show bob.
        Store.Zone z = store().addZone(bob._id, "photo", "permanent", store().addMedia("/uploads/zone/b.png", png()), "");
        z.likes.add(me._id);
        z.likes.add(carol._id);
        // Home, then My Zone, then home again swaps another fragment into the container before Hot
        // Zones is reopened.
        click(work, R.id.btn_home);
        // The shown category dialog is found through the helper in WorkTest.
        WorkTest.categoryDialog().findViewById(R.id.btn_myzone_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(work, R.id.btn_home);
        View page = openHotZone(work);
        waitFor(() -> text(page, R.id.txt_username).equals("bob"));
        ViewPager pager = page.findViewById(R.id.adview_pager);
        assertEquals(1, pager.getAdapter().getCount());
        waitFor(() -> firstSlideShown(pager));
        // Confirms the slide comes from bob's media, not the cached first visit's carol image.
        assertTrue(work.getApp().getBitmapCache().containsKey(ConstData.SERVER_URL + "/uploads/zone/b.png"));
    }

    @Test
    public void videoSlideStopsWhenPagedAway() throws Exception {
        Store.User me = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        Store.User carol = store().addUser("carol", "pw", "Carol C", "c@x.org", false);
        // Only the photo zone is liked, yet both of carol's zones become slides, so the pager
        // should count 2.
        store().addZone(carol._id, "photo", "permanent", store().addMedia("/uploads/zone/p.png", png()), "").likes.add(me._id);
        // The video media reuses the PNG bytes; only the "video" type and the .mp4 path set it
        // apart.
        store().addZone(carol._id, "video", "permanent", store().addMedia("/uploads/zone/v.mp4", png()), "");
        ViewPager pager = openHotZone(startWork("alice", "pw")).findViewById(R.id.adview_pager);
        waitFor(() -> {
            frames();
            // The count is checked before the cast, and the video view is then looked up in item
            // 0, so the video slide is expected first.
            View slide = pager.getAdapter().getCount() == 2 ? ((HotZoneFragment.ArrayPagerAdapter) pager.getAdapter()).getItem(0).getView() : null;
            return slide != null && ((VideoView) slide.findViewById(R.id.adview_video_video)).isPlaying();
        });
        VideoView video = ((HotZoneFragment.ArrayPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.adview_video_video);
        // Paging to the photo slide must stop the video slide that was left.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.isPlaying());
    }

    @Test
    public void slidesAdvanceEachPeriod() throws Exception {
        Store.User me = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        Store.User carol = store().addUser("carol", "pw", "Carol C", "c@x.org", false);
        for (int i = 0; i < 4; i++)
            store().addZone(carol._id, "photo", "permanent", store().addMedia("/uploads/zone/s" + i + ".png", png()), "").likes.add(me._id);
        int period = ConstData.IMAGE_SLIDE_PERIOD;
        // The static period is lowered to 300 ms, so three advances from item 0 to item 3 take
        // about 900 ms. The finally block restores it for the other tests in the same JVM.
        ConstData.IMAGE_SLIDE_PERIOD = 300;
        try {
            View page = openHotZone(startWork("alice", "pw"));
            ViewPager pager = page.findViewById(R.id.adview_pager);
            // Polling stops only once all four slides are present, before the wait for them to
            // advance.
            waitFor(() -> pager.getAdapter().getCount() == 4);
            // each slide's own timer moves to the next one (the 5 s swipe timer alone would take 15 s)
            waitFor(() -> {
                frames();
                return pager.getCurrentItem() == 3;
            });
        } finally {
            ConstData.IMAGE_SLIDE_PERIOD = period;
        }
    }

    @Test
    public void noZonesShowsNoWinner() {
        store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        // Alice has no zones and nobody has any, so there is no winner to show.
        WorkActivity work = startWork("alice", "pw");
        View page = openHotZone(work);
        WebView web = page.findViewById(R.id.webView);
        // A loaded URL is the sign that the page finished its request, even with no winner.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("", text(page, R.id.txt_username));
        // Without a winner the username stays empty and the pager has no slides.
        assertEquals(0, ((ViewPager) page.findViewById(R.id.adview_pager)).getAdapter().getCount());
        page.findViewById(R.id.lv_userphoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the empty photo must not leave the page.
        assertTrue(work.getSupportFragmentManager().findFragmentById(R.id.frag_Container) instanceof HotZoneFragment);
    }
}
