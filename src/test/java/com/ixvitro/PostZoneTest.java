/*
 * Tests posting a zone through the camera button, describing or cancelling it, deleting it from
 * its row and opening it full screen. A fake MediaStore provider, registered under
 * MediaStore.AUTHORITY before each test, turns the app's output and gallery URIs into files in the
 * cache directory. The flow is chained by helpers: choose clicks through the kind dialog and
 * returns the Intent the app started, the test writes a JPEG or mp4 to the file behind it, answer
 * delivers RESULT_OK and returns the description dialog, describe submits text, and row waits for
 * the list to show its rows. Assertions then read the Store's zones, media and posts alongside the
 * views. Native graphics mode makes bitmaps decode with their real sizes.
 */
package com.ixvitro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvitro.dialog.AddMyZoneCameraKindDialog;
import com.ixvitro.dialog.InputDialog;
import com.ixvitro.fragments.MyZoneViewpager;
import com.ixvitro.model.ConstData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Post a zone from the camera button, describe or discard it, delete it, view it full screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostZoneTest extends ServerTest {

    /** The device's MediaStore for the run: each inserted image is a file, its path answered as _data; a scanned
     *  file (MediaStore.scanFile, as Android does with a camera request's file: output) becomes an item too. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Item id i+1 maps to files[i]; insert and call both append, so ids are handed out in
         * order starting at 1.
         */
        final List<File> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // The name comes from the current size, so the first insert creates media0.jpg and
            // returns id 1. No file is written; a test writes it later through file(uri).
            files.add(new File(getContext().getCacheDir(), "media" + files.size() + ".jpg"));
            return ContentUris.withAppendedId(uri, files.size());
        }
        /**
         * Uses only the id appended to the URI, whatever its path; an id past the list throws
         * IndexOutOfBoundsException.
         */
        File file(Uri uri) { return files.get((int) ContentUris.parseId(uri) - 1); }
        /**
         * The path argument is taken as a file to register; its new item URI, under the external
         * Files collection, is returned in EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            files.add(new File(path));
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), files.size()));
            return scanned;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The mode string the app passes, such as "w", is turned into ParcelFileDescriptor
            // flags.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The projection, selection and order are ignored: every query answers one row whose
            // _data is the item's file path.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            c.addRow(new Object[] {file(uri).getPath()});
            return c;
        }
        /**
         * Updates change nothing and always report one row.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }
        /**
         * Reports one row only when the file was actually deleted.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return file(uri).delete() ? 1 : 0; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
    }

    MediaProvider media;
    Store.User alice;

    @Before
    public void setUpDevice() {
        // Registering the provider under the MediaStore authority sends the app's MediaStore calls
        // to it.
        media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Granting the permissions up front lets the app's runtime checks pass without any prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        alice = store().addUser("alice", "pw", "Alice A", "a@x.org", false);
    }

    /** A real JPEG written by the run. */
    static File jpeg(File f) throws IOException {
        // The 64-pixel width is what previewShowsZoneImage later reads back from the drawable.
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillRect(8, 8, 20, 20);
        // Creates the parent so the write works in whatever directory the file was given.
        f.getParentFile().mkdirs();
        ImageIO.write(img, "jpg", f);
        return f;
    }

    /** A one-second mp4 (ftyp + moov/mvhd); the device's decoder (Robolectric's retriever) is told its size and a frame. */
    static void mp4(File f) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeInt(20); d.writeBytes("ftypisom"); d.writeInt(0x200); d.writeBytes("isom");
        d.writeInt(116); d.writeBytes("moov"); d.writeInt(108); d.writeBytes("mvhd");
        d.writeInt(0); d.writeInt(0); d.writeInt(0); d.writeInt(1000); d.writeInt(1000);
        d.writeInt(0x10000); d.writeShort(0x100); d.write(new byte[10]);
        for (int m : new int[] {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000})
            d.writeInt(m);
        d.write(new byte[24]); d.writeInt(1);
        Files.write(f.toPath(), b.toByteArray());
        // Robolectric's shadow retriever answers by data-source path, so the app reads these
        // registered values, not the bytes above. The frame time is in microseconds: 500_000 is
        // half of the 1000 ms duration.
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 500_000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
    }

    /** Camera button → the kind dialog's buttons → the camera or gallery request the app started. */
    static Intent choose(WorkActivity work, int... buttons) {
        click(work, R.id.btn_add);
        Dialog kind = FeedTest.dialog(AddMyZoneCameraKindDialog.class);   // a list still loading may show its wait dialog after it
        assertTrue(kind != null);
        // Buttons are clicked in the order given; for example permanent, camera, photo picks the
        // zone type, then the source, then the media kind.
        for (int id : buttons)
            kind.findViewById(id).performClick();
        // Takes the next intent the activity started, or null when none was.
        return shadowOf(work).getNextStartedActivity();
    }

    /** Answers the request; returns the description dialog the app opens. */
    static InputDialog answer(WorkActivity work, Intent request, Intent result) {
        waitFor(() -> ConstData.hastag != null);   // the dialog offers them; the work screen loads them at start
        // Delivers the result as onActivityResult for that very request intent.
        shadowOf(work).receiveResult(request, Activity.RESULT_OK, result);
        return FeedTest.dialog(InputDialog.class);
    }

    static void describe(InputDialog input, String text) {
        ((TextView) input.findViewById(R.id.ev_multi_message)).setText(text);
        input.findViewById(R.id.lv_ok).performClick();
        // Moves the main looper's clock on by 2.5 seconds so that delayed posts due within that
        // span run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    static View row(WorkActivity work, int listId, int count) {
        AbsListView list = work.findViewById(listId);
        waitFor(() -> list.getAdapter().getCount() == count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));     // a frame: the list lays out its rows
        assertTrue(list.getChildCount() > 0);
        // Child 0 is the first row on screen, not necessarily adapter position 0 once the list has
        // scrolled.
        return list.getChildAt(0);
    }

    /**
     * The URI the app got from the provider's insert, which media.file resolves to the file the
     * camera would write.
     */
    static Uri output(Intent camera) {
        return camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    @Test
    public void photoPostedAsPermanentShowsInListWithDescription() throws Exception {
        WorkActivity work = startWork("alice", "pw");
        Intent camera = choose(work, R.id.lv_permanent, R.id.lv_camera, R.id.lv_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written to that file before the result is delivered, as a real camera would
        // do.
        jpeg(media.file(output(camera)));
        InputDialog input = answer(work, camera, new Intent());
        describe(input, "my #first post");                     // before the upload has answered
        // The zone exists once the upload has finished; its description arrives in a later
        // request.
        waitFor(() -> !store().zones.isEmpty() && !store().zones.get(0).description.isEmpty());

        Store.Zone z = store().zones.get(0);
        // The app records a photo as kind "image".
        assertEquals("image permanent my #first post", z.kind + " " + z.zonetype + " " + z.description);
        assertEquals(Collections.singletonList(z._id), alice.posts);
        // Both the full image and its thumbnail were uploaded to the Store's media.
        assertTrue(store().media.containsKey(z.zoneurl) && store().media.containsKey(z.thumburl));
        View row = row(work, R.id.gridView, 1);
        assertEquals("my #first post", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());
    }

    @Test
    public void videoPostedAsTemporaryShowsInTemporaryList() throws Exception {
        WorkActivity work = startWork("alice", "pw");
        Intent camera = choose(work, R.id.lv_temporary, R.id.lv_video);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        mp4(media.file(output(camera)));
        InputDialog input = answer(work, camera, new Intent());
        assertTrue(input.findViewById(R.id.rl_play_pause).performClick());    // the video not prepared yet: nothing to pause
        // Waits until the upload flag reads 1 before describing, so the empty description goes
        // after the zone exists.
        waitFor(() -> WorkActivity.img_upload_suc == 1);
        describe(input, "");

        Store.Zone z = store().zones.get(0);
        assertEquals("video temporary", z.kind + " " + z.zonetype);
        // The thumbnail comes from the registered frame, so it has bytes even though the mp4 holds
        // no picture data.
        assertTrue(z.zoneurl.endsWith(".mp4") && store().media.get(z.thumburl).data.length > 0);
        row(work, R.id.listview, 1);
    }

    @Test
    public void cancelDeletesOnlyTheNewZone() throws Exception {
        WorkActivity work = startWork("alice", "pw");
        Intent camera = choose(work, R.id.lv_permanent, R.id.lv_camera, R.id.lv_photo);
        jpeg(media.file(output(camera)));
        InputDialog input = answer(work, camera, new Intent());
        waitFor(() -> WorkActivity.img_upload_suc == 1);
        describe(input, "");
        // The first zone, kept to check that cancelling the second one leaves it alone.
        String first = store().zones.get(0)._id;

        Intent gallery = choose(work, R.id.lv_permanent, R.id.lv_gallery);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Inserting creates a new media item, standing in for the picture the user picks from the
        // gallery.
        Uri picked = work.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        jpeg(media.file(picked));
        input = answer(work, gallery, new Intent().setData(picked));
        input.findViewById(R.id.lv_cancel).performClick();     // before the new zone exists: nothing to discard yet
        assertTrue(input.isShowing());
        // The second cancel comes after both the new zone and its upload are done.
        waitFor(() -> store().zones.size() == 2 && WorkActivity.img_upload_suc == 1);
        input.findViewById(R.id.lv_cancel).performClick();
        // The signed-in profile's post count drops back to one as well.
        waitFor(() -> store().zones.size() == 1 && work.getApp().getProfile().getPostcount() == 1);

        assertFalse(input.isShowing());
        assertEquals(first, store().zones.get(0)._id);
        assertEquals(Collections.singletonList(first), alice.posts);
        MyZoneViewpager myZone = (MyZoneViewpager) WorkTest.page(work);
        View header = myZone.mFragMain.getView();
        swipe(header.findViewById(R.id.swipePermanent));                 // My Zone reloaded: its header counts the posts kept
        assertEquals("1", ((TextView) header.findViewById(R.id.txt_post_count)).getText().toString());
    }

    @Test
    public void deleteFromRowRemovesZone() {
        Store.Zone keep = store().addZone(alice._id, "image", "permanent", "/uploads/zone/a.jpg", "keep");
        Store.Zone gone = store().addZone(alice._id, "image", "permanent", "/uploads/zone/b.jpg", "gone");
        WorkActivity work = startWork("alice", "pw");
        View row = row(work, R.id.gridView, 2);
        // Row 0 shows the zone added later, so deleting from it removes the newer zone.
        assertEquals("gone", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());

        row.findViewById(R.id.lv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the confirmation dialog carries out the delete.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        row = row(work, R.id.gridView, 1);

        assertEquals("keep", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());
        // The list is compared with the same Store.Zone object, so only the zone to keep remains.
        assertEquals(Collections.singletonList(keep), store().zones);
        assertFalse(alice.posts.contains(gone._id));
    }

    @Test
    public void previewShowsZoneImage() throws Exception {
        // The seed JPEG's bytes are served by the Store at the zone's path.
        File f = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "seed.jpg"));
        store().addMedia("/uploads/zone/p.jpg", Files.readAllBytes(f.toPath()));
        store().addZone(alice._id, "image", "permanent", "/uploads/zone/p.jpg", "look");
        WorkActivity work = startWork("alice", "pw");
        row(work, R.id.gridView, 1).findViewById(R.id.lv_pane).performClick();

        Intent open = shadowOf(work).getNextStartedActivity();
        assertEquals(PreviewMediaActivity.class.getName(), open.getComponent().getClassName());
        // The preview gets the absolute URL, SERVER_URL joined with the zone path.
        assertEquals(ConstData.SERVER_URL + "/uploads/zone/p.jpg", open.getStringExtra("url"));
        // setup() takes the activity through create, start and resume with the intent it was
        // started with.
        PreviewMediaActivity preview = Robolectric.buildActivity(PreviewMediaActivity.class, open).setup().get();
        ImageView image = preview.findViewById(R.id.iv_preview);
        waitFor(() -> {
            // Frames are drawn inside the wait so the image load has a chance to finish.
            frames();
            return image.getDrawable() != null;
        });
        // The intrinsic width of 64 matches the JPEG's width, which shows the real image was
        // decoded.
        assertEquals(64, image.getDrawable().getIntrinsicWidth());
    }
}
