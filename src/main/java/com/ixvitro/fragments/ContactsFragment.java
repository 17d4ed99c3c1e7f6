/*
 * Lists every phone-number row from the device contacts provider, sorted by display name, and lets
 * the user text any entry. onCreateView inflates the list, attaches an adapter of ContactItem
 * objects and a tap handler, then calls initialize, which queries the provider and fills the
 * adapter. Tapping a row opens a ContactMessageDialog whose OK callback sends the typed text to
 * that row's number through SmsManager.
 */
package com.ixvitro.fragments;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.ixvitro.R;
import com.ixvitro.dialog.ContactMessageDialog;
import com.ixvitro.model.ContactItem;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.ContactListBinder;

public class ContactsFragment extends BaseFragment {
	/**
	 * Column order matters because mPhotoDataIndex reads by position: position 4 is
	 * Contacts.PHOTO_URI and position 0 is Phone.CONTACT_ID.
	 */
	private static final String[] PROJECTION = new String[] {
			Phone.CONTACT_ID, Phone._ID, Phone.DISPLAY_NAME,
			Contacts.LOOKUP_KEY, Contacts.PHOTO_URI, Phone.NUMBER, };
	private int mPhotoDataIndex;

	ArrayListAdapter<ContactItem> mAdapter;
	ListView mContactsList;

	long mContactId;
	String mContactKey;
	Uri mContactUri;
	private SimpleCursorAdapter mCursorAdapter;

	public ContactsFragment() {
		// On Honeycomb or later this picks position 4 of PROJECTION (PHOTO_URI); on older releases
		// it picks position 0 (CONTACT_ID).
		mPhotoDataIndex = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 4
				: 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.contact_list_fragment,
				container, false);
		mAdapter = new ArrayListAdapter<ContactItem>(getWorkActivity(),
				new ContactListBinder(getWorkActivity()));
		mContactsList = (ListView) convertView.findViewById(R.id.contact_list);

		mContactsList.setAdapter(mAdapter);
		mContactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final ContactItem contactItem = mAdapter.getItem(position);
				ContactMessageDialog dialog = new ContactMessageDialog(
						getWorkActivity(), contactItem, getWorkActivity().getApp().getProfile().getUsername(), new ContactMessageDialog.onOKButtonListener() {

							@Override
							public void onOKButton(String inputmessage) {
								// Blank or whitespace-only text is dropped without feedback, and
								// so is a contact with no number.
								if(!inputmessage.trim().isEmpty()) {
									SmsManager smsManager = SmsManager.getDefault();
									if(contactItem.getPhonenumber() != null) {
										try {
											// No sent or delivery intents are passed, so the
											// outcome is never reported; any exception is printed
											// and swallowed.
											smsManager.sendTextMessage(contactItem.getPhonenumber(), null, inputmessage, null, null);
										}catch(Exception e) {e.printStackTrace();}	
									}
								}
							}
					
				});
				dialog.show();
			}
		});

		initialize();
		return convertView;
	}

	public void initialize() {
		Uri contactUri;
		// Clearing first keeps a repeated call from appending duplicate rows.
		mAdapter.clear();
		// Get all phone numbers.
		ContentResolver cr = getWorkActivity().getContentResolver();
		// Phone.CONTENT_URI yields one row per phone number, so a contact with two numbers appears
		// twice; a null cursor leaves the list empty.
		Cursor phone = cr.query(Phone.CONTENT_URI, PROJECTION, null, null,
				Phone.DISPLAY_NAME + " ASC");
		if (phone != null) {
			try {
				int idIndex = phone.getColumnIndex(Phone._ID);
				int nameIndex = phone.getColumnIndex(Phone.DISPLAY_NAME);
				int photoIdIndex = phone.getColumnIndex(Contacts.PHOTO_URI);
				int phoneNumberIndex = phone.getColumnIndex(Phone.NUMBER);
				while (phone.moveToNext()) {
					String id = phone.getString(idIndex);
					String name = phone.getString(nameIndex);
					phone.getString(photoIdIndex);
					String phoneNumber = phone.getString(phoneNumberIndex);
					// Builds the contact's lookup URI from its contact id and lookup key, looking
					// both column indexes up again on every row.
					contactUri = ContactsContract.Contacts.getLookupUri(phone.getLong(phone.getColumnIndex(Phone.CONTACT_ID)),phone.getString(phone.getColumnIndex(Contacts.LOOKUP_KEY)));
			
					ContactItem item = new ContactItem();
					item.setPhoneid(id);
					item.setUsername(name);
					item.setPhotouri(contactUri);
					item.setPhotodata(phone.getString(mPhotoDataIndex));
					item.setPhonenumber(phoneNumber);
					mAdapter.add(item);
				}
				
			} finally {
				// Closed in finally so the cursor is released even if reading a row throws.
				phone.close();
			}

		}
	}
}
