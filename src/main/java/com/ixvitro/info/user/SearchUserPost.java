/*
 * Request that searches posts by a keyword, which is empty by default.
 */
package com.ixvitro.info.user;

public class SearchUserPost {
		String keyword;
		public  SearchUserPost() {
			this.keyword="";
		}
		public  SearchUserPost(String keyword) {
			this.keyword=keyword;
		}
}
