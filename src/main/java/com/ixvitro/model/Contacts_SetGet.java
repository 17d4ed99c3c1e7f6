/*
 * One contact row with a display name, a user name and a profile image reference, each set and
 * read through its own accessor.
 */
package com.ixvitro.model;

public class Contacts_SetGet {

	private String name;
	private String userName;
	private String profileImg;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getuserName() {
		return userName;
	}

	public void setuserName(String userName) {
		this.userName = userName;
	}

	public String getprofileImg() {
		return profileImg;
	}

	public void setprofileImg(String profileImg) {
		this.profileImg = profileImg;
	}

	// the search adapters filter on this text
	@Override
	public String toString() {
		// For example, userName "user1" and name "First Last" give "@user1 First Last"; a null
		// userName prints as "@null".
		return "@" + userName + " " + name;
	}
}
