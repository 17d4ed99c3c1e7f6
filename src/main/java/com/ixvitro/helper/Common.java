package com.ixvitro.helper;

import android.os.Environment;

import com.ixvitro.application.TheZoneApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Common {

	/**
	 * A new, timestamped file for the camera or the crop to write into, in the app's
	 * external files dir: Movies/VID_*.mp4 for a video, Pictures/IMG_*.jpg for a photo.
	 * Returns null if the dir cannot be made.
	 */
	public static File getOutputMediaFile(boolean video) {
		File dir = TheZoneApplication.TheApp.getExternalFilesDir(
				video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
		if (dir == null || (!dir.exists() && !dir.mkdirs()))
			return null;

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
		return new File(dir, video ? "VID_" + timeStamp + ".mp4" : "IMG_" + timeStamp + ".jpg");
	}
}
