package com.ixvitro.info.zone;

/**
 * Request naming one zone whose messages are listed; id defaults to empty.
 */
public class GetMessageListForZoneRequest
{
    String zoneid;

    public GetMessageListForZoneRequest() {
        zoneid = "";
    }
    public GetMessageListForZoneRequest(String zoneid) {
        this.zoneid = zoneid;
    }
}
