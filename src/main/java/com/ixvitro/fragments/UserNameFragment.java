/*
 * Shows another user's profile header, a follow button and two paged lists of that user's zones,
 * one "permanent" and one "temporary", each filled by GetUserZoneListTask. initialize() resets all
 * paging state, clears both adapters and loads the first page of each list; touching a list near
 * its end loads the next page. A shared sequence counter makes callbacks from requests started
 * before the last reset do nothing. Follow changes go through SetFollowUserTask and
 * setFollowedByUser, which updates both profiles locally and asks the parent pager to re-check the
 * locked state. setParent must be called before onCreateView, because the list binders and button
 * handlers read mParent.
 */
package com.ixvitro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.WorkActivity;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.ZoneEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ZoneItem;
import com.ixvitro.tasks.GetUserZoneListTask;
import com.ixvitro.tasks.SetFollowUserTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.UserNamePermanentListBinder;
import com.ixvitro.ui.viewbinders.UserNameTemporaryListBinder;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.GSAFitTextView;
import com.ixvitro.utils.GSARoundButton;
import com.ixvitro.utils.GSAShapeImageView;
import com.ixvitro.utils.MyUtils;

import java.util.ArrayList;

public class UserNameFragment extends BaseFragment {
	private GSAFitTextView mTvUserName, mTvFollowersCount, mTvFollowingCount, mTvPostCount;
	private ImageView mIvFollowersIcon, mIvFollowingIcon, mIvPostIcon;
	private TextView mTvBio;
	private GSAShapeImageView mIvUserPhoto;
	private ListView mlstUserNamePermanent, mlstUserNameTemporary;
	private View mlvLockPane1, mlvLockPane2;
	private SwipeRefreshLayout swipeUserPermanent, swipeUserTemporary;
	private GSARoundButton mbtnFollow;
	
	private ArrayListAdapter<ZoneItem> mPermanentAdapter;
	private ArrayListAdapter<ZoneItem> mTemporaryAdapter;
	/**
	 * mMyProfile is the signed-in user's profile from the app; mSelectedUserProfile is the profile
	 * being viewed. Both are read in onCreateView, and follow changes edit both in place.
	 */
	private UserProfileEntity mMyProfile, mSelectedUserProfile;
	private UserNameViewpager mParent;
	
