/*
 * Shows user search results through the static SearchFragment.searchAdapter. A tap opens the
 * viewer's own zone or the tapped user's profile page.
 */
package com.ixvitro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvitro.R;
import com.ixvitro.WorkActivity;
import com.ixvitro.info.UserProfileEntity;

public class UsersFragment extends BaseFragment {

	ListView lv_users;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_users, container, false);

		lv_users = (ListView) rootView.findViewById(R.id.lv_users);

		// Shares SearchFragment's static adapter, so this list shows whatever that search last
		// loaded.
		lv_users.setAdapter(SearchFragment.searchAdapter);
		lv_users.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no header, so the click position indexes the adapter directly.
				UserProfileEntity selectedUser = SearchFragment.searchAdapter.getItem(position).getProfile();
				String strUserId = selectedUser.get_id();
				UserProfileEntity myprofile = getWorkActivity().getApp().getProfile();
				// Matching ids send the viewer to their own zone rather than to the other-user
				// page.
				if(strUserId.equals(myprofile.get_id())) {
					getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_MYZONE);
				} else {
					getWorkActivity().gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME, selectedUser);
				}
			}
		});
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
