/*
 * Request for the messages exchanged with another user, paged by a time base, a direction and a
 * count; the single constructor overwrites each default with its arguments.
 */
package com.ixvitro.info.user;

public class GetMessagesRequest{
    private String other_id = null;
    private String timebase = null;
    private String direction = null;
    private int count=0;
	public  GetMessagesRequest(String other_id, String timebase, String direction,int count) {
		this.other_id=other_id;
		this.timebase=timebase;
		this.direction=direction;
		this.count=count;
	}
}
