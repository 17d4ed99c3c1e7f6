/*
 * Request for trending posts; the keyword argument is stored in the data field.
 */
package com.ixvitro.info.user;

public class SearchUserTrandingPost {
		String data;
		public  SearchUserTrandingPost() {
			this.data="";
		}
		public  SearchUserTrandingPost(String keyword) {
			this.data=keyword;
		}
}
