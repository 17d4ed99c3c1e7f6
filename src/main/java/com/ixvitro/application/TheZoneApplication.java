/*
 * Holds process-wide state for the app: a static reference to the single application object, set
 * in onCreate, plus the activities that register themselves through setters, the signed-in user's
 * profile, another user's profile and a bitmap cache. Some activity references are static fields
 * and others are instance fields, but each has a getter and setter on this object. MyXMPP reads
 * TheApp to find the profile and the registered WorkActivity from outside any activity.
 */
package com.ixvitro.application;

import android.app.Application;

import com.ixvitro.Comments_Likes;
import com.ixvitro.MainActivity;
import com.ixvitro.SearchActivity;
import com.ixvitro.ShowPostActivity;
import com.ixvitro.Trending_HashTag_Details;
import com.ixvitro.WorkActivity;
import com.ixvitro.info.CacheBitmapBean;
import com.ixvitro.info.UserProfileEntity;

import java.util.concurrent.ConcurrentHashMap;

public class TheZoneApplication extends Application {
	/**
	 * Null until onCreate runs, so code that runs before application startup must not read it.
	 */
	public static TheZoneApplication TheApp;
	
	private MainActivity theMainActivity = null;
	public static Comments_Likes comments_likes = null;
	public static SearchActivity searchActivity = null;
	public ShowPostActivity showPostActivity = null;
	public static Trending_HashTag_Details trending_hashTag_details = null;
	
	private WorkActivity theWorkActivity = null;
	
	/**
	 * Starts as an empty entity rather than null, so getProfile() is non-null unless
	 * setProfile(null) is called.
	 */
	private UserProfileEntity profile = new UserProfileEntity();
	/**
	 * Null until setOther_profile is first called, which never stores null afterwards.
	 */
	private UserProfileEntity other_profile = null;
	
	/**
	 * Null until onCreate creates it; ConcurrentHashMap lets several threads use it at once, but
	 * it rejects null keys and values.
	 */
	ConcurrentHashMap<String, CacheBitmapBean> bitmapCache = null;
	
	
	@Override
	public void onCreate() { 
		super.onCreate();
		// Assigned first, so anything created after this point can reach the application through
		// TheApp.
		TheApp = this;
		bitmapCache = new ConcurrentHashMap<String, CacheBitmapBean>();
	}
	
	public void setMainActivity(MainActivity mainActivity) {
		theMainActivity = mainActivity;
	}

	public MainActivity getMainActivity() {
		return theMainActivity;
	}
	
	public void setComments_likes(Comments_Likes com_likes) {
		comments_likes = com_likes;
	}

	public Comments_Likes getComments_likes() {
		return comments_likes;
	}
	
	public void setSearchActivity(SearchActivity search_Activity) {
		TheZoneApplication.searchActivity = search_Activity;
	}

	public SearchActivity getSearchActivity() {
		return TheZoneApplication.searchActivity;
	}
	
	public UserProfileEntity getProfile() {
		return profile;
	}

	public void setProfile(UserProfileEntity profile) {
		this.profile = profile;
	}
	
	public ConcurrentHashMap<String, CacheBitmapBean> getBitmapCache() {
		return bitmapCache;
	}

	public WorkActivity getWorkActivity() {
		return theWorkActivity;
	}

	public void setWorkActivity(WorkActivity theWorkActivity) {
		this.theWorkActivity = theWorkActivity;
	}
	
	public UserProfileEntity getOther_profile() {
		return other_profile;
	}

	public void setOther_profile(UserProfileEntity other_profile) {
		// A null argument becomes a fresh empty entity, so after any call to this setter the
		// getter returns a non-null profile.
		this.other_profile = other_profile == null ? new UserProfileEntity() : other_profile;
	}
	
	public void setTrending_HashTag_Details(Trending_HashTag_Details trendinghashTagdetails) {
		trending_hashTag_details = trendinghashTagdetails;
	}

	public Trending_HashTag_Details getTrending_HashTag_Details() {
		return trending_hashTag_details;
	}
	
	public void setShowPostActivity(ShowPostActivity showPostactivity) {
		this.showPostActivity = showPostactivity;
	}

	public ShowPostActivity getShowPostActivity() {
		return this.showPostActivity;
	}
}
