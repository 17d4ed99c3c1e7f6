/*
 * Shows only the permanent zone list as its own page of TheZoneViewpager, and loads it from the
 * server with GetTheZoneListTask. initialize empties the adapter, resets the paging state and
 * raises mDownloadSeq before downloadFromServer sends a single request. The callback appends
 * non-null entries only while the sequence it captured is still current. setParent must run before
 * the view is created, because the list binder receives mParent at that point.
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
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.ZoneEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ZoneItem;
import com.ixvitro.tasks.GetTheZoneListTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.TheZonePermanentListBinder;
import com.ixvitro.utils.GSARoundButton;

import java.util.ArrayList;

public class TheZonePermanentFragment extends BaseFragment {
    private TheZoneViewpager mParent;

    private ListView mList;
    private ArrayListAdapter<ZoneItem> mAdapter;
    private UserProfileEntity mProfile;
    private SwipeRefreshLayout swipePermaZone;

    /**
     * Position of the item whose upload time anchors the next request; initialize sets it back to
     * 0.
     */
    private int mListLastIndex = 0;
    private boolean mbDownloading = false;
    private boolean mbEndDownload = false;
    /**
     * Generation counter: a callback whose captured value differs from this one came from a
     * request started before the latest initialize, and its result is dropped.
     */
    private int mDownloadSeq = 0;

    @Nullable
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_thezone_permanent, container, false);
		
		mProfile = getWorkActivity().getApp().getProfile();

        GSARoundButton btnPermanent = (GSARoundButton)rootView.findViewById(R.id.btn_permanent);
		btnPermanent.setBackColor(getResources().getColor(R.color.blue_button_normal_back), getResources().getColor(R.color.blue_button_normal_back));
		btnPermanent.setBorderWidth(0);
		
		TheZonePermanentListBinder binder = new TheZonePermanentListBinder(getActivity(), false, mParent);
		mAdapter = new ArrayListAdapter<>(getActivity(), binder);
		mList = (ListView)rootView.findViewById(R.id.listview);
		mList.setAdapter(mAdapter);

		swipePermaZone = (SwipeRefreshLayout) rootView.findViewById(R.id.swipePermaZone);
		swipePermaZone.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initialize();
			}
		});


        initialize();

		return rootView;
	}
	
	public void initialize()
	{
		mListLastIndex = 0;
		mbDownloading = false;
		mbEndDownload = false;
		mDownloadSeq++;
		mAdapter.clear();
		
		// The false value is passed through to the task as its waiting flag.
		downloadFromServer(false);
	}

	private void downloadFromServer(boolean bShowWaiting) {
		//permanent zone list
        if (!mbEndDownload && !mbDownloading)
		{
			// Set before the request so that a second call made while it is in flight does
			// nothing. Only a matching callback or initialize clears it.
			mbDownloading = true;
			final int seq = mDownloadSeq;
			String downloadTime_permanent = "";
			
			// If an item exists at the anchor index, its upload time is sent; otherwise the time
			// stays empty.
			if (mAdapter != null && mListLastIndex < mAdapter.getCount())
			{						
				ZoneItem itemPermanent = mAdapter.getItemFromList(mListLastIndex);
	
				downloadTime_permanent = itemPermanent.getZone().getUploadtime();
			}
			
			new GetTheZoneListTask(getWorkActivity(), "permanent", downloadTime_permanent, "down", ConstData.DOWNLOAD_LIST_COUNT, bShowWaiting, new GetTheZoneListTask.onGetTheZoneListListener() {

				@Override
				public void onGetTheZoneList(int count, ArrayList<ZoneEntity> list)
				{
					if (seq != mDownloadSeq)
						return;
					// Receiving fewer than DOWNLOAD_LIST_COUNT entries marks the end, so later
					// calls send nothing until initialize clears the flag.
					if (count < ConstData.DOWNLOAD_LIST_COUNT)
						mbEndDownload = true;
					
					// Iterates over count entries, not list.size(), and skips null entries.
					for ( int i = 0; i < count; i ++ )
					{
						ZoneEntity zone = list.get(i);
						if (zone != null)
						{
							mAdapter.add(new ZoneItem(zone));
						}
					}	
					
					mbDownloading = false;
				}
			}).execute();
		}

		// The spinner is cleared right after the request is queued, without waiting for its
		// callback.
		swipePermaZone.setRefreshing(false);
	}
	
	public ArrayListAdapter<ZoneItem> getAdapter()
	{
		return mAdapter;
	}

	public void setParent(TheZoneViewpager parent)
	{
		mParent = parent;
	}
}
