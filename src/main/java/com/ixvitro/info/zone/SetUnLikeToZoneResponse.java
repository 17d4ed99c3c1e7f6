/*
 * Holds only a public status code, which is zero unless another value is given.
 */
package com.ixvitro.info.zone;

public class SetUnLikeToZoneResponse {
    public SetUnLikeToZoneResponse() {
        status = 0;
    }

    public SetUnLikeToZoneResponse(int status) {
        this.status = status;
    }

    public int status;
}
