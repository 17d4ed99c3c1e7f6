/*
 * Holds one thought id, which the no-argument constructor sets to an empty string rather than
 * null.
 */
package com.ixvitro.info.zone;

public class DeleteThoughtRequest
{
    String thoughtid;

    public DeleteThoughtRequest() {
        thoughtid = "";
    }

    public DeleteThoughtRequest(String id) {
        this.thoughtid = id;
    }
}
