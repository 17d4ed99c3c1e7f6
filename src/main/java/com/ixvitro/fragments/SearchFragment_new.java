/*
 * Builds the search landing page, which shows two lists: zone posts filtered to the IDs in
 * ConstData.trendingPostsIDs, and the temporary-zone (hashtag) list. initialize resets the paging
 * state and calls downloadFromServer, which starts several background tasks; their callbacks
 * append rows to the adapters when the results come back. A generation counter, mDownloadSeq, is
 * captured for each download round so that replies from an earlier round are dropped after a
 * pull-to-refresh. Per-list flags block a second request while one is in flight and stop paging
 * once a short page arrives. mParent must be set through setParent before the view is created,
 * because the list binders receive it then.
 */
package com.ixvitro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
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
import com.ixvitro.tasks.GetMyZoneListTask;
import com.ixvitro.tasks.GetTheZoneListTask;
import com.ixvitro.tasks.SearchTrendingHasTagsOnlyTask;
import com.ixvitro.tasks.SearchTrendingPosts;
import com.ixvitro.tasks.TrendingHasTagTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.SearchHashTagsListBinder;
import com.ixvitro.ui.viewbinders.SearchTrendingPostsListBinder;
import com.ixvitro.utils.GSARoundButton;

import java.util.ArrayList;

public class SearchFragment_new extends BaseFragment {
    private ListView mlstTheZonePermanent;
    private ListView mlstTheZoneTemporary;
    /**
     * Gets every permanent-zone entity that is returned, but no ListView here is given this
     * adapter; the adapter that is shown is mPostsAdapter.
     */
    private ArrayListAdapter<ZoneItem> mPermanentAdapter;
    /**
     * Holds the subset of permanent-zone entities whose id is in ConstData.trendingPostsIDs; it is
     * the adapter set on lst_permanent and the one returned by getPermanentAdapter.
     */
    private ArrayListAdapter<ZoneItem> mPostsAdapter;

    private ArrayListAdapter<ZoneItem> mTemporaryAdapter;

    private UserProfileEntity mProfile;
    private SearchViewpager mParent;
    private SwipeRefreshLayout swipeTrendingPosts;
    private SwipeRefreshLayout swipeTrendingHashtags;

    /**
     * Index of the row whose upload time is sent as the paging cursor. Only the temporary one is
     * read, and initialize resets both to 0.
     */
    private int mPermanentListLastIndex = 0;
    private int mTemporaryListLastIndex = 0;

    /**
     * Set while a request for that list is in flight, so downloadFromServer does not start a
     * second one; the matching callback clears it.
     */
    private boolean mbDownloading_Permanent = false;
    private boolean mbDownloading_Temporary = false;

