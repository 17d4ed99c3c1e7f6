/*
 * Carries a kind and a zone type; the constructor never assigns zoneurl or thumburl, so both stay
 * null.
 */
package com.ixvitro.info.zone;

public class UploadZoneAndMediaRequest {
    private String kind = null;
    private String zonetype = null;
    private String zoneurl = null;
    private String thumburl = null;

    /**
     * Constructor of Upload Zone And Media Request
     */
    public UploadZoneAndMediaRequest(String kind, String zonetype) {
        this.kind = kind;
        this.zonetype = zonetype;
    }
}
