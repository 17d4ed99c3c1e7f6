/*
 * Shows only the temporary zone list as its own page of TheZoneViewpager, loads it page by page
 * through GetTheZoneListTask, and reports a tapped row to the server with SetZoneLookTask.
 * initialize empties the adapter, resets the paging state and raises mDownloadSeq. It then calls
 * downloadFromServer, whose callback appends non-null entries only while its captured sequence is
 * still current. setParent must run before the view is created, because the list binder receives
 * mParent then.
 */
package com.ixvitro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvitro.R;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.ZoneEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ZoneItem;
import com.ixvitro.tasks.GetTheZoneListTask;
import com.ixvitro.tasks.SetZoneLookTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.TheZoneTemporaryListBinder;
import com.ixvitro.utils.GSARoundButton;

import java.util.ArrayList;

public class TheZoneTemporaryFragment extends BaseFragment {
    private TheZoneViewpager mParent;

    private ListView mList;
    private ArrayListAdapter<ZoneItem> mAdapter;
    private UserProfileEntity mProfile;
    private SwipeRefreshLayout swipeTempZone;

    /**
     * Position of the item whose upload time anchors the next request; initialize sets it back to
     * 0.
     */
    private int mListLastIndex = 0;
    private boolean mbDownloading = false;
    private boolean mbEndDownload = false;
    /**
     * Generation counter compared by each callback, so that results of requests started before the
     * latest initialize are ignored.
     */
    private int mDownloadSeq = 0;

    @Nullable
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_thezone_temporary, container, false);
		
		mProfile = getWorkActivity().getApp().getProfile();
		
		GSARoundButton btnTemporary = (GSARoundButton)rootView.findViewById(R.id.btn_temporary);
		btnTemporary.setBackColor(getResources().getColor(R.color.blue_button_normal_back), getResources().getColor(R.color.blue_button_normal_back));
		btnTemporary.setBorderWidth(0);
		
		mAdapter = new ArrayListAdapter<>(getActivity(), new TheZoneTemporaryListBinder(getActivity(), false, mParent));
		mList = (ListView)rootView.findViewById(R.id.listview);

		swipeTempZone = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeTempZone);
		mList.setAdapter(mAdapter);
		swipeTempZone.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initialize();
			}
		});

		// A tap sends the user's name, user type and the tapped zone's id to SetZoneLookTask,
		// passing false and no listener, so nothing here waits for or reacts to the result.
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
                // The position comes straight from the list view and indexes the same adapter that
                // backs it.
                ZoneEntity itemEntity = mAdapter.getItem(position).getZone();
                new SetZoneLookTask(getWorkActivity(), mProfile.getUsername(), mProfile.getUsertype(), itemEntity.get_id(), false, null).execute();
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
		// Raising the counter makes a still-running request drop its result. Because such a
		// callback never clears mbDownloading, the flag is reset above.
		mDownloadSeq++;
		mAdapter.clear();
		
		downloadFromServer(false);
	}

	private void downloadFromServer(boolean bShowWaiting) {
		//temporary zone list
        if (!mbEndDownload && !mbDownloading)
		{
			// Blocks a second request until a matching callback or initialize clears it.
			mbDownloading = true;
			final int seq = mDownloadSeq;
			String downloadTime_temporary = "";
			
			// If an item exists at the anchor index, its upload time is sent with "down";
			// otherwise the time stays empty.
			if (mAdapter != null && mListLastIndex < mAdapter.getCount())
			{						
				ZoneItem itemTemporary = mAdapter.getItemFromList(mListLastIndex);
	
				downloadTime_temporary = itemTemporary.getZone().getUploadtime();
			}
			
			new GetTheZoneListTask(getWorkActivity(), "temporary", downloadTime_temporary, "down", ConstData.DOWNLOAD_LIST_COUNT, bShowWaiting, new GetTheZoneListTask.onGetTheZoneListListener() {
				
				@Override
				public void onGetTheZoneList(int count, ArrayList<ZoneEntity> list)
				{
					if (seq != mDownloadSeq)
						return;
					// A page shorter than DOWNLOAD_LIST_COUNT ends paging, so later calls send
					// nothing until initialize.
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
		// The spinner is cleared right after the request is queued, not when the callback runs.
		swipeTempZone.setRefreshing(false);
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
