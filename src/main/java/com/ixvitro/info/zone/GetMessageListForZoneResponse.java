/*
 * Returns a zone's messages as CommentInfo items, each with a message, an upload time string and
 * the poster's profile, plus a status and a count stored apart from the list. The default
 * constructor supplies an empty list; the three-argument constructor keeps the caller's list
 * reference.
 */
package com.ixvitro.info.zone;

import com.ixvitro.info.UserProfileEntity;

import java.util.ArrayList;

public class GetMessageListForZoneResponse {
    private int status;
    private int count;
    private ArrayList<CommentInfo> list;
    public GetMessageListForZoneResponse() {
        status = 0;
        count = 0;
        list = new ArrayList<CommentInfo>();
    }

    /**
     * count is not derived from list, so callers must keep the two in step: a list of 3 items
     * passed with count 0 reports 0.
     */
    public GetMessageListForZoneResponse(int status, int count, ArrayList<CommentInfo> list) {
        this.status = status;
        this.count = count;
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<CommentInfo> getList() {
        return list;
    }

    public void setList(ArrayList<CommentInfo> list) {
        this.list = list;
    }


    /**
     * Non-static inner class: instances need an enclosing response, as in response.new
     * CommentInfo(), and all three fields start null because no constructor sets them.
     */
    public class CommentInfo {
        private String msg;
        private String uploadtime;
        /**
         * Holds a whole UserProfileEntity object rather than a string.
         */
        private UserProfileEntity userid;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getUploadtime() {
            return uploadtime;
        }

        public void setUploadtime(String uploadtime) {
            this.uploadtime = uploadtime;
        }

        public UserProfileEntity getUserid() {
            return userid;
        }

        public void setUserid(UserProfileEntity userid) {
            this.userid = userid;
        }
    }
}
