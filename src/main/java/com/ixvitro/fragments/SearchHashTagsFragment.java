/*
 * Shows the temporary-zone (hashtag) list on its own pager page and loads it one page at a time.
 * initialize clears the adapter and requests the first page. Touching the list while its last row
 * is visible requests the next page, using the upload time of the last loaded row as the cursor.
 * mbDownloading blocks overlapping requests, and mbEndDownload stops paging after a short page. A
 * separate SearchTrendingHasTagsOnlyTask is also handed the ListView when the view is created.
 */
package com.ixvitro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.Trending_HashTag_Details;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.ZoneEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ZoneItem;
import com.ixvitro.tasks.GetTheZoneListTask;
import com.ixvitro.tasks.SearchTrendingHasTagsOnlyTask;
import com.ixvitro.tasks.TrendingHasTagTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.SearchHashTagsListBinder;
import com.ixvitro.utils.GSARoundButton;

import java.util.ArrayList;

public class SearchHashTagsFragment extends BaseFragment {
    private ListView mList;
    private ArrayListAdapter<ZoneItem> mAdapter;

    private UserProfileEntity mProfile;
    private SearchViewpager mParent;
    /**
     * Index of the row whose upload time becomes the cursor of the next request; the touch handler
     * sets it to the last row.
     */
    private int mListLastIndex = 0;

    /**
     * Set while a page request is in flight and cleared by its callback, so repeated touches start
     * only one request.
     */
    private boolean mbDownloading = false;

    /**
     * Set once a page comes back shorter than DOWNLOAD_LIST_COUNT; after that, touches no longer
     * request pages until initialize.
     */
    private boolean mbEndDownload = false;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_trending_hashtags, container, false);

        mProfile = getWorkActivity().getApp().getProfile();

        final GSARoundButton btnTemporary = (GSARoundButton) rootView.findViewById(R.id.btn_temporary);
        btnTemporary.setBackColor(getResources().getColor(R.color.blue_button_normal_back), getResources().getColor(R.color.blue_button_normal_back));
        btnTemporary.setBorderWidth(0);

        // mParent here is whatever setParent stored before the view was created.
        mAdapter = new ArrayListAdapter<>(getActivity(), new SearchHashTagsListBinder(getActivity(), false, mParent));
        mList = (ListView) rootView.findViewById(R.id.listview);
        new SearchTrendingHasTagsOnlyTask(mList, getWorkActivity(), true, new SearchTrendingHasTagsOnlyTask.onSearchUserListener() {
            @Override
            public void onSearchUser(ArrayList<UserProfileEntity> userArray) {

            }
        }).execute();
        mList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Paging trigger: any touch while the last adapter row is visible, with more pages
                // left, requests the next page with the waiting indicator on. For example, with 20
                // rows loaded and row 19 visible, the cursor becomes row 19's upload time; another
                // touch during that request does nothing because mbDownloading is set.
                if (!mbEndDownload && mList.getLastVisiblePosition() >= mAdapter.getCount() - 1) {
                    mListLastIndex = mAdapter.getCount() - 1;
                    downloadFromServer(true);
                }
                // Returning false leaves the event to the ListView, so scrolling and item clicks
                // still work.
                return false;
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                // The tag name is taken from the row's visible text and passed both as the
                // "tagname" extra and to the task.
                final TextView tv = (TextView) view.findViewById(R.id.tv_username);
                final Intent in = new Intent(getActivity(), Trending_HashTag_Details.class);
                in.putExtra("tagname", tv.getText().toString());
                new TrendingHasTagTask(in,getWorkActivity(), tv.getText().toString(), true, new TrendingHasTagTask.onSearchUserListener() {
                    @Override
                    public void onSearchUser(ArrayList<UserProfileEntity> userArray) {
                    }
                }).execute();
            }
        });
        initialize();
        return rootView;
    }

    /**
     * Resets paging state and empties the list, then loads the first page without a waiting
     * indicator.
     */
    public void initialize() {
        mListLastIndex = 0;

        mbDownloading = false;

        mbEndDownload = false;

        mAdapter.clear();

        downloadFromServer(false);
    }

    private void downloadFromServer(boolean bShowWaiting) {
        if (!mbEndDownload && !mbDownloading) {
            mbDownloading = true;

            String downloadTime_temporary = "";

            // With an empty adapter, or an index past the end, the cursor stays empty, which is
            // what happens on every first load.
            if (mAdapter != null && mListLastIndex < mAdapter.getCount()) {
                final ZoneItem itemTemporary = mAdapter.getItemFromList(mListLastIndex);
                downloadTime_temporary = itemTemporary.getZone().getUploadtime();
            }
            new GetTheZoneListTask(getWorkActivity(), "temporary", downloadTime_temporary, "down", ConstData.DOWNLOAD_LIST_COUNT, bShowWaiting,
                    new GetTheZoneListTask.onGetTheZoneListListener() {
                        @Override
                        public void onGetTheZoneList(final int nCount, final ArrayList<ZoneEntity> entities) {
                            // A page shorter than the requested count means the server has nothing
                            // older, so paging stops.
                            if (nCount < ConstData.DOWNLOAD_LIST_COUNT) {
                                mbEndDownload = true;
                            }

                            // The loop runs to the reported nCount, and null entries are skipped
                            // instead of added.
                            for (int i = 0; i < nCount; i++)
                            {
                                final ZoneEntity entity = entities.get(i);
                                if (entity != null) {
                                    mAdapter.add(new ZoneItem(entity));
                                }
                            }

                            mbDownloading = false;
                        }
                    }
            ).execute();
        }
    }

    public ArrayListAdapter<ZoneItem> getAdapter() { return mAdapter; }

    public void setParent(final SearchViewpager parent) {
        mParent = parent;
    }

}
