/*
 * Asks for a user's messages using the user name and numeric type, a base time string, a direction
 * and how many entries to return.
 */
package com.ixvitro.info.zone;

public class GetMessageListForUserRequest
{
    String username;
    int usertype;
    /**
     * This field is named basetime, while the sibling requests name the same kind of value
     * timebase.
     */
    String basetime;
    String direction;
    int count;

    public GetMessageListForUserRequest() {
        username = "";
        usertype = 0;
        basetime = "";
        direction = "";
        count = 0;
    }

    public GetMessageListForUserRequest(String username, int usertype, String basetime, String direction, int count) {
        this.username = username;
        this.usertype = usertype;
        this.basetime = basetime;
        this.direction = direction;
        this.count = count;
    }
}
