/*
 * Carries one notification: the sending user's profile, a message, an upload time string, and an
 * extra string plus an int action code. The ACTION constants give names to integer codes for
 * extra_action, grouped in numeric bands (100s, 200s and 300s, 400s, 500s, 600s, 700, 800s), with
 * -1 for unknown.
 */
package com.ixvitro.info;

public class NotificationEntity
{
	public static final int ACTION_UNKNOWN            = -1;
	
	public static final int ACTION_LIKE_ZONE          = 100;
	public static final int ACTION_DISLIKE_ZONE       = 101;
	
	public static final int ACTION_START_FOLLOWING    = 201;
	public static final int ACTION_STOP_FOLLOWING     = 202;
	public static final int ACTION_REQUEST_FOLLOWING  = 203;
	public static final int ACTION_ACCEPT_FOLLOWING   = 300;
	public static final int ACTION_DECLINE_FOLLOWING  = 301;
	
	public static final int ACTION_POST_THOUGHT       = 400;
	public static final int ACTION_BLOCK              = 500;
	public static final int ACTION_UNBLOCK            = 501;	
	
	public static final int ACTION_VIEW_MESSAGE       = 700;
	
	public static final int ACTION_TAGGED_IN_THOUGHT  = 601;
	public static final int ACTION_TAGGED_IN_ZONE     = 602;
	public static final int ACTION_TAGGED_IN_COMMENT  = 603;
	
	public static final int ACTION_VIEW_COMMENT       = 801;
	
	
	private UserProfileEntity sender;
	private String           message;
	private String           uploadtime;
	
	private String           extra_data;
	private int              extra_action;
		
	
	/**
	 * Starts with a fresh empty profile and empty strings. extra_data stays null and extra_action
	 * stays 0, which equals none of the ACTION constants, ACTION_UNKNOWN included.
	 */
	public NotificationEntity()
	{
		sender = new UserProfileEntity();
		message = "";
		uploadtime = "";
	}
	
	/**
	 * Stores the given sender by reference, so later changes to that profile show through here.
	 * The extra fields get the same null and 0 defaults as the no-arg constructor.
	 */
	public NotificationEntity(UserProfileEntity sender, String message, String uploadtime)
	{
		this.sender = sender;
		this.message = message;
		this.uploadtime = uploadtime;
	}
	
	
	
	public UserProfileEntity getSender() {
		return sender;
	}
	public void setSender(UserProfileEntity sender) {
		this.sender = sender;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getUploadtime() {
		return uploadtime;
	}
	public void setUploadtime(String uploadtime) {
		this.uploadtime = uploadtime;
	}

	public String getExtra_data() {
		return extra_data;
	}

	public void setExtra_data(String extra_data) {
		this.extra_data = extra_data;
	}

	public int getExtra_action() {
		return extra_action;
	}

	public void setExtra_action(int extra_action) {
		this.extra_action = extra_action;
	}
	
}
