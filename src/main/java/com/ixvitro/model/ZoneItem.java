/*
 * Wraps a ZoneEntity and reads the owner's photo, name and type through it. It treats the zone's
 * like and look lists as lists of profile ids, compared with equals against profile.get_id(). The
 * is methods scan linearly, setLikeFrom adds or removes the id, and setLookFrom only adds.
 */
package com.ixvitro.model;

import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.ZoneEntity;

public class ZoneItem {

	private ZoneEntity zone;

	public ZoneItem(ZoneEntity zone) {
		this.zone = zone;
	}

	public ZoneEntity getZone() {
		return zone;
	}

	public void setZone(ZoneEntity zone) {
		this.zone = zone;
	}

	public String getPhotoUrl() {
		// Reaches through getUserid(), so both the zone and its user must be non-null. The same
		// holds for the two getters below.
		return zone.getUserid().getPhotourl();
	}

	public String getUsername() {
		return zone.getUserid().getUsername();
	}

	public int getUsertype() {
		return zone.getUserid().getUsertype();
	}

	public boolean isLikeFrom(UserProfileEntity profile) {
		for (int i = 0; i < zone.getLikes().size(); i++) {
			if (zone.getLikes().get(i).equals(profile.get_id()))
				return true;
		}
		return false;
	}

	/**
	 * With bLike true, an id that is already present leaves the list unchanged and a missing one
	 * is appended once. With false, every copy is removed. For example, [a, b, a] with a removed
	 * becomes [b], because the i-- rechecks each slot after a shift.
	 */
	public void setLikeFrom(UserProfileEntity profile, boolean bLike) {
		for (int i = 0; i < zone.getLikes().size(); i++) {
			if (zone.getLikes().get(i).equals(profile.get_id())) {
				if (bLike)
					return;
				else {
					zone.getLikes().remove(i);
					// step back so the element shifted into this slot is checked too
					i--;
				}
			}
		}
		if (bLike)
			zone.getLikes().add(profile.get_id());
	}

	public boolean isLookFrom(UserProfileEntity profile) {
		for (int i = 0; i < zone.getLooks().size(); i++) {
			if (zone.getLooks().get(i).equals(profile.get_id()))
				return true;
		}
		return false;
	}

	/**
	 * Goes through isLookFrom first, so the same id is never added twice.
	 */
	public void setLookFrom(UserProfileEntity profile) {
		if (!isLookFrom(profile)) {
			zone.getLooks().add(profile.get_id());
		}
	}

}
