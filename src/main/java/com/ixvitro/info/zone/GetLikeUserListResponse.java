/*
 * Returns the profiles of users who liked a zone, along with a status and a count that are stored
 * apart from the list.
 */
package com.ixvitro.info.zone;

import com.ixvitro.info.UserProfileEntity;

import java.util.ArrayList;

public class GetLikeUserListResponse {
    private int status;
    private int count;
    private ArrayList<UserProfileEntity> list;
    /**
     * Starting with an empty list means getList never returns null for a default instance.
     */
    public GetLikeUserListResponse() {
        status = 0;
        count = 0;
        list = new ArrayList<UserProfileEntity>();
    }

    /**
     * count is taken as given and is not checked against list.size(); the list is stored by
     * reference, so later changes by the caller show up here.
     */
    public GetLikeUserListResponse(int status, int count, ArrayList<UserProfileEntity> list) {
        this.status = status;
        this.count = count;
        this.list = list;
    }

    public ArrayList<UserProfileEntity> getList() {
        return list;
    }

    public void setList(ArrayList<UserProfileEntity> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
