/*
 * Request for trending users matching a keyword, which is stored in the data field.
 */
package com.ixvitro.info.user;

public class SearchTrendingUserListRequest {
		String data;
		public  SearchTrendingUserListRequest() {
			this.data="";
		}
		public  SearchTrendingUserListRequest(String keyword) {
			this.data=keyword;
		}
}
