/*
 * Carries a zone id, a base time, a direction and an int count for a query about a zone's
 * messages.
 */
package com.ixvitro.info.zone;

public class GetMessageCountForZoneRequest
{
    String zoneid;
    String timebase;
    String direction;
    int count;

    public GetMessageCountForZoneRequest() {
        zoneid = "";
        timebase = "";
        direction = "";
        // The default instance asks with an empty zone id and a count of zero.
        count = 0;
    }

    public GetMessageCountForZoneRequest(String zoneid, String timebase, String direction, int count) {
        this.zoneid = zoneid;
        this.timebase = timebase;
        this.direction = direction;
        this.count = count;
    }
}
