/*
 * Holds one message id; the no-argument constructor sets it to an empty string, not null.
 */
package com.ixvitro.info.zone;

public class DeleteMessageRequest
{
    String messageid;
    public DeleteMessageRequest() {
        messageid = "";
    }
    public DeleteMessageRequest(String id) {
        this.messageid = id;
    }
}
