/*
 * Wraps one ThoughtInfo. The no-argument constructor creates an empty one, so the wrapper starts
 * non-null.
 */
package com.ixvitro.model;

import com.ixvitro.info.ThoughtInfo;

public class ThoughtZoneItem {

	private ThoughtInfo thoughtInfo;

	public ThoughtZoneItem() {
		thoughtInfo = new ThoughtInfo();
	}

	public ThoughtZoneItem(ThoughtInfo thoughtInfo) {
		this.thoughtInfo = thoughtInfo;
	}

	public ThoughtInfo getThoughtInfo() {
		return thoughtInfo;
	}

	public void setThoughtInfo(ThoughtInfo thoughtInfo) {
		this.thoughtInfo = thoughtInfo;
	}

}
