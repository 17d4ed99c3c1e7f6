/*
 * Shows the selected user's "temporary" zone list as a pull-to-refresh list, filled page by page
 * from the server. initialize resets the paging state, raises a sequence counter and clears the
 * adapter, then downloadFromServer starts a GetUserZoneListTask whose callback appends the
 * returned zones. Callbacks from an older load are dropped by comparing sequence numbers.
 * refreshLockedState swaps the list for a lock pane when the profile is private and not followed.
 * setParent must be called before onCreateView, because the row binder receives mParent when it is
 * built.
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
import com.ixvitro.tasks.GetUserZoneListTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.UserNameTemporaryListBinder;
import com.ixvitro.utils.GSARoundButton;

import java.util.ArrayList;

public class UserNameTemporaryFragment extends BaseFragment {
    private ListView mList;
    private ArrayListAdapter<ZoneItem> mAdapter;
    private UserNameViewpager mParent;
    private View mlvLockPane;
    private UserProfileEntity mSelectedUserProfile;
    private UserProfileEntity mMyProfile;

    /**
     * Index of the adapter item whose upload time becomes the paging cursor; initialize resets it
     * to 0.
     */
    private int mListLastIndex = 0;
    /**
     * Set while a request is in flight so only one request runs at a time; cleared in the
     * callback.
     */
    private boolean mbDownloading = false;
    /**
     * Becomes true once a page comes back shorter than DOWNLOAD_LIST_COUNT; no more requests start
     * until initialize resets it.
     */
    private boolean mbEndDownload = false;
    /**
     * Raised by each initialize, so a response from an earlier load can tell it is stale.
     */
    private int mDownloadSeq = 0;
    private SwipeRefreshLayout swipeUserTemp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_username_temporary, container, false);

        // Both profiles are read once per view creation; refreshLockedState compares them later.
        mMyProfile = getWorkActivity().getApp().getProfile();
        mSelectedUserProfile = getWorkActivity().getSelectedUserProfile();

        GSARoundButton btnTemporary = (GSARoundButton)rootView.findViewById(R.id.btn_temporary);
        btnTemporary.setBackColor(getResources().getColor(R.color.blue_button_normal_back), getResources().getColor(R.color.blue_button_normal_back));
        btnTemporary.setBorderWidth(0);

        mlvLockPane = rootView.findViewById(R.id.lv_lockpane);

        mList = (ListView)rootView.findViewById(R.id.listview);
        // The binder keeps whatever mParent holds now, so setParent has to run before this view is
        // created.
        mAdapter = new ArrayListAdapter<ZoneItem>(getActivity(), new UserNameTemporaryListBinder(getActivity(), false, mParent));
        mList.setAdapter(mAdapter);


        swipeUserTemp = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeUserTemp);
        // Pull-to-refresh reloads the list from scratch instead of fetching the next page.
        swipeUserTemp.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initialize();
            }
        });

        initialize();

        return rootView;
    }

    public void initialize() {
        refreshLockedState();
        mListLastIndex = 0;
        mbDownloading = false;
        mbEndDownload = false;
        // Example: a request started with seq 3 answers after a refresh has raised mDownloadSeq to
        // 4, so its callback returns without touching the adapter.
        mDownloadSeq++;
        mAdapter.clear();
        downloadFromServer(false);
    }

    private void downloadFromServer(boolean bShowWaiting) {

        // Skipped while a request runs or after the last page. The spinner is still stopped below
        // in both cases.
        if(!mbEndDownload && !mbDownloading) {

            mbDownloading = true;
            final int seq = mDownloadSeq;

            // Stays empty when the adapter has no item at mListLastIndex. Right after initialize
            // the count is 0, so 0 < 0 fails and the request carries an empty cursor.
            String downloadTime_permanent = "";
            if(mAdapter != null && mListLastIndex < mAdapter.getCount()) {

                ZoneItem item = mAdapter.getItemFromList(mListLastIndex);
                downloadTime_permanent = item.getZone().getUploadtime();
            }

            new GetUserZoneListTask(getWorkActivity(), mSelectedUserProfile.get_id(), "temporary", downloadTime_permanent, "down", ConstData.DOWNLOAD_LIST_COUNT , bShowWaiting, new GetUserZoneListTask.onGetUserZoneListListener() {
                @Override
                public void onGetUserZoneList(int result, ArrayList<ZoneEntity> zoneList) {
                    if (seq != mDownloadSeq)
                        return;


                    // result is the number of zones returned; a short page marks the end of the
                    // list.
                    if(result < ConstData.DOWNLOAD_LIST_COUNT) {
                        mbEndDownload = true;
                    }
                    // Loops up to result, not zoneList.size(), and skips null entries.
                    for(int i=0; i<result; i++){
                        ZoneEntity item = zoneList.get(i);
                        if(item != null) {
                            mAdapter.add(new ZoneItem(item));

                        }
                    }

                    // Reset only inside the callback, so the next download can start only after
                    // this response arrives.
                    mbDownloading = false;
                }
            }).execute();
        }
        // Stops the refresh spinner as soon as the request is started, not when its response
        // arrives.
        swipeUserTemp.setRefreshing(false);
    }








    public void refreshLockedState() {
        // Locked only when the profile is private and the viewer does not follow it; a public
        // profile is never locked.
        boolean bLocked = mSelectedUserProfile.getPrivacy() && !mMyProfile.isFollowing(mSelectedUserProfile);
        mList.setVisibility(bLocked ? View.GONE : View.VISIBLE);
        swipeUserTemp.setVisibility(bLocked ? View.GONE : View.VISIBLE);
        mlvLockPane.setVisibility(bLocked ? View.VISIBLE : View.GONE);
    }

    /**
     * Used by the pager's refreshAdapter to redraw this list after its items change.
     */
    public ArrayListAdapter<ZoneItem> getAdapter() {
        return mAdapter;
    }

    public void setParent(UserNameViewpager parent) {
        this.mParent = parent;
    }


}
