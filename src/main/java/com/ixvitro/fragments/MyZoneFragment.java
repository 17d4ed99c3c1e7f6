/*
 * Shows the signed-in user's profile header (photo, name, follower, following and post counts, and
 * bio) above two lists of zone entries, one requested as "permanent" and one as "temporary".
 * onCreateView wires the views, then starts two fetches. The profile fetch replaces the app-wide
 * profile and calls initialize. The follow-list fetch fills ConstData.follwoing_users. initialize
 * redraws the header from the app profile, resets the paging state, bumps mDownloadSeq and clears
 * both adapters, then downloadFromServer issues one page request per list. The tab buttons and
 * both list binders use mParent, so setParent is expected before onCreateView runs.
 */
package com.ixvitro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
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
import com.ixvitro.tasks.GetFollowUserListTask;
import com.ixvitro.tasks.GetMyZoneListTask;
import com.ixvitro.tasks.GetUserProfileTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.MyZonePermanentListBinder;
import com.ixvitro.ui.viewbinders.MyZoneTemporaryListBinder;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.GSAFitTextView;
import com.ixvitro.utils.GSARoundButton;
import com.ixvitro.utils.GSAShapeImageView;
import com.ixvitro.utils.MyUtils;

import java.util.ArrayList;

public class MyZoneFragment extends BaseFragment {

	private ListView mlstMyZonePermanent, mlstMyZoneTemporary;
	private SwipeRefreshLayout swipePermanent, swipeTemporary;

	private MyZoneViewpager mParent;

	private ArrayListAdapter<ZoneItem> mPermanentAdapter, mTemporaryAdapter;
	/**
	 * Cursor index into each adapter; the upload time of the item at this index is sent as the
	 * starting point of the next page request. initialize resets it to 0.
	 */
	private int mPermanentListLastIndex = 0, mTemporaryListLastIndex = 0;

	private GSAShapeImageView mIvUserPhoto;
	private GSAFitTextView mTvUserName;
	private ImageView mIvFollowersIcon, mIvFollowingIcon, mIvPostIcon;
	private GSAFitTextView mTvFollowersCount, mTvFollowingCount, mTvPostCount;
	private TextView mTvBio;

	private UserProfileEntity mProfile;

