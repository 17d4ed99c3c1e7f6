/*
 * Public status and count fields answer a look count query; both are zero by default.
 */
package com.ixvitro.info.zone;

public class GetLookCountResponse {
    public int status;

    public GetLookCountResponse() {
        status = 0;
        count = 0;
    }
    public GetLookCountResponse(int status, int count) {
        this.status = status;
        this.count = count;
    }

    public int count;
}
