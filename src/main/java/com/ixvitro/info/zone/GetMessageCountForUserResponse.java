/*
 * Public status and count fields, zero by default, answer a per-user message count query.
 */
package com.ixvitro.info.zone;

public class GetMessageCountForUserResponse {
    public int status;

    public GetMessageCountForUserResponse() {
        status = 0;
        count = 0;
    }

    public GetMessageCountForUserResponse(int status, int count) {
        this.status = status;
        this.count = count;
    }

    public int count;
}
