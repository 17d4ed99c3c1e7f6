package com.ixvitro.info.zone;

/**
 * Request naming one zone whose liking users are listed; id defaults to empty.
 */
public class GetLikeUserListRequest
{
    String zoneid;

    public GetLikeUserListRequest() {
        zoneid = "";
    }

    public GetLikeUserListRequest(String zoneid) {
        this.zoneid = zoneid;
    }
}
