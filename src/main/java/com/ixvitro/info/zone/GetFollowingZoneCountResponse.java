/*
 * Pairs a status code with a count as public fields; both start at zero unless passed to the
 * two-argument constructor.
 */
package com.ixvitro.info.zone;

public class GetFollowingZoneCountResponse {
    public int status;

    public GetFollowingZoneCountResponse() {
        status = 0;
        count = 0;
    }
    public GetFollowingZoneCountResponse(int status, int count) {
        this.status = status;
        this.count = count;
    }

    public int count;
}
