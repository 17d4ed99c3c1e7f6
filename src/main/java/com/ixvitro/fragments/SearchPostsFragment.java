/*
 * Shows zone posts limited to the IDs in ConstData.trendingPostsIDs in a GridView that can switch
 * between one and two columns. initialize raises a generation counter, clears the adapter and
 * starts a download round. Two tasks, one for the user's own zone list and one for the zone list,
 * run together, and each appends only entities whose id is a trending ID. Replies whose captured
 * generation no longer matches mDownloadSeq are dropped, so a refresh or column switch during a
 * load does not mix in old rows.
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
import com.ixvitro.tasks.GetTheZoneListTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.SearchTrendingPostsListBinder;
import com.ixvitro.utils.GSARoundButton;

import java.util.ArrayList;

public class SearchPostsFragment extends BaseFragment {
    private GridView mList;
    private ArrayListAdapter<ZoneItem> mAdapter;
    private UserProfileEntity mProfile;
    private SearchViewpager mParent;
    private SwipeRefreshLayout swipePosts;
    /**
     * Row whose upload time is used as the cursor; after initialize it is 0 and the adapter is
     * empty, so requests start with an empty cursor.
     */
    private int mListLastIndex = 0;

    private boolean mbDownloading = false;

    private boolean mbEndDownload = false;
    /**
     * Generation number of the current round, compared by both callbacks against the value they
     * captured.
     */
    private int mDownloadSeq = 0;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_trending_posts, container, false);
        mProfile = getWorkActivity().getApp().getProfile();

        final GSARoundButton btnPermanent = (GSARoundButton) rootView.findViewById(R.id.btn_permanent);
        btnPermanent.setBackColor(getResources().getColor(R.color.blue_button_normal_back), getResources().getColor(R.color.blue_button_normal_back));
        btnPermanent.setBorderWidth(0);

        final SearchTrendingPostsListBinder binder = new SearchTrendingPostsListBinder(getActivity(), false, mParent);
        mAdapter = new ArrayListAdapter<ZoneItem>(getActivity(), binder);
        mList = (GridView) rootView.findViewById(R.id.listview);
        swipePosts = (SwipeRefreshLayout) rootView.findViewById(R.id.swipePosts);
        rootView.findViewById(R.id.lv_singleline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Changing the column count also reloads from scratch; the raised mDownloadSeq
                // makes any reply still arriving from the old round be ignored.
                mList.setNumColumns(1);
                initialize();
            }
        });
        rootView.findViewById(R.id.lv_doubleline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mList.setNumColumns(2);
                initialize();
            }
        });

        try {
            mList.setAdapter(mAdapter);
        }catch (Exception e){

        }
        // Pull-to-refresh reloads from scratch; the spinner is stopped only by the zone-list
        // callback.
        swipePosts.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initialize();
            }
        });


        initialize();
        return rootView;
    }

    /**
     * Order matters: the counter is raised before the adapter is cleared and the new round starts,
     * so any older callback is already stale when it arrives.
     */
    public void initialize() {
        mDownloadSeq++;
        mListLastIndex = 0;
        mbDownloading = false;
        mbEndDownload = false;

        mAdapter.clear();

        downloadFromServer(false);

    }

    private void downloadFromServer(boolean bShowWaiting) {
        // Both tasks share mbDownloading and mbEndDownload: whichever returns first clears the
        // in-flight flag, and a short page from either one ends paging for both. The own-zone task
        // always shows the waiting indicator, while the zone-list task follows bShowWaiting.
        if (!mbEndDownload && !mbDownloading) {
            mbDownloading = true;
            // Captured per round, so each callback can tell whether initialize ran again before it
            // returned.
            final int seq = mDownloadSeq;

            String downloadTime_permanent = "";

            if (mAdapter != null && mListLastIndex < mAdapter.getCount()) {
                final ZoneItem itemPermanent = mAdapter.getItemFromList(mListLastIndex);
                downloadTime_permanent = itemPermanent.getZone().getUploadtime();
            }
            new GetMyZoneListTask(getWorkActivity(), "permanent", downloadTime_permanent, "down", ConstData.DOWNLOAD_LIST_COUNT, true,

                    new GetMyZoneListTask.onGetMyZoneListListener() {
                        @Override
                        public void onGetMyZoneList(final int nCount, final ArrayList<ZoneEntity> entities) {
                            if (seq != mDownloadSeq) return;

                            // A page shorter than the requested count marks the list as complete
                            // until the next initialize.
                            if (nCount < ConstData.DOWNLOAD_LIST_COUNT) {
                                mbEndDownload = true;
                            }

                            for (int i = 0; i < nCount; i++) {
                                final ZoneEntity entity = entities.get(i);
                                if (entity != null) {
                                    // An entity is added once for each matching trending ID, so an
                                    // ID that appears twice in the list gives two cells.
                                    for (int k = 0; k < ConstData.trendingPostsIDs.size(); k++) {
                                        if (entity.get_id().equals(ConstData.trendingPostsIDs.get(k))) {
                                            mAdapter.add(new ZoneItem(entity));
                                        }
                                    }
                                }
                            }
                            mbDownloading = false;
                        }
                    }
            ).execute();
            new GetTheZoneListTask(getWorkActivity(), "permanent", downloadTime_permanent, "down", ConstData.DOWNLOAD_LIST_COUNT, bShowWaiting,

                    new GetTheZoneListTask.onGetTheZoneListListener() {
                        @Override
                        public void onGetTheZoneList(final int nCount, final ArrayList<ZoneEntity> entities) {
                            if (seq != mDownloadSeq) return;
                            // Only a reply from the current round stops the refresh spinner,
                            // because stale replies return first.
                            swipePosts.setRefreshing(false);
                            if (nCount < ConstData.DOWNLOAD_LIST_COUNT) {
                                mbEndDownload = true;
                            }

                            for (int i = 0; i < nCount; i++) {
                                final ZoneEntity entity = entities.get(i);
                                if (entity != null) {

                                    for (int k = 0; k < ConstData.trendingPostsIDs.size(); k++) {
                                        if (entity.get_id().equals(ConstData.trendingPostsIDs.get(k))) {
                                            mAdapter.add(new ZoneItem(entity));
                                        }
                                    }
                                }
                            }
                            mbDownloading = false;
                        }
                    }
            ).execute();

        }
    }

    public ArrayListAdapter<ZoneItem> getAdapter() {
        return mAdapter;
    }

    public void setParent(final SearchViewpager parent) {
        mParent = parent;
    }


}
