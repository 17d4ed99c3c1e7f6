/*
 * Carries a zone id and the new description text for it; both default to empty strings.
 */
package com.ixvitro.info.zone;

public class SetDescriptionToZoneRequest
{
    String zoneid;
    String description;

    public SetDescriptionToZoneRequest() {
        zoneid = "";
        description = "";
    }

    public SetDescriptionToZoneRequest(String zoneid, String desc) {
        this.zoneid = zoneid;
        this.description = desc;
    }
}
