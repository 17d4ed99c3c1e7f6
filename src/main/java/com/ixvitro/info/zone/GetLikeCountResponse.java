/*
 * Keeps a status and a like count privately; both default to zero, and the two-argument
 * constructor is the only way this class sets other values.
 */
package com.ixvitro.info.zone;

public class GetLikeCountResponse {
    private int status;
    private int count;

    public GetLikeCountResponse() {
        status = 0;
        count = 0;
    }

    public GetLikeCountResponse(int status, int count) {
        this.status = status;
        this.count = count;
    }
}
