/*
 * Carries a kind, a zone type, a zone URL and a thumbnail URL; the only constructor sets all four
 * as given, so null arguments pass straight through.
 */
package com.ixvitro.info.zone;

public class UploadZoneRequest {
    private String kind = null;
    private String zonetype = null;
    private String zoneurl = null;
    private String thumburl = null;

    /**
     * Constructor of Upload Zone Request
     */
    public UploadZoneRequest(String kind, String zonetype, String zoneurl, String thumburl) {
        this.kind = kind;
        this.zonetype = zonetype;
        this.zoneurl = zoneurl;
        this.thumburl = thumburl;
    }
}
