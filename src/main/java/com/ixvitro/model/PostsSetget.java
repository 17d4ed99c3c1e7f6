/*
 * A plain holder for one post's zone id, type, media URL, thumbnail URL and description, with a
 * getter and setter for each.
 */
package com.ixvitro.model;

public class PostsSetget {

	/**
	 * These fields have package access, so other classes in com.ixvitro.model can read and write
	 * them directly as well as through the accessors. Every field starts null.
	 */
	String zoneid, zonetype, zoneurl, thumbnailurl;

	String description;

	public String getZoneid() {
		return zoneid;
	}

	public void setZoneid(String zoneid) {
		this.zoneid = zoneid;
	}

	public String getZonetype() {
		return zonetype;
	}

	public void setZonetype(String zonetype) {
		this.zonetype = zonetype;
	}

	public String getZoneurl() {
		return zoneurl;
	}

	public void setZoneurl(String zoneurl) {
		this.zoneurl = zoneurl;
	}

	public String getThumbnailurl() {
		return thumbnailurl;
	}

	public void setThumbnailurl(String thumbnailurl) {
		this.thumbnailurl = thumbnailurl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
