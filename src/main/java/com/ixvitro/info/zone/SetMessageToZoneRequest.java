/*
 * Carries a zone id and the message text to attach to it, both empty by default.
 */
package com.ixvitro.info.zone;

public class SetMessageToZoneRequest
{
    String zoneid;
    String msg;

    public SetMessageToZoneRequest() {
        zoneid = "";
        msg = "";
    }
    public SetMessageToZoneRequest(String zoneid, String msg) {
        this.zoneid = zoneid;
        this.msg = msg;
    }
}
