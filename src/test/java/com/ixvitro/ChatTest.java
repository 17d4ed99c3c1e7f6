/*
 * Robolectric tests of one-to-one chat between alice and bob, with the app talking to the
 * replacement server held in store(). bob's side is a plain authenticated post made by bobSends.
 * alice's side runs through the real screens: startWork signs her in, openBob and openChat walk to
 * the chat list, and text and row read what the list's adapter draws. Some tests hold the app's
 * AsyncTask work in a list and release it through answerInTurn, to check that answers coming back
 * late add no duplicate rows.
 */
package com.ixvitro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvitro.chatting.MyService;
import com.ixvitro.chatting.MyXMPP;
import com.ixvitro.dialog.CameraKindDialog;
import com.ixvitro.dialog.InputDialog;
import com.ixvitro.info.MessageEntity;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.MessageItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat with another user on the replacement server, signed in as alice. */
public class ChatTest extends ServerTest {
    Store.User alice, bob;
    WorkActivity work;

    @Before
    public void seed() {
        // alice signs in with pw1 and bob posts with pw2. The ids these calls give are what the
        // stored messages are checked against.
        alice = store().addUser("alice", "pw1", "Alice A", "a@x.org", false);
        bob = store().addUser("bob", "pw2", "Bob B", "b@x.org", false);
    }

    /** The chat login runs on its own thread. */
    static void waitForChatLogin() {
        // Polls a static flag, so it belongs after startWork and before anything that needs the
        // chat connection.
        waitFor(() -> MyXMPP.mbLogined);
    }

    /** bob's own /message/sendMessage over HTTPS with his Basic auth, so the server stores and relays it. */
    void bobSends(String text) throws Exception {
        // The JSON is built by concatenation, so text must hold no quote or backslash. Success
        // means "200" appears anywhere in the reply.
        assertTrue(postAs("bob", "pw2", "/message/sendMessage", "{\"receiver_id\":\"" + alice._id
                + "\",\"message_type\":\"text\",\"content_text\":\"" + text + "\"}").contains("200"));
    }

    /** Signs in as alice and opens bob's page, then the chat through its message button. */
    ListView openChat() throws Exception {
        openBob();
        click(work, R.id.btn_goto_message);
        return (ListView) work.findViewById(R.id.lv_chatroom);
    }

