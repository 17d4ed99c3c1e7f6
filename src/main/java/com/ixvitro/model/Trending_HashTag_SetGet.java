/*
 * A plain data holder for one trending hashtag entry. Every field is public and also has a getter
 * and setter, so direct access and accessors read the same value. Most String fields start as
 * empty strings, but ThumbUrl, ZoneUrl, user_id and arr_likes start null. Counts such as
 * like_count and comm_count are held as Strings, not numbers.
 */
package com.ixvitro.model;

import java.util.ArrayList;

public class Trending_HashTag_SetGet {
    /**
     * ThumbUrl and ZoneUrl start null, unlike the hashtagged fields further down, which start
     * empty.
     */
    public String ThumbUrl;
    public String ZoneUrl;
    public String kind = "";
    /**
     * Null until set. setArr_likes stores the given list itself, so later changes to that list
     * show through getArr_likes.
     */
    public ArrayList<String> arr_likes;
    public String user_id;
    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Declared after its accessors. Java allows members in any order, and the "" initializer still
     * runs at construction.
     */
    public String user_name = "";

    public String getThumbUrl() {
        return ThumbUrl;
    }

    /**
     * The parameter thumbUrl differs from the field ThumbUrl only by case, so the assignment needs
     * no this qualifier.
     */
    public void setThumbUrl(String thumbUrl) {
        ThumbUrl = thumbUrl;
    }

    public String getZoneUrl() {
        return ZoneUrl;
    }

    public void setZoneUrl(String zoneUrl) {
        ZoneUrl = zoneUrl;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    public ArrayList<String> getArr_likes() {
        return arr_likes;
    }

    public void setArr_likes(ArrayList<String> arr_likes) {
        this.arr_likes = arr_likes;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    /**
     * Held as text, so arithmetic on the count needs parsing first.
     */
    public String like_count = "";
    public String comm_count="";

       public String getComm_count() {
		return comm_count;
	}

	public void setComm_count(String comm_count) {
		this.comm_count = comm_count;
	}

    public String getHashtaggedzonethumburl() {
        return hashtaggedzonethumburl;
    }

    public void setHashtaggedzonethumburl(String hashtaggedzonethumburl) {
        this.hashtaggedzonethumburl = hashtaggedzonethumburl;
    }

    public String getHashtaggedzonedescription() {
        return hashtaggedzonedescription;
    }

    public void setHashtaggedzonedescription(String hashtaggedzonedescription) {
        this.hashtaggedzonedescription = hashtaggedzonedescription;
    }

    public String getHashtaggedzonetype() {
        return hashtaggedzonetype;
    }

    public void setHashtaggedzonetype(String hashtaggedzonetype) {
        this.hashtaggedzonetype = hashtaggedzonetype;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getHashtaggedzoneurl() {
        return hashtaggedzoneurl;
    }

    public void setHashtaggedzoneurl(String hashtaggedzoneurl) {
        this.hashtaggedzoneurl = hashtaggedzoneurl;
    }

    public String getHashtaggedzoneid() {
        return hashtaggedzoneid;
    }

    public void setHashtaggedzoneid(String hashtaggedzoneid) {
        this.hashtaggedzoneid = hashtaggedzoneid;
    }

    public String getHashtag() {
        return hashtag;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public String get__v() {
        return __v;
    }

    public void set__v(String __v) {
        this.__v = __v;
    }

    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    /**
     * These start as empty strings, so their getters return "" rather than null until a value is
     * set.
     */
    public String hashtaggedzonethumburl ="";
    public String hashtaggedzonedescription ="";
    public String hashtaggedzonetype ="";
    public String _id ="";
    public String hashtaggedzoneurl ="";
    public String hashtaggedzoneid ="";
    public String hashtag ="";
    public String uploadtime ="";
    public String __v ="";
    public String createdby ="";
}
