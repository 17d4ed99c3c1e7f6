/*
 * Holds one message as plain strings: sender and receiver ids, a type, text, a thumbnail URL and
 * an upload time, plus a separate _id. Every field is a String, and no value is checked or parsed.
 */
package com.ixvitro.info;

public class MessageEntity
{
	private String _id;
	
	
	private String sender_id;
	private String receiver_id;
	private String message_type;
	
	private String content_text;
	
	private String thumb_url;
	
	private String upload_time;
	
	
	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	/**
	 * Leaves every field null, so callers must set whatever they later read.
	 */
	public MessageEntity()
	{
		
	}

	/**
	 * Takes the arguments in sender, receiver, type, text, thumb URL, time order; _id is not a
	 * parameter and stays null until set_id is called.
	 */
	public MessageEntity(String sender_id, String receiver_id,String message_type, String content_text, String thumb_url, String upload_time)
	{
		this.sender_id     = sender_id;
		this.receiver_id   = receiver_id;
		this.message_type  = message_type;
		
		this.content_text  = content_text;
		
		
		this.thumb_url  = thumb_url;
		this.upload_time   = upload_time;
		
	}

	public String getSender_id() {
		return sender_id;
	}

	public void setSender_id(String sender_id) {
		this.sender_id = sender_id;
	}

	public String getReceiver_id() {
		return receiver_id;
	}

	public void setReceiver_id(String receiver_id) {
		this.receiver_id = receiver_id;
	}

	public String getContent_text() {
		return content_text;
	}

	public void setContent_text(String content_text) {
		this.content_text = content_text;
	}



	public String getUpload_time() {
		return upload_time;
	}

	public void setUpload_time(String upload_time) {
		this.upload_time = upload_time;
	}

	public String getMessage_type() {
		return message_type;
	}

	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}

	/**
	 * This accessor pair is named Thumburl but reads and writes the thumb_url field.
	 */
	public String getThumburl() {
		return thumb_url;
	}

	public void setThumburl(String thumburl) {
		this.thumb_url = thumburl;
	}
	
}
