/*
 * Request for a page of thoughts, placed by a time base and direction, with a count; the defaults
 * are empty strings and zero.
 */
package com.ixvitro.info.user;

public class GetThoughtListRequest {
		String timebase;
		String direction;
		int count;
		public  GetThoughtListRequest() {
			this.timebase="";
			this.direction="";
			this.count=0;
		}
		public  GetThoughtListRequest(String timebase,String direction,int count) {
			this.timebase=timebase;
			this.direction=direction;
			this.count=count;
		}
}
