/*
 * Asks for a page of one user's zone ids, filtered by zone type, starting from a base time in a
 * given direction, with a result count.
 */
package com.ixvitro.info.zone;

public class GetUserZoneIDSRequest {
    private String userid;
    private String zonetype;
    private String timebase;
    private String direction;
    private int count;

    public GetUserZoneIDSRequest() {
        userid = "";
        zonetype = "";
        timebase = "";
        direction = "";
        count = 0;
    }

    /**
     * All five fields are private, and these two constructors are the only code here that sets
     * them.
     */
    public GetUserZoneIDSRequest(String userid, String zonetype, String timebase, String direction, int count) {
        this.userid = userid;
        this.zonetype = zonetype;
        this.timebase = timebase;
        this.direction = direction;
        this.count = count;
    }
}
