/*
 * Returns a status, a count and a string array of zone ids, all as public fields.
 */
package com.ixvitro.info.zone;

public class GetFollowingZoneIdListResponse {
    public int status;
    /**
     * list stays null after this constructor, so readers must check it before iterating, even when
     * count is zero.
     */
    public GetFollowingZoneIdListResponse() {
        status = 0;
        count = 0;
    }
    public GetFollowingZoneIdListResponse(int status, int count, String[] list)
    {
        this.status = status;
        this.count = count;
        this.list = list;
    }

    public int count;
    public String[] list;
}
