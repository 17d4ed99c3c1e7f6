/*
 * Holds one zone as listed in GetZoneIDSResponse: the poster's profile, media and thumbnail urls,
 * a description, an upload time and three string lists. zonetype is set only by whatever fills the
 * fields, since it has no accessor.
 */
package com.ixvitro.info;

import java.util.ArrayList;

public class ZoneEntity {
	private String _id;
	private UserProfileEntity userid;
	private String kind;
	private String zonetype;
	private String zoneurl;
	private String thumburl;
	private String description;
	private String uploadtime;
	private ArrayList<String> likes;
	private ArrayList<String> looks;
	private ArrayList<String> comments;

	/**
	 * The likes, looks and comments lists start empty rather than null, so counting them needs no
	 * null check.
	 */
	public ZoneEntity() {
		likes = new ArrayList<>();
		looks = new ArrayList<>();
		comments = new ArrayList<>();
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public UserProfileEntity getUserid() {
		return userid;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getZoneurl() {
		return zoneurl;
	}

	public String getThumburl() {
		return thumburl;
	}

	public String getDescription() {
		return description;
	}

	public String getUploadtime() {
		return uploadtime;
	}

	public ArrayList<String> getLikes() {
		return likes;
	}

	public ArrayList<String> getLooks() {
		return looks;
	}

	public ArrayList<String> getComments() {
		return comments;
	}
}
