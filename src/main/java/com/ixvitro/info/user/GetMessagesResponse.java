/*
 * Message list reply that adds an ArrayList of message entities to GeneralResponse; the list stays
 * null until setList is called.
 */
package com.ixvitro.info.user;

import com.ixvitro.info.MessageEntity;
import com.ixvitro.info.follow.GeneralResponse;

import java.util.ArrayList;

public class GetMessagesResponse extends GeneralResponse {
	
	private ArrayList<MessageEntity> list;

	public ArrayList<MessageEntity> getList() {
		return list;
	}

	public void setList(ArrayList<MessageEntity> list) {
		this.list = list;
	}
	
}
