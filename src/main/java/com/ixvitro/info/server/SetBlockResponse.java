/*
 * Reply to a block request; only the inherited status is carried.
 */
package com.ixvitro.info.server;

import com.ixvitro.info.follow.GeneralResponse;

public class SetBlockResponse extends GeneralResponse {
}
