/*
 * Reply to setting or releasing a follow; only the inherited status is carried.
 */
package com.ixvitro.info.follow;

public class SetOrReleaseFollowingResponse extends GeneralResponse {
}
