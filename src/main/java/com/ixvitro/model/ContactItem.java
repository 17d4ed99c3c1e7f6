/*
 * A phone contact with an id, a name, a photo uri, photo data and a number, all filled through
 * setters. phoneid and photodata have setters only, so nothing in this class reads them back.
 */
package com.ixvitro.model;

import android.net.Uri;

public class ContactItem {

	private String phoneid;
	private String username;
	private Uri photouri;
	private String photodata;
	private String phonenumber;

	public void setPhoneid(String phoneid) {
		this.phoneid = phoneid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Uri getPhotouri() {
		return photouri;
	}

	public void setPhotouri(Uri photouri) {
		this.photouri = photouri;
	}

	public void setPhotodata(String photodata) {
		this.photodata = photodata;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}
}
