/*
 * Holds zone content as one string, empty by default and otherwise stored as given.
 */
package com.ixvitro.info.zone;

public class UploadZoneContentRequest
{
    String zonecontent;

    public UploadZoneContentRequest() {
        zonecontent = "";
    }

    public UploadZoneContentRequest(String content) {
        zonecontent = content;
    }
}
