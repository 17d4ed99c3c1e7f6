/*
 * Carries a user name, a numeric user type and a zone id; unlike SetLikeToZoneRequest it names the
 * user and has no flag.
 */
package com.ixvitro.info.zone;

public class SetUnLikeToZoneRequest
{
    String username;
    int usertype;
    String zoneid;

    public SetUnLikeToZoneRequest() {
        username = "";
        usertype = 0;
        zoneid = "";
    }

    public SetUnLikeToZoneRequest(String username, int usertype, String zoneid) {
        this.username = username;
        this.usertype = usertype;
        this.zoneid = zoneid;
    }
}
