/*
 * Thought count reply that adds an integer count to GeneralResponse; getCount is readable only
 * within this package.
 */
package com.ixvitro.info.user;

import com.ixvitro.info.follow.GeneralResponse;

public class GetThoughCountResponse extends GeneralResponse{
	
	private int count;

	int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	
}
