/*
 * Carries a user name, a numeric user type and a zone id to mark the zone as looked at; defaults
 * are empty strings and zero.
 */
package com.ixvitro.info.zone;

public class SetLookToZoneRequest
{
    String username;
    int usertype;
    String zoneid;

    public SetLookToZoneRequest() {
        username = "";
        usertype = 0;
        zoneid = "";
    }

    public SetLookToZoneRequest(String username, int usertype, String zoneid) {
        this.username = username;
        this.usertype = usertype;
        this.zoneid = zoneid;
    }
}
