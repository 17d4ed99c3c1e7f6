/*
 * Either pages through zone ids by type, base time, direction and count, or targets a single zone
 * by its id.
 */
package com.ixvitro.info.zone;

public class GetZoneIDSRequest {
    private String zonetype;
    private String timebase;
    private String direction;
    private int count;
    private String zoneid;

    /**
     * zoneid stays null after this constructor and after the four-argument one.
     */
    public GetZoneIDSRequest() {
        zonetype = "";
        timebase = "";
        direction = "";
        count = 0;
    }

    public GetZoneIDSRequest(String zonetype, String timebase, String direction, int count) {
        this.zonetype = zonetype;
        this.timebase = timebase;
        this.direction = direction;
        this.count = count;
    }

    /**
     * Sets count to 1 to target one zone; zonetype, timebase and direction stay null here, not
     * empty.
     */
    public GetZoneIDSRequest(String zoneid) {
        this.zoneid = zoneid;

        this.count = 1;
    }
}
