/*
 * Robolectric tests of the profile edit page against the test server: each test signs alice in,
 * reaches the edit page from My Zone's header, acts on its views, then checks both the server's
 * Store record and what the app keeps (header text, preferences, the application's profile). The
 * seed runs after the base class's reset, so alice is created fresh for each test and a media
 * content provider is registered for camera output. newPhoto drives the photo dialog through the
 * source and crop requests by answering their results itself, and returns the uploaded media's key
 * for the caller to compare.
 */
package com.ixvitro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.dialog.CameraKindDialog;
import com.ixvitro.model.ConstData;
import com.ixvitro.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit the profile, change its photo, sign out. */
public class ProfileTest extends ServerTest {
    /**
     * The Store's own record for alice; the assertions read its fields after a save, so they see
     * what the server wrote into it.
     */
    Store.User alice;
    PostZoneTest.MediaProvider media;

    @Before
    public void seed() {
        alice = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        // Registered under MediaStore's authority so the camera request's output Uri resolves,
        // through media.file, to a file the test can write.
        media = Robolectric.setupContentProvider(PostZoneTest.MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** My Zone's header button → the edit page, once My Zone's own profile load is done. */
    static WorkActivity editProfile() {
        WorkActivity work = startWork("alice", "pw");
        // Clicking before the header shows alice would race the profile load that fills the page.
        waitFor(() -> "alice".equals(text(work, R.id.txt_username)));
        click(work, R.id.btn_goto_editprofile);
        // The username field prefilled from the kept profile shows the edit page is the one on
        // screen.
        assertEquals("alice", text(work, R.id.edt_user_name));
        return work;
    }

    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Null when the view is not in the current layout, so waitFor conditions can poll for a
        // page that has not appeared yet instead of throwing.
        return view == null ? null : view.getText().toString();
    }

    static void confirm() {
        // Must follow a shown AlertDialog; idling afterwards lets the work the button's handler
        // posts run before the caller checks anything.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editedFieldsSavedAndShownInMyZoneHeader() {
        WorkActivity work = editProfile();
        ((TextView) work.findViewById(R.id.edt_name)).setText("Alice Wonder");
        ((TextView) work.findViewById(R.id.edt_user_name)).setText("alicew");
        ((TextView) work.findViewById(R.id.edt_bio)).setText("down the hole");
        ((TextView) work.findViewById(R.id.edt_email)).setText("w@x.org");
        // One tap is expected to leave the stored gender at 1; privacy is not touched and must
        // stay false.
        click(work, R.id.ib_gender);
        click(work, R.id.btn_save);
        // Changing the email brings up this dialog, and the save goes on only after it is
        // confirmed.
        confirm();                                                  // "Email Changed"
        // The header showing the new name marks the return to My Zone after the save's reply.
        waitFor(() -> "alicew".equals(text(work, R.id.txt_username)));

        assertEquals("down the hole", text(work, R.id.txt_bio));
        // Compared as one list of strings so a single failure shows every field that differs.
        assertEquals(Arrays.asList("alicew", "Alice Wonder", "down the hole", "w@x.org", "1", "false"),
                Arrays.asList(alice.username, alice.fullname, alice.bio, alice.email, "" + alice.gender, "" + alice.privacy));
        assertEquals("alicew", PrefManager.readPrefString(work, "username"));   // the next start signs in with the new name
    }

    @Test
    public void privacyOnMakesNextFollowARequest() throws Exception {
        store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        WorkActivity work = editProfile();
        // One tap on the privacy button is expected to turn privacy on for the next save.
        click(work, R.id.ib_privacy);
        click(work, R.id.btn_save);
        // Waiting on the server's record first, then for the header, makes sure the save and the
        // return to My Zone are both done before bob acts.
        waitFor(() -> alice.privacy);
        waitFor(() -> work.findViewById(R.id.txt_username) != null);

        // Bob's follow goes straight to the server as his own app would send it, not through the
        // app under test.
        postAs("bob", "pw", "/follow/setFollow", "{\"userid\":\"" + alice._id + "\",\"flag\":true}");
        // With privacy on, the follow only queues bob as a waiter; he must not appear among the
        // followers.
        assertEquals(Collections.singletonList(store().userByName("bob")._id), alice.waiters);
        assertTrue(alice.followers.isEmpty());
    }

    /** The photo button's dialog → the camera or gallery request → the crop request, answered as the crop app would. */
    String newPhoto(WorkActivity work, int kind, Uri picked) throws Exception {
        // The button shows a CameraKindDialog; kind is the id of the option pressed, lv_camera or
        // lv_gallery.
        click(work, R.id.btn_camera);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CameraKindDialog);
        dialog.findViewById(kind).performClick();
        Intent source = shadowOf(work).getNextStartedActivityForResult().intent;
        if (picked == null)     // the camera writes into the media item of its request; the app crops its own file
            picked = Uri.fromFile(media.file(source.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // Writes a JPEG at the picked path so the crop step has a real image to read.
        PostZoneTest.jpeg(new File(picked.getPath()));
        shadowOf(work).receiveResult(source, Activity.RESULT_OK, new Intent().setData(picked));

        // The crop request must follow at once and name the picked image as its data.
        Intent crop = shadowOf(work).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // Plays the crop app by writing the cropped JPEG where the request asked for its output.
        File cropped = PostZoneTest.jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The new upload's key is taken by its position after this count, which relies on the
        // store's media map keeping insertion order.
        int uploads = store().media.size();
        shadowOf(work).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The photo view must already show the cropped picture, 64 pixels wide, before the upload
        // finishes.
        assertEquals(64, ((ImageView) work.findViewById(R.id.v_userphoto)).getDrawable().getIntrinsicWidth());
        waitFor(() -> store().media.size() > uploads);
        String url = store().media.keySet().toArray(new String[0])[uploads];
        Object edit = ReflectionHelpers.getStaticField(WorkActivity.class, "mCurrentFragment");
        waitFor(() -> url.equals(ReflectionHelpers.getField(edit, "mPhotoImgURL")));   // the app keeps the upload's answer
        // The server must hold the cropped file byte for byte, not the uncropped pick.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), store().media.get(url).data);
        return url;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newPhotoFromCameraOrGalleryUploadedAndStored() throws Exception {
        WorkActivity work = editProfile();
        String fromCamera = newPhoto(work, R.id.lv_camera, null);
        Uri picked = Uri.fromFile(new File(work.getCacheDir(), "gallery.jpg"));
        String fromGallery = newPhoto(work, R.id.lv_gallery, picked);
        // Two uploads must give two distinct keys under the user uploads path.
        assertTrue(fromCamera.startsWith("/uploads/user/") && !fromCamera.equals(fromGallery));
        click(work, R.id.btn_save);
        waitFor(() -> work.findViewById(R.id.txt_username) != null);

        // Only the save puts a photo on the record, and it is the last upload, the gallery one.
        assertEquals(fromGallery, alice.photourl);
        assertEquals(fromGallery, TheZoneApplication.TheApp.getProfile().getPhotourl());
    }

    @Test
    public void facebookUserSignOutEndsSessionAndNextStartShowsSignPane() {
        alice.usertype = ConstData.FACEBOOK_USER;
        Context app = RuntimeEnvironment.getApplication();
        // These preferences make MainActivity treat alice as already signed in through Facebook.
        PrefManager.savePrefBoolean(app, "signin", true);     // as the sign-in left them
        PrefManager.savePrefString(app, "username", "alice");
        PrefManager.savePrefString(app, "password", "pw");
        PrefManager.savePrefInt(app, "usertype", ConstData.FACEBOOK_USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives MainActivity's delayed work a second of the main looper's clock before waiting for
        // the activity it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // A current Facebook token gives the sign-out a session to end.
        AccessToken.setCurrentAccessToken(new AccessToken("token", app.getString(R.string.facebook_app_id), "fb1",
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null));
        WorkActivity work = openWork(shadowOf(main).getNextStartedActivity());
        waitFor(() -> "alice".equals(text(work, R.id.txt_username)));
        click(work, R.id.btn_goto_editprofile);

        click(work, R.id.lv_signout);
        confirm();
        // Sign-out must clear the token and the signin flag, start LoginActivity and finish the
        // work page.
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(PrefManager.readPrefBoolean(app, "signin"));
        assertEquals(LoginActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());
        assertTrue(work.isFinishing());

        // With signin false, a new MainActivity given three seconds must show the sign pane and
        // start no other activity.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, next.findViewById(R.id.lv_sign).getVisibility());
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void takenUsernameOrEmailKeepsTheOld() {
        store().addUser("bob", "pw", "Bob B", "b@x.org", false);
        WorkActivity work = editProfile();
        ((TextView) work.findViewById(R.id.edt_user_name)).setText("bob");
        click(work, R.id.btn_save);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The taken username is refused: the kept profile keeps the old name and the edit page
        // stays shown.
        assertEquals("This username already exists", ShadowToast.getTextOfLatestToast());
        assertEquals("alice", TheZoneApplication.TheApp.getProfile().getUsername());
        assertTrue(work.findViewById(R.id.btn_save).isShown());         // still on the edit page

        ((TextView) work.findViewById(R.id.edt_user_name)).setText("alice");
        ((TextView) work.findViewById(R.id.edt_email)).setText("b@x.org");
        // The username is back to alice, so only the taken email remains for the server to refuse
        // after the email dialog is confirmed.
        click(work, R.id.btn_save);
        confirm();
        waitFor(() -> "This email already exists".equals(ShadowToast.getTextOfLatestToast()));

        // Neither refusal changes the server's record or the email the app keeps.
        assertEquals(Arrays.asList("alice", "a@x.org"), Arrays.asList(alice.username, alice.email));
        assertEquals("a@x.org", TheZoneApplication.TheApp.getProfile().getEmail());
    }
}
