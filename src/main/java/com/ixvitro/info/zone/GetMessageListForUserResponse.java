/*
 * Returns a status, a count and one MessageListForUserEntry holding a single message text and its
 * time, both strings.
 */
package com.ixvitro.info.zone;

public class GetMessageListForUserResponse
{
    public int status;
    public int count;

    /**
     * list is left null by this constructor.
     */
    public GetMessageListForUserResponse()
    {
        status = 0;
        count = 0;
    }

    public GetMessageListForUserResponse(int status, int count, MessageListForUserEntry list)
    {
        this.status = status;
        this.count = count;
        this.list = list;
    }

    /**
     * As a non-static inner class, each entry must be created through a response instance, for
     * example response.new MessageListForUserEntry(msg, time).
     */
    public class MessageListForUserEntry
    {
        public String msg;
        public String msgtime;

        public MessageListForUserEntry() {
            msg = "";
            msgtime = "";
        }

        public MessageListForUserEntry(String msg, String msgtime) {
            this.msg = msg;
            this.msgtime = msgtime;
        }
    }

    public MessageListForUserEntry list;
}
