/*
 * Describes a page of followed zone ids for one user: a base time string, a direction string and
 * how many ids to return.
 */
package com.ixvitro.info.zone;

public class GetFollowingZoneIdListRequest
{
    String username;
    int usertype;
    String timebase;
    String direction;
    int count;
    /**
     * Neither constructor assigns zonetype, so it stays null unless code in this package sets the
     * field directly.
     */
    String zonetype;

    public GetFollowingZoneIdListRequest() {
        username = "";
        usertype = 0;
        timebase = "";
        direction = "";
        count = 0;
    }

    public GetFollowingZoneIdListRequest(String username, int usertype, String timebase, String direction, int count) {
        this.username = username;
        this.usertype = usertype;
        this.timebase = timebase;
        this.direction = direction;
        this.count = count;
    }
}
