package com.ixvitro.fragments;

import android.support.v4.app.Fragment;

import com.ixvitro.WorkActivity;

/**
 * Base of the pages hosted in WorkActivity.
 */
public class BaseFragment extends Fragment {

	public WorkActivity getWorkActivity() {
		return (WorkActivity) getActivity();
	}
}
