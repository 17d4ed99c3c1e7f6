/*
 * Shows the users returned by GetFollowUserListTask for the profile the activity reports as
 * selected, passing false as the task's first flag where FollowingFragment passes true.
 * onCreateView sets up the list and tap handling, then initialize clears the adapter and starts
 * the download. Its listener appends one FollowItem per non-null profile. Tapping the signed-in
 * user's own entry opens GOTOPAGE_MYZONE, and any other entry opens that user's page.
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
import com.ixvitro.model.FollowItem;
import com.ixvitro.tasks.GetFollowUserListTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.FollowListBinder;

import java.util.ArrayList;

public class FollowersFragment extends BaseFragment {

	private UserProfileEntity mSelectedUserProfile;
	private ArrayListAdapter<FollowItem> mAdapter;
	private ListView mListView;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_followers,
				container, false);
		// Read once per view creation; the download uses this profile's id.
		mSelectedUserProfile = getWorkActivity().getSelectedUserProfile();

		mAdapter = new ArrayListAdapter<FollowItem>(getActivity(),
				new FollowListBinder(getActivity()));
		mListView = (ListView) rootView.findViewById(R.id.listview);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				final FollowItem item = mAdapter.getItem(position);
				UserProfileEntity entity = item.getProfile();
				
				// Ids decide identity, so the own entry goes to the personal page rather than a
				// user page.
				if(entity.get_id().equals(getWorkActivity().getApp().getProfile().get_id())) {
					getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_MYZONE);
				} else {
					getWorkActivity().gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME, entity);
				}
			}
			
		});
		initialize();
		return rootView;
	}

	public void initialize() {
		// Clearing before downloading keeps repeated calls from duplicating entries.
		mAdapter.clear();
		
		downloadFromServer();
	}

	public void downloadFromServer() {
		new GetFollowUserListTask(getWorkActivity(), mSelectedUserProfile.get_id(), false, true,
				new GetFollowUserListTask.onGetFollowUserListListener() {
					@Override
					public void onGetFollowUserList(int _result,
							ArrayList<UserProfileEntity> _arrFollowUsers) {
						// _result is the count of entries read, so it must not exceed the list
						// size; zero or a negative value adds nothing, and null profiles are
						// skipped.
						for(int i = 0; i < _result; i++) {
							UserProfileEntity mUserProfile = _arrFollowUsers.get(i);
							if(mUserProfile!=null)
								mAdapter.add(new FollowItem(mUserProfile));								
						}
					}
		}).execute();
	}
}