    void openBob() throws Exception {
        work = startWork("alice", "pw1");
        waitForChatLogin();
        // Store.User and UserProfileEntity are different types. The Gson round trip copies bob's
        // fields across by their JSON names.
        work.gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME, new Gson().fromJson(new Gson().toJson(bob), UserProfileEntity.class));
        // The profile page is not ready at once. Its message button appearing is the sign that it
        // has been built.
        waitFor(() -> work.findViewById(R.id.btn_goto_message) != null);
    }

    static View row(ListView list, int i) {
        // Passing no convertView makes the adapter build a fresh row, so nothing from an earlier
        // row carries into the reading.
        return list.getAdapter().getView(i, null, list);
    }

    static String text(ListView list, int i) {
        View row = row(list, i);
        TextView right = (TextView) row.findViewById(R.id.tv_right_message);
        // A visible right pane marks alice's own message, read from tv_right_message as "me:…".
        // Any other row is bob's, read from tv_left_message: a row holding "hello" from bob reads
        // "other:hello".
        return (row.findViewById(R.id.lv_rightpane).getVisibility() == View.VISIBLE ? "me:" + right.getText() : "other:" + ((TextView) row.findViewById(R.id.tv_left_message)).getText());
    }

    @Test
    public void historyShowsBothUsersOldestFirst() throws Exception {
        bobSends("hello alice");
        ListView list = openChat();
        // alice answers through the app so the history holds both
        ((EditText) work.findViewById(R.id.tv_message)).setText("hi bob");
        // alice's reply comes after bob's message, so the oldest-first order puts bob's at index
        // 0.
        click(work, R.id.lv_send);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("other:hello alice", text(list, 0));
        assertEquals("me:hi bob", text(list, 1));
    }

    @Test
    public void sendTextButNotEmpty() throws Exception {
        ListView list = openChat();
        waitFor(() -> list.getAdapter() != null);
        // Nothing is asserted here. The store later holding exactly one message is what shows the
        // empty send never went out.
        click(work, R.id.lv_send);               // empty: nothing sent
        EditText edit = (EditText) work.findViewById(R.id.tv_message);
        edit.setText("see you at 5");
        click(work, R.id.lv_send);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("me:see you at 5", text(list, 0));
        assertEquals("", edit.getText().toString());
        synchronized (store()) {
            assertEquals(1, store().messages.size());
            Store.Message m = store().messages.get(0);
            assertEquals(alice._id, m.sender_id);
            assertEquals(bob._id, m.receiver_id);
            assertEquals("see you at 5", m.content_text);
        }
        // two more sent before the answers come: each listed once
        List<Runnable> requests = new ArrayList<>();
        // From here on the app's AsyncTasks are held in this list instead of run, so both sends
        // are out before either answer returns.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        edit.setText("two");
        click(work, R.id.lv_send);
        edit.setText("three");
        click(work, R.id.lv_send);
        // Three rows afterwards means neither held answer listed its message a second time.
        answerInTurn(requests);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("me:three", text(list, 2));
    }

    @Test
    public void sendPhotoFromGalleryLeavesZonesAlone() throws Exception {
        Store.Zone zone = store().addZone(alice._id, "image", "permanent", "/uploads/zone/old.jpg", "old one");
        // These statics are set as if a zone upload had just finished. The check is that sending a
        // chat photo leaves the zone list at one entry with its old description.
        ConstData.NewZoneID = zone._id;
        WorkActivity.img_upload_suc = 1;
        ListView list = openChat();
        click(work, R.id.lv_addinfo);
        Dialog kind = FeedTest.dialog(CameraKindDialog.class);
        assertTrue(kind != null);
        assertTrue(kind.findViewById(R.id.lv_gallery).performClick());
        Intent pick = shadowOf(work).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            // A small real JPEG (40x30), so the picked file can be read and uploaded like a
            // gallery photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(work).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertFalse(ShadowDialog.getLatestDialog() instanceof InputDialog && ShadowDialog.getLatestDialog().isShowing());
        View row = row(list, 0);
        assertTrue(row.findViewById(R.id.iv_right_image).getVisibility() == View.VISIBLE);
        synchronized (store()) {
            Store.Message m = store().messages.get(0);
            assertEquals("image", m.message_type);
            // For an image message, content_text holds the key under which the upload was stored
            // in media.
            assertTrue(store().media.containsKey(m.content_text));
            assertEquals(1, store().zones.size());
            assertEquals("old one", store().zones.get(0).description);
        }
    }

    @Test
    public void deleteMyMessageByLongPress() throws Exception {
        bobSends("keep me");
        ListView list = openChat();
        ((EditText) work.findViewById(R.id.tv_message)).setText("oops");
        click(work, R.id.lv_send);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 1 is alice's own "oops". The long press on its right pane must be handled, and it
        // opens the confirmation checked next.
        assertTrue(row(list, 1).findViewById(R.id.lv_rightpane).performLongClick());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until both the server and the list are down to bob's one message.
        waitFor(() -> store().messages.size() == 1 && ((ListView) work.findViewById(R.id.lv_chatroom)).getAdapter().getCount() == 1);
        assertEquals("other:keep me", text((ListView) work.findViewById(R.id.lv_chatroom), 0));
    }

    @Test
    public void liveMessageAsNotificationElsewhereThenInOpenChat() throws Exception {
        openBob();
        NotificationManager nm = (NotificationManager) work.getSystemService(Context.NOTIFICATION_SERVICE);
        bobSends("are you there");
        // alice is on bob's page, not in the chat, so bob's message must arrive as a notification.
        waitFor(() -> shadowOf(nm).size() == 1);
        assertEquals("bob sent you a message.", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
        // a message as the app's own MyXMPP.sendMessage puts it (no "_id"), to alice herself: the only app here
        MessageEntity note = new MessageEntity(alice._id, alice._id, "text", "note", "", "");
        // The chat login has completed in openBob, so MyService.xmpp is in place. Sending to her
        // own id reaches this same app.
        assertTrue(MyService.xmpp.sendMessage(alice._id, new MessageItem("alice", "", note)));
        // The notification at index 0 must now name alice as the sender.
        waitFor(() -> shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString().equals("alice sent you a message."));

        click(work, R.id.btn_goto_message);
        ListView list = (ListView) work.findViewById(R.id.lv_chatroom);
        // Only bob's stored message is expected in the history when the chat opens.
        waitFor(() -> list.getAdapter().getCount() == 1);
        bobSends("live one");
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("other:live one", text(list, 1));
    }

    @Test
    public void myMessagesListsConversationAndRefreshesLive() throws Exception {
        bobSends("first");
        work = startWork("alice", "pw1");
        waitForChatLogin();
        ((View) work.findViewById(R.id.tv_messagebadge).getParent()).performClick();
        ListView list = (ListView) work.findViewById(R.id.listview);
        // One row, for the conversation with bob, showing his latest text.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        assertEquals("bob", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("first", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());

        bobSends("second");
        waitFor(() -> list.getAdapter().getCount() == 1
                && ((TextView) row(list, 0).findViewById(R.id.tv_message)).getText().toString().equals("second"));
        // two more close together, the second refreshing the list before the first refresh's answers: still one row
        List<Runnable> requests = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        bobSends("third");
        // Waiting until each request is held fixes the order: the refresh for "third" is queued
        // before "fourth" is sent.
        waitFor(() -> requests.size() == 1);
        bobSends("fourth");
        waitFor(() -> requests.size() == 2);
        answerInTurn(requests);
        // With both refreshes answered in turn, the list must still have one row, now showing the
        // newest text.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("fourth", ((TextView) row(list, 0).findViewById(R.id.tv_message)).getText().toString());
    }
}
