package com.ixvitro.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Scale of this screen against the 720 px wide design the layouts were made for.
 */
public class ResolutionSet {
	private static final float DESIGN_WIDTH = 720f;

	public static float fPro = 0;
	public static ResolutionSet _instance = new ResolutionSet();

	public void setResolution(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		fPro = dm.widthPixels / DESIGN_WIDTH;
	}
}
