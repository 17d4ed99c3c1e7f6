/*
 * Reply to an upload, giving the id the new zone received.
 */
package com.ixvitro.info.zone;

import com.ixvitro.info.follow.GeneralResponse;

public class UploadZoneResponse extends GeneralResponse {

	private String zoneid;

	public String getZoneid() {
		return zoneid;
	}
}
