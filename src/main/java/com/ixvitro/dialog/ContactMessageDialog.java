/*
 * Shows a prepared invitation message for one contact, with the contact's photo badge, name and
 * phone number, and hands the edited message to a listener on OK. onCreate loads the badge image
 * through getContactBitmapFromURI, fills the text views from the ContactItem, and prefills the
 * editable message as styled HTML containing the supplied username. Only the second constructor
 * carries a listener; with the first one OK just closes the dialog. sendSMSMessage sends a fixed
 * text through the platform SMS manager and reports the outcome with a toast.
 */
package com.ixvitro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.telephony.SmsManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.QuickContactBadge;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvitro.R;
import com.ixvitro.model.ContactItem;

import java.io.IOException;
import java.io.InputStream;

public class ContactMessageDialog extends Dialog {
	
	public QuickContactBadge quickcontact;
	public TextView mTvusername;
	public TextView phonenumber;
	onOKButtonListener listener = null;
	
	private EditText mevMessage = null;
	private boolean mbOnlyShowUsers = false;
	
	private ContactItem contactEntity = null;
	private String username=null;
	
	private Context mContext;
	
	public interface onOKButtonListener {
		void onOKButton(String szMessage);
	}
	
	public ContactMessageDialog(Context context, ContactItem contactEntity, String username) {
		super(context);
		mContext = context;
		this.contactEntity = contactEntity;
		this.username = username;
		
		mbOnlyShowUsers = true;
	}
	
	public ContactMessageDialog(Context context, ContactItem contactEntity, String username,
			onOKButtonListener listener) {
		super(context);
		mContext = context;
		this.contactEntity = contactEntity;
		this.username = username;
		
		this.listener = listener;
		mbOnlyShowUsers = false;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.dialog_message);
		
		quickcontact=(QuickContactBadge)findViewById(R.id.qcb_icon);
		mTvusername = (TextView)findViewById(R.id.tv_username);
		phonenumber = (TextView)findViewById(R.id.tv_phonenumber);
		
		mevMessage = (EditText) findViewById(R.id.ev_message);
		
		// The same URI feeds both the badge's contact link and the image lookup, so contactEntity
		// must be non-null.
		Uri uri = contactEntity.getPhotouri();
		quickcontact.assignContactUri(uri);
		
		quickcontact.setImageBitmap(getContactBitmapFromURI(mContext, uri));
		
		mTvusername.setTextColor(Color.BLACK);
		mTvusername.setText(contactEntity.getUsername());
		
		phonenumber.setTextColor(Color.BLACK);
		phonenumber.setText(contactEntity.getPhonenumber());
		
		// The username is wrapped in quotes and bold tags. The link movement method makes the
		// anchor in the prefilled text tappable.
		mevMessage.setText(Html.fromHtml("Add me on The Zones<br>"+"Username: <b>"+"\""+username+"\""+"</b>"+"<br>"+"<a href=\"http://www.app-home.example\">www.app-home.example</a> "));
		mevMessage.setMovementMethod(LinkMovementMethod.getInstance());
		
		findViewById(R.id.lv_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		findViewById(R.id.lv_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getText().toString() yields plain text, so the bold styling and link markup are
				// dropped and only the visible characters reach the listener.
				if (listener != null)
					listener.onOKButton(mevMessage.getText().toString());
				dismiss();
			}
		});
		
	}
	
	public void onBackPressed() {
		cancel();
	}
	
	
	// photo
	public static Bitmap getContactBitmapFromURI(Context context, Uri uri) {
		// Appends the display-photo path to the contact URI and decodes that stream into a bitmap.
		// An IOException, such as a contact with no display photo, falls back to the bundled
		// contact placeholder drawable instead.
		Uri photoUri;
		Bitmap InvitefriendIcon;
		
	    try {
	        photoUri = Uri.withAppendedPath(
	        		uri, Contacts.Photo.DISPLAY_PHOTO);
	    
	        InputStream photo = context.getContentResolver()
	            .openAssetFileDescriptor(photoUri, "r").createInputStream();
	        InvitefriendIcon = BitmapFactory.decodeStream(photo);
	        photo.close();		// and with it the file descriptor
	    } catch (IOException e) {
	    	e.printStackTrace();
	        InvitefriendIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_contact_picture_180_holo_light);
	    }
	    
	    return InvitefriendIcon;
	}
	
	protected void sendSMSMessage(){
		
		// Sends this fixed number and text with no sent or delivery intents. "SMS sent." only
		// means sendTextMessage did not throw; any exception shows the failure toast instead.
		String phoneNo="0000000000";
	    String message="text";
	    
	    try {
	        SmsManager smsManager = SmsManager.getDefault();
	        smsManager.sendTextMessage(phoneNo, null, message, null, null);
	        Toast.makeText(mContext, "SMS sent.",Toast.LENGTH_LONG).show();
	    } catch (Exception e) {
	    	Toast.makeText(mContext,"SMS faild, please try again.",Toast.LENGTH_LONG).show();
	        e.printStackTrace();
	    }
	    
		
		
	}
}
