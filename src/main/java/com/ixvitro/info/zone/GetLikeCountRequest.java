/*
 * Holds the zone id whose likes are counted; it defaults to an empty string.
 */
package com.ixvitro.info.zone;

public class GetLikeCountRequest
{
    String zoneid;

    public GetLikeCountRequest() {
        zoneid = "";
    }

    public GetLikeCountRequest(String zoneid) {
        this.zoneid = zoneid;
    }
}
