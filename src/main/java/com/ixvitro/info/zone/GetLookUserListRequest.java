/*
 * Holds the zone id whose viewers are listed, empty by default.
 */
package com.ixvitro.info.zone;

public class GetLookUserListRequest
{
    String zoneid;

    public GetLookUserListRequest() {
        zoneid = "";
    }
    public GetLookUserListRequest(String zoneid) {
        this.zoneid = zoneid;
    }
}
