/*
 * Request to send text content to one receiver id, both given to the only constructor.
 */
package com.ixvitro.info.user;

import com.ixvitro.info.MessageEntity;

public class SendMessageRequest {
	
	private MessageEntity entity = null;
	
	private String receiver_id = null;
	
	private String content_text = null;
	
	public SendMessageRequest(String receiver_id, String content_text) {
		super();
		this.receiver_id = receiver_id;
		this.content_text = content_text;
	}
	
}