	/**
	 * Adapter index of the row whose upload time is sent as the paging cursor for the next
	 * request. A value of 0 while the adapter is empty means no cursor is sent, so the first page
	 * is requested.
	 */
	private int mPermanentListLastIndex = 0;
	private int mTemporaryListLastIndex = 0;
	/**
	 * These flags are true while a request for that list is in flight, so a second touch cannot
	 * start a duplicate page load.
	 */
	private boolean mbDownloading_Permanent = false;
	private boolean mbDownloading_Temporary = false;
	/**
	 * Guards the follow button so that only one SetFollowUserTask runs at a time.
	 */
	private boolean mbUploading_Follow = false;
	/**
	 * These flags are set once the server returns a page shorter than
	 * ConstData.DOWNLOAD_LIST_COUNT, which stops further paging until initialize() clears them.
	 */
	private boolean mbEndDownload_Permanent = false;
	private boolean mbEndDownload_Temporary = false;
	/**
	 * Bumped by every initialize(); each request captures the value it started with and drops its
	 * result if the value has since changed.
	 */
	private int mDownloadSeq = 0;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_username, container, false);
		
		mMyProfile = getWorkActivity().getApp().getProfile();
		mSelectedUserProfile = getWorkActivity().getSelectedUserProfile();

		mIvUserPhoto = (GSAShapeImageView)rootView.findViewById(R.id.v_userphoto);
		mTvUserName = (GSAFitTextView)rootView.findViewById(R.id.txt_username);
		mIvFollowersIcon = (ImageView)rootView.findViewById(R.id.iv_followers);
		mIvFollowingIcon = (ImageView)rootView.findViewById(R.id.iv_following);
		mIvPostIcon = (ImageView)rootView.findViewById(R.id.iv_post);
		mTvFollowersCount = (GSAFitTextView)rootView.findViewById(R.id.txt_followers_count);
		mTvFollowingCount = (GSAFitTextView)rootView.findViewById(R.id.txt_following_count);
		mTvPostCount = (GSAFitTextView)rootView.findViewById(R.id.txt_post_count);
		mTvBio = (TextView)rootView.findViewById(R.id.txt_bio);
		mlvLockPane1 = rootView.findViewById(R.id.lv_lockpane1);
		mlvLockPane2 = rootView.findViewById(R.id.lv_lockpane2);
		
		swipeUserPermanent = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeUserPermanent);
		swipeUserTemporary = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeUserTemporary);
		// Pull-to-refresh on either list reloads the whole screen, including the profile header
		// and both lists.
		swipeUserPermanent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initialize();
			}
		});
		
		swipeUserTemporary.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initialize();
			}
		});

		final GSARoundButton mbtnPermanent = (GSARoundButton)rootView.findViewById(R.id.btn_permanent);
		mbtnPermanent.setRoundButtonType(GSARoundButton.RoundButtonType.eRoundButtonType_RoundLeft);
		mbtnPermanent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two tab buttons only switch the parent pager's page; the lists in this
				// fragment are left as they are.
				mParent.getPager().setCurrentItem(UserNameViewpager.USERNAME_PAGER_INDEX_PERMANENT);
			}
		});
		
		final GSARoundButton mbtnTemporary = (GSARoundButton)rootView.findViewById(R.id.btn_temporary);
		mbtnTemporary.setRoundButtonType(GSARoundButton.RoundButtonType.eRoundButtonType_RoundRight);
		mbtnTemporary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mParent.getPager().setCurrentItem(UserNameViewpager.USERNAME_PAGER_INDEX_TEMPORARY);
			}
		});

		// mParent is passed to the binder as it stands at this point, so it must already be set
		// through setParent.
		mPermanentAdapter = new ArrayListAdapter<ZoneItem>(getActivity(), new UserNamePermanentListBinder(getActivity(), true, mParent));
		mlstUserNamePermanent = (ListView)rootView.findViewById(R.id.lst_permanent);
		mlstUserNamePermanent.setAdapter(mPermanentAdapter);
        // load the next page once the last row is visible
        mlstUserNamePermanent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
                // Paging is triggered by touch events rather than scroll callbacks. With 20 rows
                // loaded and row 19 visible, 19 >= 19, so the cursor becomes index 19 and its
                // upload time is used to ask for older items ("down").
                if (!mbEndDownload_Permanent && mlstUserNamePermanent.getLastVisiblePosition() >= mPermanentAdapter.getCount() - 1) {
                    mPermanentListLastIndex = mPermanentAdapter.getCount() - 1;
                    // downloadFromServer starts a request for each list that is neither loading
                    // nor finished, so a touch here can also fetch a page for the temporary list.
                    downloadFromServer();
                }

                return false;
			}
		});

		mTemporaryAdapter = new ArrayListAdapter<ZoneItem>(getActivity(), new UserNameTemporaryListBinder(getActivity(), true, mParent));
		mlstUserNameTemporary = (ListView)rootView.findViewById(R.id.lst_temorary);
		mlstUserNameTemporary.setAdapter(mTemporaryAdapter);
        mlstUserNameTemporary.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
                if (!mbEndDownload_Temporary && mlstUserNameTemporary.getLastVisiblePosition() >= mTemporaryAdapter.getCount() - 1) {
                    mTemporaryListLastIndex = mTemporaryAdapter.getCount() - 1;
                    downloadFromServer();
                }
                return false;
			}
		});


		rootView.findViewById(R.id.btn_goto_followers).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_FOLLOWERS);
			}
		});

		rootView.findViewById(R.id.btn_goto_following).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_FOLLOWING);
			}
		});

		rootView.findViewById(R.id.btn_goto_message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_CHATROOM);
			}
		});

		mbtnFollow = (GSARoundButton)rootView.findViewById(R.id.btn_follow);
		// Sets the first button style: pending request, already following, or not following.
		if (mSelectedUserProfile.isPending(mMyProfile)) {
			mbtnFollow.setRequestButtonStyle();
		} else if (mMyProfile.isFollowing(mSelectedUserProfile)) {
			mbtnFollow.setFollowingButtonStyle();
		} else {
			mbtnFollow.setFollowersButtonStyle();
		}

		mbtnFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While a follow request is pending, taps do nothing.
				if (mSelectedUserProfile.isPending(mMyProfile))
					return;
				// A follow on a private account that we don't yet follow is shown as a request at
				// once, before the task runs.
				if (mSelectedUserProfile.getPrivacy() && !mMyProfile.isFollowing(mSelectedUserProfile)) {
					mbtnFollow.setRequestButtonStyle();
				}
				// The action is the reverse of what the button shows: a button in following style
				// sends an unfollow (false), and any other style sends a follow (true).
				final boolean bFollowing = !mbtnFollow.isFollowingButtonStyle();
				if (!mbUploading_Follow) {
					mbUploading_Follow = true;
					new SetFollowUserTask(getWorkActivity(), mSelectedUserProfile.get_id(), bFollowing, false, new SetFollowUserTask.onSetFollowUserListener() {
						@Override
						public void onSetFollowUser(boolean bSuccess) {
							mbUploading_Follow = false;
							// a follow request to a private user stays pending until accepted
							if (bSuccess && (!mSelectedUserProfile.getPrivacy() || !bFollowing)) {
								setFollowedByUser(bFollowing);
							} else if (!bSuccess && bFollowing) {   // a refused request to a private user is not pending
								// The button is put back to the not-following style, undoing the
								// request style set before the task ran.
								mbtnFollow.setFollowersButtonStyle();
							}
						}
					}).execute();
				}
			}
		});

		// Builds the header and starts the first downloads once every view field above has been
		// assigned.
		initialize();
		
		return rootView;
	}

	/**
	 * Called from onCreateView and from pull-to-refresh. It redraws the header from
	 * mSelectedUserProfile and restarts both lists from empty.
	 */
	public void initialize() {
		refreshLockedState();

		mIvUserPhoto.setBorderType(GSAShapeImageView.BorderType.eBorderType_Diamond);
		BitmapHelper.drawImageUrlFromPicasso(getActivity(), ConstData.SERVER_URL + mSelectedUserProfile.getPhotourl(), mIvUserPhoto);
    	mTvUserName.setText(mSelectedUserProfile.getFullname());
    	mIvFollowersIcon.setImageResource(mSelectedUserProfile.getFollowercount() > 0 ? R.drawable.followers_exist : R.drawable.followers_none);
    	mIvFollowingIcon.setImageResource(mSelectedUserProfile.getFollowingcount() > 0 ? R.drawable.following_exist : R.drawable.following_none);
    	mIvPostIcon.setImageResource(mSelectedUserProfile.getPostcount() > 0 ? R.drawable.post_exist : R.drawable.post_none);
    	double val = mSelectedUserProfile.getFollowercount();
    	mTvFollowersCount.setText(MyUtils.convertCounts(val));

		val = mSelectedUserProfile.getFollowingcount();
    	mTvFollowingCount.setText(MyUtils.convertCounts(val));

		val = mSelectedUserProfile.getPostcount();
    	mTvPostCount.setText(MyUtils.convertCounts(val));
    	mTvBio.setText(mSelectedUserProfile.getBio());
    	
    	// Resetting the flags lets new requests start even if older ones are still in flight.
    	// Those older results are then dropped by the sequence check.
    	mPermanentListLastIndex = 0;
    	mTemporaryListLastIndex = 0;
    	mbDownloading_Permanent = false;
    	mbDownloading_Temporary = false;
    	mbUploading_Follow = false;
    	mbEndDownload_Permanent = false;
    	mbEndDownload_Temporary = false;
    	// Example: if a request that captured seq 3 is still in flight, its value no longer
    	// matches after this step makes the counter 4, so its rows never reach the adapters
    	// cleared below.
    	mDownloadSeq++;
    	
    	mPermanentAdapter.clear();
    	mTemporaryAdapter.clear();
    	
    	downloadFromServer();
	}

	public void refreshLockedState() {
		// The lists are locked when the viewed account is private and the current user doesn't
		// follow it. In that case both lists and their refresh wrappers are hidden, and the lock
		// panes are shown instead.
		final boolean bLocked = mSelectedUserProfile.getPrivacy() && !mMyProfile.isFollowing(mSelectedUserProfile);
		
		mlstUserNamePermanent.setVisibility(bLocked ? View.GONE : View.VISIBLE);
		mlstUserNameTemporary.setVisibility(bLocked ? View.GONE : View.VISIBLE);
		swipeUserPermanent.setVisibility(bLocked ? View.GONE : View.VISIBLE);
		swipeUserTemporary.setVisibility(bLocked ? View.GONE : View.VISIBLE);
		
		mlvLockPane1.setVisibility(bLocked ? View.VISIBLE : View.GONE);
		mlvLockPane2.setVisibility(bLocked ? View.VISIBLE : View.GONE);
	}

	private void downloadFromServer() {
		// Captured once so that both callbacks compare against the generation that was current
		// when they were started.
		final int seq = mDownloadSeq;
		if (!mbEndDownload_Permanent && !mbDownloading_Permanent) {
			mbDownloading_Permanent = true;
			String downloadTime_permanent = "";
			// The cursor is the upload time of the row at the saved index. If the index is past
			// the end, for example 0 on an empty adapter, the empty string is sent.
			if (mPermanentAdapter != null && mPermanentListLastIndex < mPermanentAdapter.getCount()) {
				ZoneItem itemPermanent = mPermanentAdapter.getItemFromList(mPermanentListLastIndex);
				downloadTime_permanent = itemPermanent.getZone().getUploadtime();
			}

			new GetUserZoneListTask(getWorkActivity(), mSelectedUserProfile.get_id(), "permanent", downloadTime_permanent, "down", ConstData.DOWNLOAD_LIST_COUNT, true, new GetUserZoneListTask.onGetUserZoneListListener() {
				@Override
				public void onGetUserZoneList(int numbers, ArrayList<ZoneEntity> zonelist) {
					// A result from before the last initialize() is ignored. The downloading flag
					// is also left alone, because initialize() has already reset it.
					if (seq != mDownloadSeq)
						return;
					// A short page, fewer than DOWNLOAD_LIST_COUNT items, marks the end of this
					// list, so no more requests are made for it.
					if (numbers < ConstData.DOWNLOAD_LIST_COUNT)
						mbEndDownload_Permanent = true;

					// Iterates up to the count the server reported, not zonelist.size(), and skips
					// null entries.
					for (int index = 0; index < numbers; index++) {
						ZoneEntity zone = zonelist.get(index);
						if (zone != null) {
							mPermanentAdapter.add(new ZoneItem(zone));
						}
					}
					// The flag is cleared only after the rows have been added, so a touch during
					// the loop cannot start an overlapping request.
					mbDownloading_Permanent = false;
				}
			}).execute();
		}

		if (!mbEndDownload_Temporary && !mbDownloading_Temporary) {
			mbDownloading_Temporary = true;
			String downloadTime_temporary = "";

			if (mTemporaryAdapter != null && mTemporaryListLastIndex < mTemporaryAdapter.getCount()) {
				ZoneItem itemTemporary = mTemporaryAdapter.getItemFromList(mTemporaryListLastIndex);
				downloadTime_temporary = itemTemporary.getZone().getUploadtime();
			}

			new GetUserZoneListTask(getWorkActivity(), mSelectedUserProfile.get_id(), "temporary", downloadTime_temporary, "down", ConstData.DOWNLOAD_LIST_COUNT, true, new GetUserZoneListTask.onGetUserZoneListListener() {
				@Override
				public void onGetUserZoneList(int numbers, ArrayList<ZoneEntity> zonelist) {
					if (seq != mDownloadSeq)
						return;
					if (numbers < ConstData.DOWNLOAD_LIST_COUNT)
						mbEndDownload_Temporary = true;

					for (int index = 0; index < numbers; index++) {
						ZoneEntity zone = zonelist.get(index);
						if (zone != null) {
							mTemporaryAdapter.add(new ZoneItem(zone));
						}
					}
					mbDownloading_Temporary = false;
				}
			}).execute();
		}

		// The refresh spinners are stopped right after the requests are started, not when their
		// results arrive.
		swipeUserTemporary.setRefreshing(false);
		swipeUserPermanent.setRefreshing(false);
	}
	
	public ArrayListAdapter<ZoneItem> getPermanentAdapter() { return mPermanentAdapter; }
	
	public ArrayListAdapter<ZoneItem> getTemporaryAdapter() { return mTemporaryAdapter; }

	public void setParent(UserNameViewpager parent) {
		mParent = parent;
	}
	
	/**
	 * Called after a successful follow or unfollow. It updates the button, both profiles' follow
	 * lists, and the follower icon and count, then asks the parent pager to re-check the locked
	 * state, because following a private account unlocks its lists.
	 */
	public void setFollowedByUser(boolean bFollowing) {
		if (bFollowing) {
			mbtnFollow.setFollowingButtonStyle();
		} else {
			mbtnFollow.setFollowersButtonStyle();
		}
		if (bFollowing) {
			mMyProfile.addFollowing(mSelectedUserProfile.get_id());
			mSelectedUserProfile.addFollowers(mMyProfile.get_id());
		} else {
			mMyProfile.removeFollowing(mSelectedUserProfile.get_id());
			mSelectedUserProfile.removeFollowers(mMyProfile.get_id());
		}
        mIvFollowersIcon.setImageResource(mSelectedUserProfile.getFollowercount() > 0 ? R.drawable.followers_exist : R.drawable.followers_none);
        mTvFollowersCount.setText(Integer.toString(mSelectedUserProfile.getFollowercount()));
        
		mParent.refreshLockedState();
	}
}
