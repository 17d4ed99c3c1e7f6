/*
 * Shows one user's permanent zones in a grid that can be switched between one and two columns.
 * Each switch or refresh builds a new binder and adapter and reloads from the first page, using a
 * sequence counter to drop results from earlier loads. The locked state hides the grid for private
 * accounts the current user doesn't follow, and setParent must be called before onCreateView,
 * because the binder is given mParent.
 */
package com.ixvitro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixvitro.R;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.ZoneEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ZoneItem;
import com.ixvitro.tasks.GetUserZoneListTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.UserNamePermanentListBinder;
import com.ixvitro.utils.GSARoundButton;

import java.util.ArrayList;

public class UserNamePermanentFragment extends BaseFragment {
	private ArrayListAdapter<ZoneItem> mAdapter;
	private UserNamePermanentListBinder mBinder;
	private GridView mGrid;
	private UserProfileEntity mMyProfile, mSelectedUserProfile;
	private SwipeRefreshLayout swipeUserPerm;
	
	private UserNameViewpager mParent;
	
	private int mListLastIndex = 0;
	private boolean mbDownloading = false;
	private boolean mbEndDownload = false;
	private int mDownloadSeq = 0;
	private View mlvLockPane;
	/**
	 * Static, so the one-column or two-column choice is shared by every instance of this fragment
	 * and kept when the fragment is recreated.
	 */
	private static boolean mbPreviewDoubleLine = false;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_username_permanent, container, false);
		
		mMyProfile = getWorkActivity().getApp().getProfile();
		mSelectedUserProfile = getWorkActivity().getSelectedUserProfile();
		
		final GSARoundButton btnPermanent = (GSARoundButton)rootView.findViewById(R.id.btn_permanent);
		btnPermanent.setBackColor(getResources().getColor(R.color.blue_button_normal_back), getResources().getColor(R.color.blue_button_normal_back));
		btnPermanent.setBorderWidth(0);

		mlvLockPane = rootView.findViewById(R.id.lv_lockpane);
		
		mGrid = (GridView)rootView.findViewById(R.id.gridView);
		swipeUserPerm = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeUserPerm);
		swipeUserPerm.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initialize(true);
			}
		});
		
		rootView.findViewById(R.id.lv_singleline).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the layout that is already active does nothing; otherwise the grid is
				// emptied and rebuilt in the new layout.
				if (mbPreviewDoubleLine) {
					mAdapter.removeAll();
					mbPreviewDoubleLine = false;
					initialize(true);
				}
			}
		});

		rootView.findViewById(R.id.lv_doubleline).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mbPreviewDoubleLine) {
					mAdapter.removeAll();
					mbPreviewDoubleLine = true;
					initialize(true);
				}
			}
		});

		// The first load passes false, and refresh and layout switches pass true; the value is
		// handed to GetUserZoneListTask as its waiting flag.
		initialize(false);
		
		return rootView;
	}
	
	public void initialize(boolean bShowWaiting) {
		refreshLockedState();
    	
		mListLastIndex = 0;
    	mbDownloading = false;
    	mbEndDownload = false;
    	// Any request still in flight keeps the old sequence value, so its callback returns
    	// without touching the new adapter.
    	mDownloadSeq++;
    	
		// rebuild the adapter so the grid picks up the current one- or two-column layout
		mBinder = new UserNamePermanentListBinder(getActivity(), mbPreviewDoubleLine, mParent);
		mAdapter = new ArrayListAdapter<ZoneItem>(getActivity(), mBinder);
		mGrid.setAdapter(mAdapter);
		mBinder.setLayoutResId(mbPreviewDoubleLine ? R.layout.username_permanent_half_list_item : R.layout.username_permanent_list_item);
		mGrid.setNumColumns(mbPreviewDoubleLine ? 2 : 1);
		// 16 dp of spacing between the two columns, converted to pixels: at a density of 2.0 this
		// is 32 px; a single column gets 0.
		mGrid.setHorizontalSpacing(mbPreviewDoubleLine ? (int)(16.0f * mGrid.getResources().getDisplayMetrics().density) : 0);
    	
    	mAdapter.clear();
    	
    	downloadFromServer(bShowWaiting);
	}

    /**
     * Loads the next page when the list is neither loading nor finished. The cursor is the upload
     * time of the row at mListLastIndex, or empty when that index is past the end. A page shorter
     * than DOWNLOAD_LIST_COUNT ends paging.
     */
    private void downloadFromServer(boolean bShowWaiting) {
    	if (!mbEndDownload && !mbDownloading) {
    		mbDownloading = true;
    		final int seq = mDownloadSeq;
			String downloadTime_permanent = "";
			if (mAdapter != null && mListLastIndex < mAdapter.getCount()) {
				ZoneItem itemPermanent = mAdapter.getItemFromList(mListLastIndex);
				downloadTime_permanent = itemPermanent.getZone().getUploadtime();
			}

			new GetUserZoneListTask(getWorkActivity(), mSelectedUserProfile.get_id(), "permanent", downloadTime_permanent, "down", ConstData.DOWNLOAD_LIST_COUNT, bShowWaiting, new GetUserZoneListTask.onGetUserZoneListListener() {
				@Override
				public void onGetUserZoneList(int numbers, ArrayList<ZoneEntity> zonelist) {
					if (seq != mDownloadSeq)
						return;
					if (numbers < ConstData.DOWNLOAD_LIST_COUNT)
						mbEndDownload = true;

					for (int index = 0; index < numbers; index++) {
						ZoneEntity zone = zonelist.get(index);
						if (zone != null) {
							mAdapter.add(new ZoneItem(zone));
						}
					}
                    mbDownloading = false;
				}
			}).execute();
    	}

		// The spinner is stopped as soon as the request is started, or right away if no request
		// was started.
		swipeUserPerm.setRefreshing(false);
    }

	public void refreshLockedState() {
		// The grid and its refresh wrapper are hidden behind the lock pane when the account is
		// private and not followed by the current user.
		final boolean bLocked = mSelectedUserProfile.getPrivacy() && !mMyProfile.isFollowing(mSelectedUserProfile);
		mGrid.setVisibility(bLocked ? View.GONE : View.VISIBLE);
		swipeUserPerm.setVisibility(bLocked ? View.GONE : View.VISIBLE);
		mlvLockPane.setVisibility(bLocked ? View.VISIBLE : View.GONE);
	}
	
	public ArrayListAdapter<ZoneItem> getAdapter() {
		return mAdapter;
	}

	public void setParent(UserNameViewpager parent) {
		mParent = parent;
	}
}
