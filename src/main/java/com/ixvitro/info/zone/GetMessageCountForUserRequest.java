/*
 * Carries a user name, a base time and a direction, all strings, for a count of that user's
 * messages.
 */
package com.ixvitro.info.zone;

public class GetMessageCountForUserRequest
{
    String username;
    String timebase;
    String direction;

    public GetMessageCountForUserRequest() {
        username = "";
        timebase = "";
        direction = "";
    }
    /**
     * Arguments are stored unchanged, including nulls.
     */
    public GetMessageCountForUserRequest(String username, String timebase, String direction) {
        this.username = username;
        this.timebase = timebase;
        this.direction = direction;
    }
}
