/*
 * Tests for sign-up, sign-in, relaunch with a saved session and password reset, run against the
 * stub server's store. fromSignPane launches MainActivity, moves the clock past the splash, clicks
 * one of the sign pane's two buttons and builds the activity that click started. The tests then
 * type into fields, click, and poll for a toast or for a started WorkActivity. assertSignedIn
 * checks the preferences and the application profile that a successful sign-in leaves behind; the
 * sign-up and sign-in tests end with it.
 */
package com.ixvitro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.chatting.MyService;
import com.ixvitro.chatting.MyXMPP;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE) // SignUpActivity's ImageView.setImageURI decodes through ImageDecoder, native only
public class LoginTest extends ServerTest {

    /** Launches MainActivity, waits out the splash, clicks sign pane button 0 (sign in) or 1 (sign up) and opens what it starts. */
    private static Activity fromSignPane(int button, Class<? extends Activity> expected) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing the looper's virtual clock runs every task due within 3 s without any real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // performClick returns true only when a click listener is set, so this also checks that
        // the button is wired.
        assertTrue(((ViewGroup) main.findViewById(R.id.lv_sign)).getChildAt(button).performClick());
        // getNextStartedActivity consumes the intent, so a later call returns only activities
        // started after it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building the target from the started intent passes along whatever extras the click put
        // on it.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void assertStartsWork(Activity activity) {
        // peek leaves the intent in place, so the get on the next line still sees it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(WorkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The preferences MainActivity.exitSplash reads, and the profile kept with its password. */
    private static void assertSignedIn(Store.User user, String password) {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(PrefManager.readPrefBoolean(app, "signin"));
        assertEquals(user.username, PrefManager.readPrefString(app, "username"));
        assertEquals(password, PrefManager.readPrefString(app, "password"));
        // A sign-up or sign-in through these screens is expected to store the normal user type.
        assertEquals(ConstData.NORMAL_USER, PrefManager.readPrefInt(app, "usertype"));
        UserProfileEntity profile = TheZoneApplication.TheApp.getProfile();
        assertEquals(user._id, profile.get_id());
        assertEquals(password, profile.getPassword());
        // A successful sign-in also closes the launcher activity.
        assertTrue(TheZoneApplication.TheApp.getMainActivity().isFinishing());
    }

