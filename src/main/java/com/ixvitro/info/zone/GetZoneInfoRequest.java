/*
 * Holds one zone id to look up, empty by default.
 */
package com.ixvitro.info.zone;

public class GetZoneInfoRequest
{
    String zoneid;

    public GetZoneInfoRequest() {
        zoneid = "";
    }
    public GetZoneInfoRequest(String zoneid) {
        this.zoneid = zoneid;
    }
}
