/*
 * Request for a trending hashtag search; the constructor argument is stored as the hashtag.
 */
package com.ixvitro.info.user;

public class SearchUserTrandingHashTag {
		String hashtag;
		public  SearchUserTrandingHashTag() {
			this.hashtag="";
		}
		public  SearchUserTrandingHashTag(String keyword) {
			this.hashtag=keyword;
		}
}
