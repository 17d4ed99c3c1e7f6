/*
 * Holds the zone id whose looks are counted, empty by default.
 */
package com.ixvitro.info.zone;

public class GetLookCountRequest
{
    String zoneid;
    public GetLookCountRequest() {
        zoneid = "";
    }

    public GetLookCountRequest(String zoneid) {
        this.zoneid = zoneid;
    }
}