    @Test
    public void signUpWithGalleryPhotoLandsOnWork() throws Exception {
        Activity signup = fromSignPane(1, SignUpActivity.class);
        click(signup, R.id.iv_photo);
        Intent pick = shadowOf(signup).getNextStartedActivity();
        // Tapping the photo asks for a gallery pick.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("photo", ".png");
        // An 8 by 6 black PNG written to a temp file stands in for the chosen gallery image.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", photo);
        // receiveResult delivers the pick result to the activity as if the picker had returned
        // that file's URI.
        shadowOf(signup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        type(signup, R.id.et_fullname, "Carol C");
        type(signup, R.id.et_username, "carol");
        type(signup, R.id.et_password, "secret");
        type(signup, R.id.et_email, "c@x.org");
        signup.findViewById(R.id.rb_female).performClick();
        click(signup, R.id.btn_signup);
        assertStartsWork(signup);

        Store.User carol = store().userByName("carol");
        assertEquals("Carol C", carol.fullname);
        assertEquals("c@x.org", carol.email);
        assertEquals("secret", carol.password);
        assertEquals(ConstData.GENDER_FEMALE, carol.gender);
        // The server stores the uploaded photo under /uploads/user/.
        assertTrue(carol.photourl.startsWith("/uploads/user/"));
        try (InputStream in = new URL(ConstData.SERVER_URL + carol.photourl).openStream()) {
            // The served bytes must equal the file's bytes, so the upload is stored unchanged.
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        assertSignedIn(carol, "secret");
        // the new user's chat account: the chat service logs in with the kept profile
        chatService = Robolectric.buildService(MyService.class).create().get();
        // Polls the static flag until the chat login succeeds.
        waitFor(() -> MyXMPP.mbLogined);
    }

    @Test
    public void signUpRefusesEmptyFieldThenTakenUsernameAndEmail() {
        store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        Activity signup = fromSignPane(1, SignUpActivity.class);
        type(signup, R.id.et_fullname, "Carol C");
        type(signup, R.id.et_username, "carol");
        type(signup, R.id.et_password, "secret");
        // The email is still empty here.
        click(signup, R.id.btn_signup);
        // Asserted without waiting, so the empty-field check happens on the click itself, before
        // any request.
        assertEquals("Please fill in full name, username, password and email.", ShadowToast.getTextOfLatestToast());

        type(signup, R.id.et_email, "c@x.org");
        // "Alice" with a capital letter must still count as taken by alice, so the check ignores
        // case.
        type(signup, R.id.et_username, "Alice");
        click(signup, R.id.btn_signup);
        waitFor(() -> "This username already exists".equals(ShadowToast.getTextOfLatestToast()));
        type(signup, R.id.et_username, "carol");
        type(signup, R.id.et_email, "a@x.org");
        click(signup, R.id.btn_signup);
        waitFor(() -> "This email already exists".equals(ShadowToast.getTextOfLatestToast()));

        // tasks run in order: had the empty-email request gone out, carol would exist by now
        assertEquals(1, store().users.size());
        // No activity was started, so the user stays on the sign-up screen.
        assertNull(shadowOf(signup).getNextStartedActivity());
        // Every refused attempt leaves the signin flag unset.
        assertFalse(PrefManager.readPrefBoolean(signup, "signin"));
    }

    @Test
    public void signInWrongPasswordStaysThenRightOneLandsOnWork() {
        Store.User alice = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        Activity login = fromSignPane(0, LoginActivity.class);
        type(login, R.id.et_username, "alice");
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_signin);
        waitFor(() -> "Incorrect password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(PrefManager.readPrefBoolean(login, "signin"));
        // The password is stored only after a successful sign-in; an unset value reads back as the
        // empty string.
        assertEquals("", PrefManager.readPrefString(login, "password"));

        type(login, R.id.et_password, "pw");
        click(login, R.id.btn_signin);
        assertStartsWork(login);
        // The right password starts WorkActivity and finishes the login screen.
        assertTrue(login.isFinishing());
        assertSignedIn(alice, "pw");
    }

    @Test
    public void relaunchWithSavedSignInGoesStraightToWorkUnlessPasswordChanged() {
        Store.User alice = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        Context app = RuntimeEnvironment.getApplication();
        PrefManager.savePrefBoolean(app, "signin", true);
        PrefManager.savePrefString(app, "username", "alice");
        PrefManager.savePrefString(app, "password", "pw");
        // These four preferences form the saved session that MainActivity reads at launch.
        PrefManager.savePrefInt(app, "usertype", ConstData.NORMAL_USER);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second suffices here, shorter than the 3 s splash, since a saved session goes
        // straight on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertStartsWork(main);
        // The sign pane stays hidden when the saved session is used.
        assertEquals(View.GONE, main.findViewById(R.id.lv_sign).getVisibility());
        assertSignedIn(alice, "pw");

        // Changing the password on the server makes the saved one fail on the next launch.
        alice.password = "changed";
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> again.findViewById(R.id.lv_sign).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(again).getNextStartedActivity());
        // The failed relaunch clears the saved signin flag and shows the sign pane instead.
        assertFalse(PrefManager.readPrefBoolean(app, "signin"));
    }

    @Test
    public void forgotPasswordSendsTheEmail() {
        store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        Activity login = fromSignPane(0, LoginActivity.class);
        click(login, R.id.btn_forgot);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("a@x.org");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store records each reset request by email.
        waitFor(() -> store().forgotEmails.contains("a@x.org"));
        assertEquals("Password reset requested for a@x.org", ShadowToast.getTextOfLatestToast());
    }
}
