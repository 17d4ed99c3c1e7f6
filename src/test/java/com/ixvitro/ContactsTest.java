/*
 * Robolectric tests of inviting a phone contact by SMS from the search screen, signed in as alice.
 * Contacts is a minimal provider registered under the contacts authority and filled with Carol and
 * Dave before each test. The app reads contacts through it, and the SMS goes out through
 * Robolectric's SmsManager shadow, which the tests inspect. With both permissions granted, the
 * picked contact gets a text naming alice's username. Without them a toast appears and the
 * contacts page never opens.
 */
package com.ixvitro;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvitro.fragments.ContactsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends ServerTest {

    /** The host's part: the device's contacts provider, holding what the run inserts. */
    public static class Contacts extends ContentProvider {
        /**
         * Rows are kept in insert order, and query returns them in that order whatever sort was
         * asked for.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The id returned is the row count after the insert, so the first contact gets 1.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, selection, arguments and sort order are ignored. Every stored row comes
            // back with only the requested columns, and a column a row lacks comes back null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }

    @Before
    public void fillContacts() {
        // Registering under ContactsContract.AUTHORITY sends both the inserts below and the app's
        // queries to this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        addContact(1, "Carol", "5550001");
        addContact(2, "Dave", "5550002");
        store().addUser("alice", "pw", "Alice A", "a@x.org", false);
    }

    private static void addContact(long id, String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.CONTACT_ID, id);
        // The contact and its phone row share one id, and the lookup key is built from it, so
        // contact 2 gets "key2".
        values.put(Phone._ID, id);
        values.put(Phone.DISPLAY_NAME, name);
        values.put(ContactsContract.Contacts.LOOKUP_KEY, "key" + id);
        values.put(Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    @Test
    public void invitesAPickedContactBySms() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        WorkActivity work = startWork("alice", "pw");

        click(work, R.id.btn_search);
        click(work, R.id.btn_contact);
        ContactsFragment contacts = (ContactsFragment) work.getSupportFragmentManager().findFragmentById(R.id.frag_Container);
        ListView list = contacts.getView().findViewById(R.id.contact_list);
        // The list creates no child views by itself here. populateItems creates them so that
        // getChildAt works.
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        // Carol comes first because the provider keeps insert order.
        assertEquals("Carol", ((TextView) list.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());

        // Position 1 is Dave. Pressing OK in the confirm dialog is what sends the text.
        shadowOf(list).performItemClick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.lv_ok).performClick();

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5550002", sms.getDestinationAddress());
        // The text must quote the signed-in user's username.
        assertTrue(sms.getText().contains("Username: \"alice\""));
    }

    @Test
    public void withoutPermissionsContactsStaysClosed() {
        WorkActivity work = startWork("alice", "pw");
        click(work, R.id.btn_search);
        click(work, R.id.btn_contact);

        // No permissions were granted in this test, so the app must refuse with this toast.
        assertEquals("Please give permissions from app info.", ShadowToast.getTextOfLatestToast());
        assertFalse(work.getSupportFragmentManager().findFragmentById(R.id.frag_Container) instanceof ContactsFragment);
        // Nothing reached the SMS shadow.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }
}
