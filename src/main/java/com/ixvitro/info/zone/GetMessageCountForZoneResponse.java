/*
 * Public status and count fields answer a zone message count query; both start at zero.
 */
package com.ixvitro.info.zone;

public class GetMessageCountForZoneResponse {
    public int status;
    public GetMessageCountForZoneResponse() {
        status = 0;
        count = 0;
    }

    public GetMessageCountForZoneResponse(int status, int count) {
        this.status = status;
        this.count = count;
    }

    public int count;
}
