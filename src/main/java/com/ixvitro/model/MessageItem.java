/*
 * Groups a username and photo url with the MessageEntity shown beside them.
 */
package com.ixvitro.model;

import com.ixvitro.info.MessageEntity;

public class MessageItem {

	private String username;
	private String photourl;
	private MessageEntity entity;

	public MessageItem(String username, String photourl, MessageEntity entity) {
		this.username = username;
		this.photourl = photourl;
		this.entity = entity;
	}

	public String getUsername() {
		return username;
	}

	public String getPhotourl() {
		return photourl;
	}

	public MessageEntity getEntity() {
		return entity;
	}
}
