package com.ixvitro;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.chatting.MyService;
import com.ixvitro.chatting.MyXMPP;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.tasks.LoginUserTask;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.Store;
import stubserver.ZonesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the replacement server on 127.0.0.1, fresh per test, and the app's static state reset. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class ServerTest {
    /**
     * Shared by the tests of a class: the server starts once per class and is reset before each
     * test.
     */
    static ZonesServer server;
    static MyService chatService;
    /** The WorkActivities the test opened, ended by the host with the test. */
    static final List<ActivityController<WorkActivity>> works = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = ZonesServer.start("127.0.0.1", 3000, 5222);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app's requests answer in the test that made them (in the next test's start, a list laid out there
     *  finds no application); then the host ends the WorkActivities (a Hot Zone page's swipe timer stops with its view). */
    @After
    public void closeWork() {
        // Android's AsyncTask.THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, which exposes the
        // active count and the queue.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
        // close runs the activity through pause, stop and destroy.
        for (ActivityController<WorkActivity> work : works)
            if (!work.get().isDestroyed())  // unless the test ended it itself
                work.close();
        works.clear();
    }

    @After
    public void stopChat() {
        if (chatService != null) {
            // Only the test created this service, so only the test ends it. The field is cleared
            // so the next test does not end it twice.
            chatService.onDestroy();
            chatService = null;
        }
    }

    @Before
    public void resetState() {
        server.reset();
        freshProcess();
        // openThoughts and openSearch wait for these to become non-null. A value from the last
        // test would satisfy that wait at once.
        ConstData.follwoing_users = null;
        ConstData.hastag = null;
        ConstData.users = null;
        ConstData.profiles = null;
    }

    /** The app's statics as a new process has them (Robolectric keeps one process for all the tests). */
    static void freshProcess() {
        // Clearing the chat singleton makes the next sign-in build a new connection for the new
        // user.
        MyXMPP.mInstance = null;
        MyXMPP.mbInstanceCreated = false;
        MyXMPP.mbLogined = false;
        ReflectionHelpers.setStaticField(WorkActivity.class, "mCurrentFragment", null);  // a fresh process per test
        ReflectionHelpers.setStaticField(WorkActivity.class, "mbBounded", false);
        ReflectionHelpers.setStaticField(com.ixvitro.tasks.RequestTask.class, "dlgLoading", null);  // a wait dialog of the last test
        // A count left by a task of the last test would otherwise carry over into this one.
        ReflectionHelpers.setStaticField(com.ixvitro.tasks.RequestTask.class, "progressDialogRetainCount", 0);
    }

    /** Another user's request to the server, as the app of that user would send it; returns the reply. */
    static String postAs(String username, String password, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ConstData.SERVER_API_URL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The user name is joined to ConstData.NORMAL_USER before the colon. NO_WRAP keeps a line
        // break out of the header value.
        c.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(
                (username + ConstData.NORMAL_USER + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // A code other than 200 fails here; getInputStream would throw on an error code anyway.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lets the requests held back from the executor (ShadowPausedAsyncTask.overrideExecutor: answers that come
     *  late) answer one by one, in the order the app's task queue runs them, each answer reaching the app. */
    static void answerInTurn(java.util.List<Runnable> requests) {
        // The size is read on each pass. The override is still active, so requests started by an
        // answer are appended and run later in the same loop.
        for (int i = 0; i < requests.size(); i++) {
            android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(requests.get(i));
            // AsyncTask hands the executor a FutureTask, so isDone marks that this request's
            // background work has ended.
            waitFor(((java.util.concurrent.Future<?>) requests.get(i))::isDone);
            shadowOf(Looper.getMainLooper()).idle();
        }
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /** Pulls each swipe layout twice while the first pull's requests are held back, then lets them all answer. */
    static void pullTwiceWhileLoading(Activity activity, int... swipeIds) {
        java.util.List<Runnable> held = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(held::add);
        // The second pull comes while the first one's requests are still held, that is, while
        // loading.
        for (int i = 0; i < 2; i++)
            for (int id : swipeIds)
                swipe(activity.findViewById(id));
        answerInTurn(held);
    }

    static Store store() {
        return server.store();
    }

    /** Runs the main looper and lets background tasks work until the condition holds (30 s at most: the machine is shared). */
    static void waitFor(Callable<Boolean> condition) {
        // nanoTime is used because it never jumps with the wall clock.
        long end = System.nanoTime() + 30_000_000_000L;
        try {
            while (true) {
                // Idling before each check lets finished tasks deliver their results on the main
                // thread.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.nanoTime() > end) {
                    fail("condition not reached");
                }
                // The sleep leaves the background threads time to run between checks.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Wraps exceptions from the condition and interruption. The AssertionError from fail
            // is not an Exception, so it passes through unchanged.
            throw new AssertionError(e);
        }
    }

    /** Lets frames run (a pager lays out its pages) and the clock move while background work goes on (Picasso
     *  hands its results to the main thread in batches timed on its own looper). */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Signs in through the app's own LoginUserTask against the server, keeping the password as MainActivity does. */
    static UserProfileEntity signIn(Activity activity, final String username, final String password) {
        final UserProfileEntity[] result = new UserProfileEntity[1];
        new LoginUserTask(activity, username, password, ConstData.NORMAL_USER, false, new LoginUserTask.onLoginUserListener() {
            @Override
            public void onLoginUser(boolean login, UserProfileEntity user) {
                if (login) {
                    user.setPassword(password);
                    TheZoneApplication.TheApp.setProfile(user);
                    result[0] = user;
                }
            }
        }).execute();
        // Only a successful login ends the wait; a failed one ends in the 30 s timeout.
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /** Signs in as the user, plays the host's part for the chat service (Robolectric binds no service by
     *  itself: the real MyService is created and its binder handed to bindService), and opens WorkActivity. */
    static WorkActivity startWork(String username, String password) {
        // Built but never created, so MainActivity serves only as the task's context and none of
        // its own start-up runs.
        Activity main = Robolectric.buildActivity(MainActivity.class).get();
        signIn(main, username, password);
        return openWork(new Intent(RuntimeEnvironment.getApplication(), WorkActivity.class));
    }

    /** Opens WorkActivity with the intent (the profile already kept), playing the host's part for the chat service. */
    static WorkActivity openWork(Intent workIntent) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MyService.class);
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, intent);
        chatService = service.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class), chatService.onBind(intent));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);    // as Android: an unbind calls no onServiceDisconnected
        ActivityController<WorkActivity> controller = Robolectric.buildActivity(WorkActivity.class, workIntent).setup();
        // Recorded so closeWork can end the activity after the test.
        works.add(controller);
        WorkActivity work = controller.get();
        service.create();   // after WorkActivity's bindService, as BIND_AUTO_CREATE does
        shadowOf(Looper.getMainLooper()).idle();
        return work;
    }

    /** A finger pulled down a laid-out SwipeRefreshLayout (down, moves past the trigger, up); Robolectric draws no
     *  frames, so the spinner's animation is ended as its last frame would, which calls the layout's OnRefreshListener. */
    static void swipe(View layout) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        // Moves from y 5 to 765 in steps of 40, 20 events in all, then lifts at 800. The event
        // times rise with y.
        for (int y = 5; y <= 800; y += 40)
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 900, android.view.MotionEvent.ACTION_UP, x, 800, 0));
        // A pull that starts no refresh would otherwise fail later as a timeout.
        if (!((android.support.v4.widget.SwipeRefreshLayout) layout).isRefreshing())
            fail("the swipe did not start a refresh");
        android.view.ViewGroup group = (android.view.ViewGroup) layout;
        for (int i = 0; i < group.getChildCount(); i++)
            if (group.getChildAt(i).getAnimation() != null)
                ReflectionHelpers.callInstanceMethod(View.class, group.getChildAt(i), "onAnimationEnd");
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false only when the view has no click listener.
        if (!view.performClick()) {
            fail("no click handler on " + activity.getResources().getResourceEntryName(id));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
