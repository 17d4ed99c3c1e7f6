/*
 * Shows the "permanent" zone list in a GridView that switches between a one-column and a
 * two-column layout. initialize resets the paging state and bumps mDownloadSeq. It then builds a
 * fresh binder and adapter for the current layout. downloadFromServer requests the first page and
 * appends results only from the matching generation. The layout choice lives in a static field, so
 * it is shared by every instance and kept across recreations within the process.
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
import com.ixvitro.tasks.GetMyZoneListTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.MyZonePermanentListBinder;
import com.ixvitro.utils.GSARoundButton;

import java.util.ArrayList;

public class MyZonePermanentFragment extends BaseFragment {

	/**
	 * Static, so a toggle made in one instance carries over to the next.
	 */
	private static boolean mbPreviewDoubleLine = false;

	private GridView mGrid;

	private ArrayListAdapter<ZoneItem> mAdapter;
	private MyZonePermanentListBinder mBinder;

	private UserProfileEntity mProfile;
	private SwipeRefreshLayout swipePerma;

	private MyZoneViewpager mParent;

	private int mListLastIndex = 0;
	private boolean mbDownloading = false;
	private boolean mbEndDownload = false;
	private int mDownloadSeq = 0;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_myzone_permanent, container, false);
		GSARoundButton btnPermanent = (GSARoundButton) rootView.findViewById(R.id.btn_permanent);
		btnPermanent.setBackColor(getResources().getColor(R.color.blue_button_normal_back), getResources().getColor(R.color.blue_button_normal_back));
		btnPermanent.setBorderWidth(0);
		mProfile = getWorkActivity().getApp().getProfile();
		mGrid = (GridView) rootView.findViewById(R.id.gridView);
		swipePerma = (SwipeRefreshLayout) rootView.findViewById(R.id.swipePerma);
		// A pulled refresh reloads with the waiting indicator requested, while the first load in
		// onCreateView passes false.
		swipePerma.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initialize(true);
			}
		});
		rootView.findViewById(R.id.lv_singleline).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each toggle reloads only when it changes the mode, so tapping the mode already
				// shown does nothing.
				if(mbPreviewDoubleLine == true){
					mbPreviewDoubleLine = false;
					initialize(true);
				}
			}
		});
		rootView.findViewById(R.id.lv_doubleline).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mbPreviewDoubleLine == false) {
					mbPreviewDoubleLine = true;
					initialize(true);
				}
			}
		});

		initialize(false);
		return rootView;
	}

	public void initialize(boolean bShowWaiting) {
		mListLastIndex = 0;
		mbDownloading = false;
		mbEndDownload = false;
		mDownloadSeq++;

		// The binder takes the layout flag at construction, so switching modes needs a new binder
		// and adapter rather than a redraw of the old ones.
		mBinder = new MyZonePermanentListBinder(getActivity(), mbPreviewDoubleLine, mParent);
		mAdapter = new ArrayListAdapter<>(getActivity(), mBinder);
		mGrid.setAdapter(mAdapter);
		mBinder.setLayoutResId(mbPreviewDoubleLine ? R.layout.myzone_permanent_half_list_item : R.layout.myzone_permanent_list_item);
		mGrid.setNumColumns(mbPreviewDoubleLine ? 2 : 1);
		// The 16 is scaled by display density into pixels; for example, density 2.0 gives 32 px
		// between columns. Single-column mode uses no spacing.
		mGrid.setHorizontalSpacing(mbPreviewDoubleLine ? (int) (16 * mGrid.getResources().getDisplayMetrics().density) : 0);
		mAdapter.clear();

		downloadFromServer(bShowWaiting);
	}

	private void downloadFromServer(boolean bShowWaiting){
		if (!mbEndDownload && !mbDownloading) {
			mbDownloading = true;
			// Captured so that a reply arriving after another initialize compares unequal and is
			// dropped.
			final int seq = mDownloadSeq;
			String downloadTime_permanent = "";
			if (mAdapter != null && mListLastIndex < mAdapter.getCount()) {
				ZoneItem itemPermanent = mAdapter.getItemFromList(mListLastIndex);
				downloadTime_permanent = itemPermanent.getZone().getUploadtime();
			}

			new GetMyZoneListTask(getWorkActivity(), "permanent", downloadTime_permanent, "down", ConstData.DOWNLOAD_LIST_COUNT, bShowWaiting, new GetMyZoneListTask.onGetMyZoneListListener() {
				@Override
				public void onGetMyZoneList(int count, ArrayList<ZoneEntity> zones) {
					if (seq != mDownloadSeq)
						return;
					// A page shorter than DOWNLOAD_LIST_COUNT marks the list complete and blocks
					// later requests until initialize clears the flag.
					if (count < ConstData.DOWNLOAD_LIST_COUNT) {
						mbEndDownload = true;
					}
					for (int i = 0; i < count; i++) {
						ZoneEntity zone = zones.get(i);
						if (zone != null) {
							mAdapter.add(new ZoneItem(zone));
						}
					}
					mbDownloading = false;
				}
			}).execute();
		}

		// The spinner is stopped once the request is issued. It is also stopped when no request
		// was made because one is already running or the list is complete.
		swipePerma.setRefreshing(false);
	}

	public ArrayListAdapter<ZoneItem> getAdapter() {
		return mAdapter;
	}

	public void setParent(MyZoneViewpager parent) {
		mParent = parent;
	}

}
