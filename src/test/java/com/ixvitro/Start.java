/*
 * Builds MainActivity from the package's launch intent in Robolectric, on a 360x640 dp screen with
 * native graphics. It lets the main looper run for three simulated seconds so that delayed work
 * posted during setup runs before the screen is read. It then walks the window's decor view to
 * print each visible TextView's text in brackets, and renders the same view tree into a PNG under
 * target.
 */
package com.ixvitro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The start command (README): the host's part only. Launches the app's launcher activity against the
 *  replacement server, prints the texts on the screen and writes target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start extends ServerTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixvitro");
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // idleFor advances the paused main looper's clock by three seconds and runs every task
        // that falls due, including delayed posts queued during setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> true);

        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png");
    }

    /**
     * Recursive depth-first walk in child order. A view that is not VISIBLE is skipped together
     * with its whole subtree, so a GONE layout holding three TextViews prints nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as Button and EditText also print their text here; any other
        // non-group view prints nothing.
        if (view instanceof TextView) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
