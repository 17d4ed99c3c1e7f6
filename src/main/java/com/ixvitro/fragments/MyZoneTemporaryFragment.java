/*
 * Shows the "temporary" zone list in a ListView with pull-to-refresh. initialize resets the paging
 * state, bumps mDownloadSeq and clears the adapter. downloadFromServer then requests one page and
 * appends the non-null results, but only if no newer initialize has run in the meantime.
 */
package com.ixvitro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvitro.R;
import com.ixvitro.info.ZoneEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ZoneItem;
import com.ixvitro.tasks.GetMyZoneListTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.MyZoneTemporaryListBinder;
import com.ixvitro.utils.GSARoundButton;

import java.util.ArrayList;

public class MyZoneTemporaryFragment extends BaseFragment {

	private ListView mList;

	private ArrayListAdapter<ZoneItem> mAdapter;
	private SwipeRefreshLayout swipeTemp;

	private MyZoneViewpager mParent;

	private int mListLastIndex = 0;
	private boolean mbDownloading = false;
	private boolean mbEndDownload = false;
	private int mDownloadSeq = 0;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_myzone_temporary, container, false);
		GSARoundButton btnTemporary = (GSARoundButton) rootView.findViewById(R.id.btn_temporary);
		btnTemporary.setBackColor(getResources().getColor(R.color.blue_button_normal_back), getResources().getColor(R.color.blue_button_normal_back));
		btnTemporary.setBorderWidth(0);
		// The binder gets false as its second argument here. It also gets mParent as set by
		// setParent before this view is created.
		mAdapter = new ArrayListAdapter<>(getActivity(), new MyZoneTemporaryListBinder(getActivity(), false, mParent));
		mList = (ListView) rootView.findViewById(R.id.listview);
		swipeTemp = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeTemp);
		mList.setAdapter(mAdapter);
		swipeTemp.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initialize();
			}
		});

		initialize();
		return rootView;
	}

	/**
	 * Runs on creation and on each pull, and passes false for the waiting indicator in both cases.
	 */
	public void initialize() {
		mListLastIndex = 0;
		mbDownloading = false;
		mbEndDownload = false;
		mDownloadSeq++;
		mAdapter.clear();

		downloadFromServer(false);
	}

	private void downloadFromServer(boolean bShowWaiting){
		if (!mbEndDownload && !mbDownloading) {
			mbDownloading = true;
			final int seq = mDownloadSeq;
			String downloadTime_temporary = "";
			if (mAdapter != null && mListLastIndex < mAdapter.getCount()) {
				ZoneItem itemTemporary = mAdapter.getItemFromList(mListLastIndex);
				downloadTime_temporary = itemTemporary.getZone().getUploadtime();
			}

			new GetMyZoneListTask(getWorkActivity(), "temporary", downloadTime_temporary, "down", ConstData.DOWNLOAD_LIST_COUNT, bShowWaiting, new GetMyZoneListTask.onGetMyZoneListListener() {
				@Override
				public void onGetMyZoneList(int count, ArrayList<ZoneEntity> zones) {
					// Replies from a superseded load return early; the newer initialize has
					// already cleared the adapter they would have filled.
					if (seq != mDownloadSeq)
						return;
					// A short page ends paging. For example, with a page size of 20, a reply of 20
					// keeps paging open and a reply of 19 closes it.
					if(count < ConstData.DOWNLOAD_LIST_COUNT){
						mbEndDownload = true;
					}
					for(int i = 0; i < count; i++){
						ZoneEntity zone = zones.get(i);
						if(zone != null){
							mAdapter.add(new ZoneItem(zone));
						}
					}
					mbDownloading = false;
				}
			}).execute();
		}

		// The spinner is stopped right after the request is queued, or right away when the request
		// was skipped.
		swipeTemp.setRefreshing(false);
	}

	public ArrayListAdapter<ZoneItem> getAdapter() {
		return mAdapter;
	}

	public void setParent(MyZoneViewpager parent) {
		mParent = parent;
	}

}
