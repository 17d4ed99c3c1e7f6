/*
 * Holds the hot-zone reply: a status code, a winner profile, a title, a month, body text, an
 * upload time and a list of URL strings, each reached through a getter and setter pair. The
 * no-argument constructor sets every string to an empty string and creates an empty winner
 * profile, but it leaves urls null.
 */
package com.ixvitro.info.server;

import com.ixvitro.info.UserProfileEntity;

import java.util.List;

public class GetHotZoneResponse {
	private int status = 0;
	private UserProfileEntity winner;
	private String title;
	private String month;
	private String innertext;
	private String uploadtime;
	private List<String> urls;

	public GetHotZoneResponse() {
		super();
		this.winner = new UserProfileEntity();
		this.title = "";
		this.month = "";
		this.innertext = "";
		this.uploadtime = "";
	}

	/**
	 * Month comes before title here, unlike the field order, so positional arguments must follow
	 * this order.
	 */
	public GetHotZoneResponse(int status, UserProfileEntity winner, String month, String title, String innertext,
			String uploadtime, List<String> urls) {
		super();
		this.status = status;
		this.winner = winner;
		this.month = month;
		this.title = title;
		this.innertext = innertext;
		this.uploadtime = uploadtime;
		this.urls = urls;
	}
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	public UserProfileEntity getWinner() {
		return winner;
	}

	public void setWinner(UserProfileEntity winner) {
		this.winner = winner;
	}
	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	/**
	 * Reads the innertext field, and setWebUrl writes that same field, so the two names refer to
	 * one value.
	 */
	public String getWebUrl() {
		return innertext;
	}

	public void setWebUrl(String webUrl) {
		this.innertext = webUrl;
	}

	public String getUploadtime() {
		return uploadtime;
	}

	public void setUploadtime(String uploadtime) {
		this.uploadtime = uploadtime;
	}
	public List<String> getUrls() {
		return urls;
	}

	public void setUrls(List<String> urls) {
		this.urls = urls;
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
