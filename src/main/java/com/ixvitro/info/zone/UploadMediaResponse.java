/*
 * Reports an upload status and up to three URLs, for the zone, a user photo and a thumbnail, each
 * reached through its own getter and setter.
 */
package com.ixvitro.info.zone;

public class UploadMediaResponse {
    private int status;
    private String zoneurl;
    private String userphotourl;
    private String thumburl;

    /**
     * Only status and zoneurl are set here; userphotourl and thumburl stay null until their
     * setters are called.
     */
    public UploadMediaResponse() {
        status = 0;
        zoneurl = "";
    }
    /**
     * The single url goes into zoneurl, which getZoneUrl and setZoneUrl expose under a differently
     * capitalised name.
     */
    public UploadMediaResponse(int status, String url) {
        this.status = status;
        this.zoneurl = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getZoneUrl() {
        return zoneurl;
    }

    public void setZoneUrl(String url) {
        this.zoneurl = url;
    }

    public String getUserphotourl() {
        return userphotourl;
    }

    public void setUserphotourl(String userphotourl) {
        this.userphotourl = userphotourl;
    }

    public String getThumburl() {
        return thumburl;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }
}
