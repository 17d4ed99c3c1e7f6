/*
 * Carries a zone id and a flag that chooses between like and unlike; the default instance has an
 * empty id.
 */
package com.ixvitro.info.zone;

public class SetLikeToZoneRequest
{
    String zoneid;
    boolean flag;

    public SetLikeToZoneRequest() {
        zoneid = "";
        flag = true;        // true - like, false - unlike
    }

    public SetLikeToZoneRequest(String zoneid, boolean flag) {
        this.zoneid = zoneid;
        this.flag = flag;
    }
}
