/*
 * Pairs a source user and a destination user, each given by a name and a numeric type, with a zone
 * type, base time, direction and count for a zone count query.
 */
package com.ixvitro.info.zone;

public class GetZoneCountRequest
{
    String username_src;
    int usertype_src;
    String username_dest;
    int usertype_dest;
    String zonetype;
    String timebase;
    String direction;
    int count;

    public GetZoneCountRequest() {
        username_src = "";
        usertype_src = 0;
        username_dest = "";
        usertype_dest = 0;
        zonetype = "";
        timebase = "";
        direction = "";
        count = 0;
    }

    /**
     * Both users are a String followed by an int, so swapping the first and third arguments
     * compiles and silently swaps the source and destination roles.
     */
    public GetZoneCountRequest(String username_src, int usertype_src,
                               String username_dest, int usertype_dest,
                               String zonetype, String timebase, String direction,
                               int count) {
        this.username_src = username_src;
        this.usertype_src = usertype_src;
        this.username_dest = username_dest;
        this.usertype_dest = usertype_dest;
        this.zonetype = zonetype;
        this.timebase = timebase;
        this.direction = direction;
        this.count = count;
    }
}