	/**
	 * Per-list flags: the Downloading flag blocks a second request while one is in flight, and the
	 * EndDownload flag stops further requests once a short page has arrived.
	 */
	private boolean mbDownloading_Permanent = false;
	private boolean mbDownloading_Temporary = false;
	private boolean mbEndDownload_Permanent = false;
	private boolean mbEndDownload_Temporary = false;
	/**
	 * Generation counter bumped by each initialize. Callbacks compare it with the value captured
	 * when their request was made and drop replies from an older generation.
	 */
	private int mDownloadSeq = 0;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_myzone, container, false);
		mIvUserPhoto = (GSAShapeImageView) rootView.findViewById(R.id.v_userphoto);
		mIvUserPhoto.setBorderType(GSAShapeImageView.BorderType.eBorderType_Diamond);

		mTvUserName = (GSAFitTextView) rootView.findViewById(R.id.txt_username);
		mIvFollowersIcon = (ImageView) rootView.findViewById(R.id.iv_followers);
		mIvFollowingIcon = (ImageView) rootView.findViewById(R.id.iv_following);
		mIvPostIcon = (ImageView) rootView.findViewById(R.id.iv_post);

		mTvFollowersCount = (GSAFitTextView) rootView.findViewById(R.id.txt_followers_count);
		mTvFollowingCount = (GSAFitTextView) rootView.findViewById(R.id.txt_following_count);
		mTvPostCount = (GSAFitTextView) rootView.findViewById(R.id.txt_post_count);

		mTvBio = (TextView) rootView.findViewById(R.id.txt_bio);

		swipePermanent = (SwipeRefreshLayout) rootView.findViewById(R.id.swipePermanent);
		swipeTemporary = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeTemporary);

		mIvUserPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Pulling either list reloads the header and both lists, not only the list that was
		// pulled.
		swipePermanent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initialize();
			}
		});
		swipeTemporary.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initialize();
			}
		});

		GSARoundButton btnPermZone = (GSARoundButton) rootView.findViewById(R.id.btn_permanent);
		btnPermZone.setRoundButtonType(GSARoundButton.RoundButtonType.eRoundButtonType_RoundLeft);
		btnPermZone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mParent.getPager().setCurrentItem(MyZoneViewpager.MYZONE_PAGER_INDEX_PERMANENT);
			}
		});
		GSARoundButton btnTempZone = (GSARoundButton) rootView.findViewById(R.id.btn_temporary);
		btnTempZone.setRoundButtonType(GSARoundButton.RoundButtonType.eRoundButtonType_RoundRight);
		btnTempZone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mParent.getPager().setCurrentItem(MyZoneViewpager.MYZONE_PAGER_INDEX_TEMPORARY);
			}
		});

		// Both binders are created with true as the second argument, and with whatever mParent
		// holds at this moment.
		mPermanentAdapter = new ArrayListAdapter<>(getActivity(), new MyZonePermanentListBinder(getActivity(), true, mParent));
		mlstMyZonePermanent = (ListView) rootView.findViewById(R.id.lst_permanent);
		mlstMyZonePermanent.setAdapter(mPermanentAdapter);

		mTemporaryAdapter = new ArrayListAdapter<>(getActivity(), new MyZoneTemporaryListBinder(getActivity(), true, mParent));
		mlstMyZoneTemporary = (ListView) rootView.findViewById(R.id.lst_temorary);
		mlstMyZoneTemporary.setAdapter(mTemporaryAdapter);


		rootView.findViewById(R.id.btn_goto_editprofile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_EDITPROFILE);
			}
		});
		rootView.findViewById(R.id.btn_goto_followers).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The follower and following screens read the selected profile from the activity,
				// so it is set before navigating. A new UserProfileEntity is built from mProfile
				// rather than passing the field itself.
				getWorkActivity().setSelectedUserProfile(new UserProfileEntity(mProfile));
				getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_FOLLOWERS);
			}
		});
		rootView.findViewById(R.id.btn_goto_following).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getWorkActivity().setSelectedUserProfile(new UserProfileEntity(mProfile));
				getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_FOLLOWING);
			}
		});

		// The cached app profile supplies the id for both fetches below, so it has to be non-null
		// here.
		mProfile = getWorkActivity().getApp().getProfile();
		new GetUserProfileTask(getWorkActivity(), mProfile.get_id(), false, new GetUserProfileTask.onGetUserProfileListener() {
			@Override
			public void onGetUserProfile(UserProfileEntity userprofile) {
				// A null result leaves the cached profile and the views as they were, and
				// initialize is not called.
				if (userprofile != null) {
					// The fetched profile takes the password from the cached one before replacing
					// it in the app, so later reads of the app profile still carry a password.
					userprofile.setPassword(mProfile.getPassword());
					mProfile = userprofile;
					getWorkActivity().getApp().setProfile(mProfile);
					initialize();
				}
			}
		}).execute();
		new GetFollowUserListTask(getWorkActivity(), mProfile.get_id(), true, true, new GetFollowUserListTask.onGetFollowUserListListener() {
			@Override
			public void onGetFollowUserList(int count, ArrayList<UserProfileEntity> users) {
				// The array is sized by count and filled by index, and a null user leaves its slot
				// null. For example, count 3 with users [a, null, c] gives ["@" + a's username,
				// null, "@" + c's username].
				ConstData.follwoing_users = new String[count];
				for (int i = 0; i < count; i++) {
					UserProfileEntity userprofile = users.get(i);
					if(userprofile != null)
						ConstData.follwoing_users[i] = "@" + userprofile.getUsername();
				}

			}
		}).execute();

		return rootView;
	}

	/**
	 * Reads the profile from the app rather than from mProfile, so it reflects the latest
	 * setProfile. It is called from the profile callback and from both refresh listeners.
	 */
	public void initialize(){
		mProfile = getWorkActivity().getApp().getProfile();
		BitmapHelper.drawImageUrlFromPicasso(getActivity(), ConstData.SERVER_URL + mProfile.getPhotourl(), mIvUserPhoto);
		mTvUserName.setText(mProfile.getUsername());
		// Each icon picks its exist or none drawable by whether its count is above zero, so a
		// count of 0 shows the none variant.
		mIvFollowersIcon.setImageResource(mProfile.getFollowercount() > 0 ? R.drawable.followers_exist : R.drawable.followers_none);
		mIvFollowingIcon.setImageResource(mProfile.getFollowingcount() > 0 ? R.drawable.following_exist : R.drawable.following_none);
		mIvPostIcon.setImageResource(mProfile.getPostcount() > 0 ? R.drawable.post_exist : R.drawable.post_none);
		mProfile.getPostcount();
		// Each count is widened to double for MyUtils.convertCounts, which produces the displayed
		// text.
		double val = mProfile.getFollowercount();
		mTvFollowersCount.setText(MyUtils.convertCounts(val));
		val = mProfile.getFollowingcount();
		mTvFollowingCount.setText(MyUtils.convertCounts(val));
		val = mProfile.getPostcount();
		mTvPostCount.setText(MyUtils.convertCounts(val));
		mTvBio.setText(mProfile.getBio());

		mPermanentListLastIndex = 0;
		mTemporaryListLastIndex = 0;
		mbDownloading_Permanent = false;
		mbDownloading_Temporary = false;
		mbEndDownload_Permanent = false;
		mbEndDownload_Temporary = false;
		// Bumping the sequence before clearing makes any reply still in flight from an earlier
		// load discard itself instead of appending to the emptied adapters.
		mDownloadSeq++;
		mPermanentAdapter.clear();
		mTemporaryAdapter.clear();

		downloadFromServer();
	}

	private void downloadFromServer(){
		// Both times stay empty when there is no item at the cursor index, which is the case right
		// after initialize clears the adapters.
		String downloadTime_permanent = "";
		String downloadTime_temporary = "";
		// Captured once, so both callbacks below compare against the generation that issued them.
		final int seq = mDownloadSeq;
		if (!mbEndDownload_Permanent && !mbDownloading_Permanent) {
			mbDownloading_Permanent = true;
			if (mPermanentAdapter != null && mPermanentListLastIndex < mPermanentAdapter.getCount()) {
				ZoneItem itemPermanent = mPermanentAdapter.getItemFromList(mPermanentListLastIndex);
				downloadTime_permanent = itemPermanent.getZone().getUploadtime();
			}

			new GetMyZoneListTask(getWorkActivity(), "permanent", downloadTime_permanent, "down", ConstData.DOWNLOAD_LIST_COUNT, true, new GetMyZoneListTask.onGetMyZoneListListener() {
				@Override
				public void onGetMyZoneList(int count, ArrayList<ZoneEntity> zones) {
					// A stale callback returns without touching the adapter or the flags;
					// initialize has already reset the flags for the newer generation.
					if (seq != mDownloadSeq)
						return;
					// A page shorter than the page size marks the end of the list. For example,
					// with a page size of 20, a reply of 7 stops further requests, while a reply
					// of exactly 20 leaves paging open.
					if(count < ConstData.DOWNLOAD_LIST_COUNT){
						mbEndDownload_Permanent = true;
					}
					// Null entries among the first count zones are skipped, so the adapter can
					// gain fewer than count items.
					for(int i = 0; i < count; i++){
						ZoneEntity zone = zones.get(i);
						if(zone != null){
							mPermanentAdapter.add(new ZoneItem(zone));
						}
					}
					mbDownloading_Permanent = false;
				}
			}).execute();
		}

		if (!mbEndDownload_Temporary && !mbDownloading_Temporary) {
			mbDownloading_Temporary = true;
			if (mTemporaryAdapter != null && mTemporaryListLastIndex < mTemporaryAdapter.getCount()) {
				ZoneItem itemTemporary = mTemporaryAdapter.getItemFromList(mTemporaryListLastIndex);
				downloadTime_temporary = itemTemporary.getZone().getUploadtime();
			}

			new GetMyZoneListTask(getWorkActivity(), "temporary", downloadTime_temporary, "down", ConstData.DOWNLOAD_LIST_COUNT, true, new GetMyZoneListTask.onGetMyZoneListListener() {
				@Override
				public void onGetMyZoneList(int count, ArrayList<ZoneEntity> zones) {
					if (seq != mDownloadSeq)
						return;
					if(count < ConstData.DOWNLOAD_LIST_COUNT){
						mbEndDownload_Temporary = true;
					}
					for(int i = 0; i < count; i++){
						ZoneEntity zone = zones.get(i);
						if(zone != null){
							mTemporaryAdapter.add(new ZoneItem(zone));
						}
					}
					mbDownloading_Temporary = false;
				}
			}).execute();
		}

		// Both refresh spinners are cleared as soon as the requests are started, without waiting
		// for the replies.
		swipePermanent.setRefreshing(false);
		swipeTemporary.setRefreshing(false);
	}

	public ArrayListAdapter<ZoneItem> getPermanentAdapter() {
		return mPermanentAdapter;
	}

	public ArrayListAdapter<ZoneItem> getTemporaryAdapter() {
		return mTemporaryAdapter;
	}

	public void setParent(MyZoneViewpager parent) {
		mParent = parent;
	}

	/**
	 * Reads the post count from mProfile and shows it as a plain integer, not in the convertCounts
	 * form used by initialize.
	 */
	public void refreshPostCount() {
		mProfile.getPostcount();
		mTvPostCount.setText(Integer.toString(mProfile.getPostcount()));
	}
}
