/*
 * Bundles a user name, a numeric user type and a zone type for a count of the zones that user
 * follows.
 */
package com.ixvitro.info.zone;

public class GetFollowingZoneCountRequest {
    String username;
    int usertype;
    String zonetype;
    
    public GetFollowingZoneCountRequest() {
        username = "";
        usertype = 0;
        zonetype = "";
    }
    
    /**
     * Stores each argument unchanged, so null strings pass through; only the no-argument
     * constructor guarantees empty strings and a zero type.
     */
    public GetFollowingZoneCountRequest(String username, int usertype, String zonetype) {
        this.username = username;
        this.usertype = usertype;
        this.zonetype = zonetype;
    }
}
