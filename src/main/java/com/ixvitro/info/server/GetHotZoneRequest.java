/*
 * Empty request for the hot zone; it holds no fields at all.
 */
package com.ixvitro.info.server;

public class GetHotZoneRequest{
	public GetHotZoneRequest() {
		super();
	}

	public GetHotZoneRequest(String username) {
		super();
	}
}