    /**
     * Set once a reply holds fewer than DOWNLOAD_LIST_COUNT items, meaning no more pages; only
     * initialize clears it.
     */
    private boolean mbEndDownload_Permanent = false;
    private boolean mbEndDownload_Temporary = false;
    /**
     * Generation number of the current download round; initialize raises it, and each callback
     * compares it with the value captured when its request started.
     */
    private int mDownloadSeq = 0;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_search_main, container, false);

        mProfile = getWorkActivity().getApp().getProfile();

        mPermanentAdapter = new ArrayListAdapter<>(getActivity(), new SearchTrendingPostsListBinder(getActivity(), true, mParent));
        mPostsAdapter = new ArrayListAdapter<>(getActivity(), new SearchTrendingPostsListBinder(getActivity(), true, mParent));
        mlstTheZonePermanent = (ListView) rootView.findViewById(R.id.lst_permanent);
        swipeTrendingPosts = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeTrendingPosts);
        swipeTrendingHashtags = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeTrendingHashtags);
        try {
            mlstTheZonePermanent.setAdapter(mPostsAdapter);
        }catch (Exception e){

        }
        // Each refresh gesture reloads both lists, because initialize resets and re-downloads
        // everything. Each spinner is stopped by the GetTheZoneListTask callback of its own list.
        swipeTrendingPosts.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initialize();
            }
        });
        swipeTrendingHashtags.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initialize();
            }
        });
        mTemporaryAdapter = new ArrayListAdapter<>(getActivity(), new SearchHashTagsListBinder(getActivity(), true, mParent));
        mlstTheZoneTemporary = (ListView) rootView.findViewById(R.id.lst_temorary);

        GSARoundButton mbtnPermZone = (GSARoundButton) rootView.findViewById(R.id.btn_permanent);
        mbtnPermZone.setRoundButtonType(GSARoundButton.RoundButtonType.eRoundButtonType_RoundLeft);
        mbtnPermZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Page 0 of the pager holds SearchPostsFragment and page 2 holds
                // SearchHashTagsFragment.
                mParent.getPager().setCurrentItem(SearchViewpager.THEZONE_PAGER_INDEX_PERMANENT);
            }
        });

        GSARoundButton mbtnTempZone = (GSARoundButton) rootView.findViewById(R.id.btn_temporary);
        mbtnTempZone.setRoundButtonType(GSARoundButton.RoundButtonType.eRoundButtonType_RoundRight);
        mbtnTempZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mParent.getPager().setCurrentItem(SearchViewpager.THEZONE_PAGER_INDEX_TEMPORARY);
            }
        });

        mlstTheZoneTemporary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                // The tag name comes from the row's tv_username text, not from the adapter item at
                // position, so it is whatever text the binder put there.
                final TextView tv = (TextView) view.findViewById(R.id.tv_username);
                final Intent in = new Intent(getActivity(), Trending_HashTag_Details.class);
                in.putExtra("tagname", tv.getText().toString());
                // The Intent, carrying the tag under the extra "tagname", is handed to
                // TrendingHasTagTask along with the same text; the listener ignores the result.
                new TrendingHasTagTask(in,getWorkActivity(), tv.getText().toString(), true, new TrendingHasTagTask.onSearchUserListener() {
                    @Override
                    public void onSearchUser(ArrayList<UserProfileEntity> userArray) {
                    }
                }).execute();
            }
        });
        // Starts the first download round once the views and adapters exist; initialize needs all
        // three adapters to be non-null.
        initialize();
        return rootView;
    }

    /**
     * Resets paging and in-flight state and empties the three adapters before downloading, so a
     * refresh shows only fresh results. For example, a second swipe raises mDownloadSeq from 1 to
     * 2, and any callback still holding 1 returns without touching the adapters.
     */
    public void initialize() {
        mDownloadSeq++;
        mPermanentListLastIndex = 0;
        mTemporaryListLastIndex = 0;

        mbDownloading_Permanent = false;
        mbDownloading_Temporary = false;

        mbEndDownload_Permanent = false;
        mbEndDownload_Temporary = false;

        mPermanentAdapter.clear();
        mTemporaryAdapter.clear();
        mPostsAdapter.clear();

        downloadFromServer();
    }

    /**
     * A list is requested only when it is neither finished nor already loading. The permanent
     * branch starts four tasks at once. Both zone-list tasks write into the same two adapters and
     * clear the same in-flight flag, so whichever returns first allows the next request.
     */
    private void downloadFromServer() {
        // Captured once, so every callback of this round can tell whether initialize ran again
        // while it was waiting.
        final int seq = mDownloadSeq;
        if (!mbEndDownload_Permanent && !mbDownloading_Permanent) {
            mbDownloading_Permanent = true;

            // Left empty: the permanent requests never take a cursor from the list, unlike the
            // temporary branch.
            String downloadTime_permanent = "";

            // These two tasks start with the round, but their listeners ignore the results; the
            // hashtag task is handed the temporary ListView directly.
            new SearchTrendingPosts(getWorkActivity(), true
                    , new SearchTrendingPosts.onSearchPostListener() {
                @Override
                public void SearchPost(ArrayList<UserProfileEntity> results) {
                }
            }).execute();

            new SearchTrendingHasTagsOnlyTask(mlstTheZoneTemporary, getWorkActivity(), true, new SearchTrendingHasTagsOnlyTask.onSearchUserListener() {
                @Override
                public void onSearchUser(ArrayList<UserProfileEntity> userArray) {
                }
            }).execute();
            new GetMyZoneListTask(getWorkActivity(), "permanent", downloadTime_permanent, "down", ConstData.DOWNLOAD_LIST_COUNT, true,
                    new GetMyZoneListTask.onGetMyZoneListListener() {
                        @Override
                        public void onGetMyZoneList(final int nCount, final ArrayList<ZoneEntity> entities) {
                            // A stale reply from an earlier round is dropped here, so it cannot
                            // mix with the freshly cleared adapters.
                            if (seq != mDownloadSeq) return;
                            // A page shorter than the requested count marks the permanent list as
                            // complete; for example, asking for the full count and getting 3 back
                            // sets the flag.
                            if (nCount < ConstData.DOWNLOAD_LIST_COUNT) {
                                mbEndDownload_Permanent = true;
                            }

                            // The loop runs to nCount, not entities.size(), so the task must
                            // report a count no larger than the list; null entries are skipped.
                            for (int i = 0; i < nCount; i++) {
                                final ZoneEntity entity = entities.get(i);
                                if (entity != null) {
                                    //+++Make to permanent zone
                                    mPermanentAdapter.add(new ZoneItem(entity));
                                    // Linear scan over the trending IDs: an entity is copied into
                                    // the posts list once for each matching ID, so an ID listed
                                    // twice gives two rows.
                                    for(int k =0 ; k<ConstData.trendingPostsIDs.size();k++){
                                        if (entity.get_id().equals(ConstData.trendingPostsIDs.get(k))){
                                            mPostsAdapter.add(new ZoneItem(entity));
                                        }
                                    }

                                    //---Make to permanent zone
                                }
                            }
                            mbDownloading_Permanent = false;
                        }
                    }
            ).execute();
            // Same handling as the task above, but this callback also stops the posts refresh
            // spinner.
            new GetTheZoneListTask(getWorkActivity(), "permanent", downloadTime_permanent, "down", ConstData.DOWNLOAD_LIST_COUNT, true,
                    new GetTheZoneListTask.onGetTheZoneListListener() {
                        @Override
                        public void onGetTheZoneList(final int nCount, final ArrayList<ZoneEntity> entities) {
                            if (seq != mDownloadSeq) return;
                            // Only a reply from the current round stops the spinner, because stale
                            // replies return at the check above.
                            swipeTrendingPosts.setRefreshing(false);
                            if (nCount < ConstData.DOWNLOAD_LIST_COUNT) {
                                mbEndDownload_Permanent = true;
                            }

                            for (int i = 0; i < nCount; i++) {
                                final ZoneEntity entity = entities.get(i);
                                if (entity != null)
                                {
                                    //+++Make to permanent zone
                                    mPermanentAdapter.add(new ZoneItem(entity));
                                    for(int k =0 ; k<ConstData.trendingPostsIDs.size();k++){
                                        if (entity.get_id().equals(ConstData.trendingPostsIDs.get(k))){
                                            mPostsAdapter.add(new ZoneItem(entity));
                                        }
                                    }

                                    //---Make to permanent zone
                                }
                            }

                            mbDownloading_Permanent = false;
                        }
                    }
            ).execute();
        }

        // The temporary list is paged by upload time: the cursor is the upload time of the row at
        // mTemporaryListLastIndex, if that row exists.
        if (!mbEndDownload_Temporary && !mbDownloading_Temporary) {
            mbDownloading_Temporary = true;

            String downloadTime_temporary = "";

            //+++Download to temporary zone analytics
            if (mTemporaryAdapter != null && mTemporaryListLastIndex < mTemporaryAdapter.getCount()) {
                // After initialize the adapter is empty and the index is 0, so the first request
                // goes out with an empty cursor.
                final ZoneItem itemTemporary = mTemporaryAdapter.getItemFromList(mTemporaryListLastIndex);
                downloadTime_temporary = itemTemporary.getZone().getUploadtime();
            }
            //---Download to temporary zone analytics

            new GetTheZoneListTask(getWorkActivity(), "temporary", downloadTime_temporary, "down", ConstData.DOWNLOAD_LIST_COUNT, true,
                    new GetTheZoneListTask.onGetTheZoneListListener() {
                        @Override
                        public void onGetTheZoneList(final int nCount, final ArrayList<ZoneEntity> entities) {
                            // Replies from an earlier round are dropped before they can stop the
                            // spinner or add rows.
                            if (seq != mDownloadSeq) return;
                            swipeTrendingHashtags.setRefreshing(false);
                            if (nCount < ConstData.DOWNLOAD_LIST_COUNT) {
                                mbEndDownload_Temporary = true;
                            }

                            for (int i = 0; i < nCount; i++)
                            {
                                final ZoneEntity entity = entities.get(i);
                                if (entity != null) {
                                    mTemporaryAdapter.add(new ZoneItem(entity));
                                }
                            }

                            mbDownloading_Temporary = false;
                        }
                    }
            ).execute();

        }
    }

    public ArrayListAdapter<ZoneItem> getPermanentAdapter() {
        return mPostsAdapter;   // the list shown (and indexed by SearchTrendingPostsListBinder)
    }

    public ArrayListAdapter<ZoneItem> getTemporaryAdapter() {
        return mTemporaryAdapter;
    }

    public void setParent(final SearchViewpager parent) {
        mParent = parent;
    }

}
