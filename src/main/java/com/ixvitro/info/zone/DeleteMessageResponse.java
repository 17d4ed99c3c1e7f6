/*
 * Reply to deleting a message; only the inherited status is carried.
 */
package com.ixvitro.info.zone;

import com.ixvitro.info.follow.GeneralResponse;

public class DeleteMessageResponse extends GeneralResponse {
}
