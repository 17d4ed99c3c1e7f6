/*
 * Fills one row of a thought feed from a ThoughtZoneItem and wires up its two tap targets.
 * bindView reads the poster's profile from the item's thought info to draw the avatar, name,
 * relative upload time and text. It compares the poster's id with the signed-in profile from the
 * WorkActivity app to decide where an avatar tap goes. Tapping the update area opens a
 * RethoughtDialog. Confirming it sends the repost through SendThoughtTask and puts a local copy at
 * the top of the list through the adapter given by setAdapter.
 */
package com.ixvitro.ui.viewbinders;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvitro.R;
import com.ixvitro.WorkActivity;
import com.ixvitro.dialog.RethoughtDialog;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ThoughtZoneItem;
import com.ixvitro.tasks.SendThoughtTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewholders.BaseViewHolder;
import com.ixvitro.ui.viewholders.ThoughtZoneListHolder;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.GSAShapeImageView;
import com.ixvitro.utils.MyUtils;

public class ThoughtZoneListBinder extends ViewBinder<ThoughtZoneItem> {
	private Context mContext;
	/**
	 * Receives the locally built repost rows. It stays null until setAdapter is called.
	 */
	private ArrayListAdapter<ThoughtZoneItem> mAdapter;
	
	public ThoughtZoneListBinder(Context ctx) {
		super(R.layout.thoughtzone_list_item);
		mContext = ctx;
	}
	
	@Override
	public BaseViewHolder createViewHolder(View view) {
		return new ThoughtZoneListHolder(view);
	}

	@Override
	public void bindView(final ThoughtZoneItem entity, final int position, int grpPosition, View view, Activity activity) {
		final ThoughtZoneListHolder holder;
		// Reuses the holder stored in the view's tag when there is one. Otherwise it builds a
		// fresh holder from the row view.
		if (view.getTag() != null) {
			holder = (ThoughtZoneListHolder) view.getTag();
		} else {
			holder = new ThoughtZoneListHolder(view);
		}
		
		// The profile's photo path is joined onto ConstData.SERVER_URL before Picasso loads it
		// into the avatar.
		BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL + entity.getThoughtInfo().getUserid().getPhotourl(), holder.ivUserImg);
		holder.tvUserName.setText(entity.getThoughtInfo().getUserid().getUsername());
		holder.tvUploadTime.setText(MyUtils.getDiffStamp(entity.getThoughtInfo().getUploadtime()));
		holder.tvThought.setText(entity.getThoughtInfo().getThought());
		holder.lvUpdate.setAlpha(0.8f);
		holder.ivUserImg.setBorderType(GSAShapeImageView.BorderType.eBorderType_Circle);
		holder.ivUserImg.setBorderWidth(0);
		
		final ThoughtZoneItem itemEntity = entity;
		// The binder's context must be a WorkActivity. It is cast here and used both for
		// navigation and for the signed-in profile, so any other context throws
		// ClassCastException.
		final WorkActivity workActivity = (WorkActivity)mContext;
		final UserProfileEntity myProfile = workActivity.getApp().getProfile();
		
		holder.lvUserImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The own zone page opens only when the poster's id equals the signed-in user's
				// id. Any other poster opens that user's page, with their profile passed along.
				if (itemEntity.getThoughtInfo().getUserid().get_id().equals(myProfile.get_id())) {
					((WorkActivity)mContext).gotoPage(WorkActivity.GOTOPAGE_MYZONE);
				} else {
					((WorkActivity)mContext).gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME, itemEntity.getThoughtInfo().getUserid());
				}
			}
		});
		
		holder.lvUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final UserProfileEntity profile = itemEntity.getThoughtInfo().getUserid();
				
				RethoughtDialog dlg = new RethoughtDialog(mContext, new RethoughtDialog.onOKButtonListener() {
					
					@Override
					public void onOKButton() {
						String szRethought;
						// The wording depends on whose thought is reposted. For example, thought
						// hi by the signed-in user U gives: U reposted a thought "hi". The same
						// thought by another poster P gives: Reposted from P "hi".
						if (profile.get_id().equals(myProfile.get_id())) {
							szRethought = myProfile.getUsername() + " reposted a thought \"" + itemEntity.getThoughtInfo().getThought() + "\"";
						} else {
							szRethought = "Reposted from " + profile.getUsername() + " \"" + itemEntity.getThoughtInfo().getThought() + "\"";
						}
						
						//	Upload thought
						new SendThoughtTask(mContext, szRethought, null, false, null).execute();
						
						//	Append in adapter
						ThoughtZoneItem item = new ThoughtZoneItem();
						// The local copy is credited to the signed-in user, has no upload time and
						// carries the repost text. It is inserted at index 0 so it shows first,
						// whatever the upload task later returns.
						item.getThoughtInfo().setUserid(myProfile);
						item.getThoughtInfo().setUploadtime(null);
						item.getThoughtInfo().setThought(szRethought);
						mAdapter.insert(0, item);
					}
				});
				// The dialog previews the original thought using the same photo URL, name,
				// relative time and text as the row.
				dlg.setPhotoUrl(ConstData.SERVER_URL + itemEntity.getThoughtInfo().getUserid().getPhotourl());
				dlg.setTitle(itemEntity.getThoughtInfo().getUserid().getUsername());
				dlg.setUploadTime(MyUtils.getDiffStamp(itemEntity.getThoughtInfo().getUploadtime()));
				dlg.setContent(itemEntity.getThoughtInfo().getThought());
				dlg.show();
			}
		});
	}
	
	/**
	 * Must be called with the list's adapter before any repost is confirmed, because the dialog
	 * callback inserts into it.
	 */
	public void setAdapter(ArrayListAdapter<ThoughtZoneItem> adapter) {
		this.mAdapter = adapter;
	}
}
