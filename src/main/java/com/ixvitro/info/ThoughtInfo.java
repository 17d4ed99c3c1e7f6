/*
 * Holds one posted thought: the author's full profile, an upload time, the text and its id.
 */
package com.ixvitro.info;

public class ThoughtInfo {
	private UserProfileEntity userid;
	private String uploadtime;
	private String thought;
	private String _id;
	
	
	
	/**
	 * Sets every string to empty and creates a fresh blank profile, so no getter returns null on a
	 * new object.
	 */
	public ThoughtInfo()
	{
		userid    = new UserProfileEntity();
		uploadtime = "";
		thought       = "";
		_id           = "";
	}
	
	/**
	 * Note the argument order: profile, upload time, id, then the text, which differs from the
	 * field order.
	 */
	public ThoughtInfo(UserProfileEntity userid, String uploadtime,String _id, String thought)
	{
		this.userid = userid;
		this._id     = _id;
		this.uploadtime = uploadtime;
		this.thought = thought;
	}
	
	public UserProfileEntity getUserid() {
		return userid;
	}
	
	public void setUserid(UserProfileEntity userid) {
		this.userid = userid;
	}



	public String getUploadtime() {
		return uploadtime;
	}



	public void setUploadtime(String uploadtime) {
		this.uploadtime = uploadtime;
	}



	public String getThought() {
		return thought;
	}



	public void setThought(String thought) {
		this.thought = thought;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	
}
