/*
 * Request that searches users by a keyword, which is empty by default.
 */
package com.ixvitro.info.user;

public class SearchUserListRequest {
		String keyword;
		public  SearchUserListRequest() {
			this.keyword="";
		}
		public  SearchUserListRequest(String keyword) {
			this.keyword=keyword;
		}
}
