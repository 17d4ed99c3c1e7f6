/*
 * Reply to sending a thought; only the inherited status is carried.
 */
package com.ixvitro.info.user;

import com.ixvitro.info.follow.GeneralResponse;

public class SendThoughtResponse extends GeneralResponse {
}
