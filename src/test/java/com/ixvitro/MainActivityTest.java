/*
 * Checks the app's launch path: the launcher intent resolves to MainActivity, whose sign pane
 * starts hidden and appears once the users have loaded and 3 s of splash have passed, showing Sign
 * In and Sign Up. Meanwhile the static ConstData.users list fills with every stored username
 * prefixed with @.
 */
package com.ixvitro;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixvitro.model.ConstData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTest {

    @Test
    public void launcherShowsSignPaneAndLoadsAllUsers() {
        store().addUser("alice", "pw", "Alice A", "a@x.org", false);
        store().addUser("bob", "pw", "Bob B", "b@x.org", false);

        // The launch intent comes from the manifest's launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixvitro");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        ViewGroup sign = activity.findViewById(R.id.lv_sign);
        assertEquals(View.GONE, sign.getVisibility());
        // Users load asynchronously, so the test waits for them before advancing the clock.
        waitFor(() -> ConstData.users != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(View.VISIBLE, sign.getVisibility());
        assertEquals("Sign In", ((Button) sign.getChildAt(0)).getText().toString());
        assertEquals("Sign Up", ((Button) sign.getChildAt(1)).getText().toString());
        // Each entry is "@" followed by the username.
        assertTrue(Arrays.asList(ConstData.users).containsAll(Arrays.asList("@alice", "@bob")));
    }
}
