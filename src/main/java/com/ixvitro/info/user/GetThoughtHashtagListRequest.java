/*
 * Request to list the thoughts that carry one hashtag, which is empty by default.
 */
package com.ixvitro.info.user;

public class GetThoughtHashtagListRequest {
		String hashtag;
		public  GetThoughtHashtagListRequest() {
			this.hashtag="";
		}
		public  GetThoughtHashtagListRequest(String hashtag) {
			this.hashtag=hashtag;
		}
}
