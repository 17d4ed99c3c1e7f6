/*
 * Base fragment for ad slides that holds one OnADDisplayEndListener, which subclasses such as
 * AlbumFragment call when a slide's display ends.
 */
package com.ixvitro.fragments;

import android.support.v4.app.Fragment;

public class ADViewFragment extends Fragment {

	public interface OnADDisplayEndListener {
		public void onAdDisplayEnded();
	}

	OnADDisplayEndListener onADDisplayEndLListener;
	public OnADDisplayEndListener getOnADDisplayEndLListener() {
		return onADDisplayEndLListener;
	}

	public void setOnADDisplayEndLListener(
			OnADDisplayEndListener onADDisplayEndLListener) {
		this.onADDisplayEndLListener = onADDisplayEndLListener;
	}

}
