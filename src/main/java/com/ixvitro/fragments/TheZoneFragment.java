/*
 * Shows the permanent and temporary zone lists together on the middle page of TheZoneViewpager and
 * fills both from the server through GetTheZoneListTask. initialize clears both adapters, resets
 * the paging flags and raises mDownloadSeq. It then calls downloadFromServer, which starts one
 * request per list. Each callback appends its non-null entries only while the sequence it captured
 * is still current. Two round buttons move the parent pager to the dedicated page for each list,
 * so setParent must run before onCreateView, because the binders receive mParent at creation and
 * the buttons read it on click.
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
import com.ixvitro.ui.viewbinders.TheZoneTemporaryListBinder;
import com.ixvitro.utils.GSARoundButton;

import java.util.ArrayList;

public class TheZoneFragment extends BaseFragment {
    private TheZoneViewpager mParent;

    private ListView mlstTheZonePermanent;
	private ListView mlstTheZoneTemporary;
	private ArrayListAdapter<ZoneItem> mPermanentAdapter;
	private ArrayListAdapter<ZoneItem> mTemporaryAdapter;
    private UserProfileEntity mProfile;
    private SwipeRefreshLayout swipePermaThezone, swipeTempThezone;

    /**
     * Index of the item whose upload time anchors the next request for each list; initialize sets
     * both back to 0.
     */
    private int mPermanentListLastIndex = 0;
	private int mTemporaryListLastIndex = 0;
	/**
	 * Per-list guards: a Downloading flag blocks a second request while one is in flight, and an
	 * EndDownload flag stops paging once the server has returned a short page.
	 */
	private boolean mbDownloading_Permanent = false;
	private boolean mbDownloading_Temporary = false;
	private boolean mbEndDownload_Permanent = false;
	private boolean mbEndDownload_Temporary = false;
	/**
	 * Generation counter raised by each initialize; callbacks compare it with the value captured
	 * when their request started, and drop results that belong to an older load.
	 */
	private int mDownloadSeq = 0;

    @Nullable
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View rootView = inflater.inflate(R.layout.fragment_thezone, container, false);
		
		mProfile = getWorkActivity().getApp().getProfile();

        // The binder takes mParent now, so the parent must already be set when this view is
        // created.
        mPermanentAdapter = new ArrayListAdapter<>(getActivity(), new TheZonePermanentListBinder(getActivity(), true, mParent));
        mlstTheZonePermanent = (ListView)rootView.findViewById(R.id.lst_permanent);

        swipeTempThezone = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeTempThezone);
		swipePermaThezone = (SwipeRefreshLayout) rootView.findViewById(R.id.swipePermaThezone);
		mlstTheZonePermanent.setAdapter(mPermanentAdapter);

		// Pulling to refresh on either list reloads both lists, because initialize resets both of
		// them.
		swipePermaThezone.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initialize();
			}
		});

		swipeTempThezone.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initialize();
			}
		});

        mTemporaryAdapter = new ArrayListAdapter<>(getActivity(), new TheZoneTemporaryListBinder(getActivity(), true, mParent));
        mlstTheZoneTemporary = (ListView)rootView.findViewById(R.id.lst_temorary);
		mlstTheZoneTemporary.setAdapter(mTemporaryAdapter);

        GSARoundButton mbtnPermZone = (GSARoundButton)rootView.findViewById(R.id.btn_permanent);
		mbtnPermZone.setRoundButtonType(GSARoundButton.RoundButtonType.eRoundButtonType_RoundLeft);
		mbtnPermZone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				mParent.getPager().setCurrentItem(TheZoneViewpager.THEZONE_PAGER_INDEX_PERMANENT);
			}
		});
		
		GSARoundButton mbtnTempZone = (GSARoundButton)rootView.findViewById(R.id.btn_temporary);
		mbtnTempZone.setRoundButtonType(GSARoundButton.RoundButtonType.eRoundButtonType_RoundRight);
		mbtnTempZone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				mParent.getPager().setCurrentItem(TheZoneViewpager.THEZONE_PAGER_INDEX_TEMPORARY);					
			}
		});
		
		// The first load starts as soon as the views and adapters exist.
		initialize();
		
		return rootView;
	}
	
	public void initialize()
	{
		mPermanentListLastIndex = 0;
		mTemporaryListLastIndex = 0;
		mbDownloading_Permanent = false;
		mbDownloading_Temporary = false;
		mbEndDownload_Permanent = false;
		mbEndDownload_Temporary = false;
		// Raising the counter makes any request still in flight from an earlier load ignore its
		// result. The Downloading flags are cleared above for the same reason, because a dropped
		// callback never clears them itself.
		mDownloadSeq++;
		mPermanentAdapter.clear();
		mTemporaryAdapter.clear();
		
		downloadFromServer();
	}
	
	
	private void downloadFromServer()
	{
		// Captured once, before either request, so both callbacks from this call check against the
		// same generation.
		final int seq = mDownloadSeq;
		//permanent zone list
		if (!mbEndDownload_Permanent && !mbDownloading_Permanent)
		{
			mbDownloading_Permanent = true;
			String downloadTime_permanent = "";
			
			// When the list already holds an item at the anchor index, that item's upload time is
			// sent with the direction "down"; otherwise the request goes out with an empty time.
			if (mPermanentAdapter != null && mPermanentListLastIndex < mPermanentAdapter.getCount())
			{						
				ZoneItem itemPermanent = mPermanentAdapter.getItemFromList(mPermanentListLastIndex);
	
				downloadTime_permanent = itemPermanent.getZone().getUploadtime();
			}
			
			new GetTheZoneListTask(getWorkActivity(), "permanent", downloadTime_permanent, "down", ConstData.DOWNLOAD_LIST_COUNT, true, new GetTheZoneListTask.onGetTheZoneListListener() {
				
				@Override
				public void onGetTheZoneList(int count, ArrayList<ZoneEntity> list) {
					if (seq != mDownloadSeq)
						return;
					// A page shorter than DOWNLOAD_LIST_COUNT marks the end of the data: asking
					// for a full page and getting fewer sets the end flag, so later calls skip
					// this list until initialize.
					if (count < ConstData.DOWNLOAD_LIST_COUNT)
						mbEndDownload_Permanent = true;
					
					// The loop walks count entries rather than list.size() and skips nulls, so the
					// adapter can receive fewer than count items.
					for ( int i = 0; i < count; i ++ )
					{
						ZoneEntity zone = list.get(i);
						if (zone != null)
						{
							mPermanentAdapter.add(new ZoneItem(zone));
						}
					}	
					
					mbDownloading_Permanent = false;
				}
			}).execute();
		}
		
		// temporary zone list
        if (!mbEndDownload_Temporary && !mbDownloading_Temporary)
		{
			mbDownloading_Temporary = true;
			String downloadTime_temporary = "";
			
			if (mTemporaryAdapter != null && mTemporaryListLastIndex < mTemporaryAdapter.getCount())
			{						
				ZoneItem itemTemporary = mTemporaryAdapter.getItemFromList(mTemporaryListLastIndex);
	
				downloadTime_temporary = itemTemporary.getZone().getUploadtime();
			}
			
			new GetTheZoneListTask(getWorkActivity(), "temporary", downloadTime_temporary, "down", ConstData.DOWNLOAD_LIST_COUNT, true, new GetTheZoneListTask.onGetTheZoneListListener() {
				
				@Override
				public void onGetTheZoneList(int count, ArrayList<ZoneEntity> list) {
					if (seq != mDownloadSeq)
						return;
					if (count < ConstData.DOWNLOAD_LIST_COUNT)
						mbEndDownload_Temporary = true;
					
					for ( int i = 0; i < count; i ++ )
					{
						ZoneEntity zone = list.get(i);
						if (zone != null)
						{
							mTemporaryAdapter.add(new ZoneItem(zone));
						}
					}
						
					mbDownloading_Temporary = false;
				}
			}).execute();
		}

		// Both spinners are stopped as soon as the requests are started, not when their callbacks
		// arrive.
		swipePermaThezone.setRefreshing(false);
		swipeTempThezone.setRefreshing(false);
		
	}

	/**
	 * Exposed so TheZoneViewpager.refreshAdapter can make this list redraw.
	 */
	public ArrayListAdapter<ZoneItem> getPermanentAdapter()
	{
		return mPermanentAdapter;
	}
	
	public ArrayListAdapter<ZoneItem> getTemporaryAdapter()
	{
		return mTemporaryAdapter;
	}

	public void setParent(TheZoneViewpager parent)
	{
		mParent = parent;
	}

	
}
