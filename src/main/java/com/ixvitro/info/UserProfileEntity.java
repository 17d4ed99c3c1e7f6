/*
 * Models one user account: identity and profile fields, plus five lists of id strings for
 * followers, followings, pending requests (waiters), posts and blocked users. Membership checks
 * and removals scan a list linearly and compare ids with equals. The add methods append without
 * checking for duplicates, so a list can hold the same id twice, and the count methods report raw
 * list sizes.
 */
package com.ixvitro.info;

import java.util.ArrayList;

public class UserProfileEntity {
	private String _id;
	private String username;
	private String fullname;
	private int    usertype;
	private String photourl;
	private String bio;
	private boolean privacy;
	private int    gender;
	private String password;
	private String email;
	
	private ArrayList<String> followers;
	private ArrayList<String> followings;
	private ArrayList<String> waiters;
	private ArrayList<String> posts;
	private ArrayList<String> blocks;
	
	/**
	 * Neither constructor sets __v, so it stays null after both, and no accessor reads or writes
	 * it.
	 */
	private String __v;
	
	
	/**
	 * Gives empty strings, usertype 1, gender 1, privacy off and five empty lists, so no list
	 * accessor returns null on a fresh object.
	 */
	public UserProfileEntity()
	{
		_id = "";
		
		username = "";
		fullname = "";
		usertype = 1;
		photourl = "";
		bio      = "";
		privacy  = false;
		gender   = 1;
		password = "";
		email    = "";
		
		followers = new ArrayList<>();
		followings= new ArrayList<>();
		waiters   = new ArrayList<>();
		posts     = new ArrayList<>();
		blocks    = new ArrayList<>();
	}
	
	/**
	 * Copies the scalar fields and builds new lists filled element by element, so adding to or
	 * removing from the copy's lists leaves the source's lists untouched; the id strings
	 * themselves are shared. Passing null throws NullPointerException.
	 */
	public UserProfileEntity(UserProfileEntity entity)
	{
		this._id = entity._id;
		this.username = entity.username;
		this.fullname = entity.fullname;
		this.usertype = entity.usertype;
		this.bio = entity.bio;
		this.photourl = entity.photourl;
		this.privacy = entity.privacy;
		this.gender  = entity.gender;
		this.password = entity.password;
		this.email    = entity.email;
		
		followers = new ArrayList<>();
		followings= new ArrayList<>();
		waiters   = new ArrayList<>();
		posts     = new ArrayList<>();
		blocks    = new ArrayList<>();
		
		for(int i = 0; i< entity.getFollowercount();i++)
			this.followers.add(entity.getFollowers().get(i));
		
		for(int i = 0; i< entity.getFollowingcount();i++)
			this.followings.add(entity.getFollowings().get(i));
		
		for(int i = 0; i< entity.getWaiterscount();i++)
			this.waiters.add(entity.getWaiters().get(i));
		
		for(int i = 0; i< entity.getPostcount();i++)
			this.posts.add(entity.getPosts().get(i));
		
		for (int i = 0; i < entity.getBlocksCount(); i ++)
			this.blocks.add(entity.getBlocks().get(i));
	}
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getFullname() {
		return fullname;
	}
	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
	public int getUsertype() {
		return usertype;
	}
	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
	public String getPhotourl() {
		return photourl;
	}
	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}
	public String getBio() {
		return bio;
	}
	public void setBio(String bio) {
		this.bio = bio;
	}
	public boolean getPrivacy() {
		return privacy;
	}
	public void setPrivacy(boolean privacy) {
		this.privacy = privacy;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	
	public int getPostcount()
	{
		return posts.size();
	}
	
	/**
	 * Returns true at the first followings entry equal to the user's id. The user must not be
	 * null, and a null entry in the list would throw.
	 */
	public boolean isFollowing(UserProfileEntity user)
	{
		boolean result = false;
		for(int i = 0; i < followings.size(); i ++)
			if (followings.get(i).equals(user.get_id()))
			{
				result = true;
				break;
			}
		return result;
	}
	
	/**
	 * Same scan as isFollowing, but over waiters, the pending list.
	 */
	public boolean isPending(UserProfileEntity user)
	{
		boolean result = false;
		for(int i = 0; i < waiters.size() ; i++)
			if (waiters.get(i).equals(user.get_id()))
			{
				result = true;
				break;
			}
		return result;
	}

	/**
	 * Getters return the live list, and setters store the caller's list without copying, so
	 * changes made on either side are shared.
	 */
	public ArrayList<String> getFollowers() {
		return followers;
	}

	public void setFollowers(ArrayList<String> followers) {
		this.followers = followers;
	}

	public ArrayList<String> getFollowings() {
		return followings;
	}

	public void setFollowings(ArrayList<String> followings) {
		this.followings = followings;
	}

	public ArrayList<String> getWaiters() {
		return waiters;
	}

	public void setWaiters(ArrayList<String> waiters) {
		this.waiters = waiters;
	}

	public ArrayList<String> getPosts() {
		return posts;
	}

	public void setPosts(ArrayList<String> posts) {
		this.posts = posts;
	}
	
	
	public int getFollowercount() {
		return followers.size();
		
	}
	public int getFollowingcount() {
		return followings.size();
	}
	
	/**
	 * Appends even if the id is already present.
	 */
	public void addFollowers(String _id)
	{
		followers.add(_id);
	}
	
	/**
	 * Removes only the first matching entry and stops. If the id appears twice, one copy remains;
	 * an absent id changes nothing.
	 */
	public void  removeFollowers(String _id)
	{
		for (int i = 0; i < followers.size(); i ++)
		{
			if (followers.get(i).equals(_id))
			{
				followers.remove(i);
				break;
			}
		}
	}
	
	public void addFollowing(String _id)
	{
		followings.add(_id);
	}
	
	public void removeFollowing(String _id)
	{
		for (int i = 0; i < followings.size(); i ++)
		{
			if (followings.get(i).equals(_id))
			{
				followings.remove(i);
				break;
			}
		}
	}

	public int getWaiterscount() {
		return waiters.size();
	}
	
	public void addWaiter(String _id)
	{
		waiters.add(_id);
	}
	
	public void addPost(String _id)
	{
		posts.add(_id);
	}
	
	public void removePost(String _id)
	{
		for (int i = 0; i < posts.size(); i ++)
		{
			if (posts.get(i).equals(_id))
			{
				posts.remove(i);
				break;
			}
		}
	}
	
	public int getBlocksCount() {
		return blocks.size();
	}
	
	/**
	 * blocks has no setter; callers change it through addBlock, removeBlock or this live list.
	 */
	public ArrayList<String> getBlocks() {
		return blocks;
	}
	
	/**
	 * Scans blocks linearly, comparing with equals. Returns false for an id that is not present,
	 * including when blocks is empty.
	 */
	public boolean isBlockedUser(String userid) {
		boolean r = false;
		for(int i = 0; i < blocks.size(); i ++)
		{
			if (blocks.get(i).equals(userid))
			{
				r = true;
				break;
			}
		}
		
		return r;
	}
	
	public void addBlock(String _id) {
		blocks.add(_id);
	}
	
	/**
	 * Like removeFollowers, this drops at most the first match.
	 */
	public void removeBlock(String _id) {
		for (int i = 0; i < blocks.size(); i ++)
		{
			if (blocks.get(i).equals(_id))
			{
				blocks.remove(i);
				break;
			}
		}
	}

}
