/*
 * Holds one zone id; the no-argument constructor leaves it empty, not null.
 */
package com.ixvitro.info.zone;

public class DeleteZoneRequest
{
    String zoneid;

    public DeleteZoneRequest() {
        zoneid = "";
    }

    public DeleteZoneRequest(String zoneid) {
        this.zoneid = zoneid;
    }
}
