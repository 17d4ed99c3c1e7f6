/*
 * Returns a status and the resulting zone URL as public fields, which default to zero and an empty
 * string.
 */
package com.ixvitro.info.zone;

public class UploadZoneContentResponse {
    public int status;

    public UploadZoneContentResponse() {
        status = 0;
        zoneurl = "";
    }

    public UploadZoneContentResponse(int status, String url) {
        this.status = status;
        this.zoneurl = url;
    }

    public String zoneurl;
}
