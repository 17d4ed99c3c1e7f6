/*
 * Fills one row of a user's temporary zone list from a ZoneItem and shows whether the signed-in
 * user has already viewed it. Unviewed zones get a faded thumbnail and a visible watermark. A tap
 * always opens the media preview. For an unviewed zone it also sends a SetZoneLookTask. On success
 * it marks the item viewed at the same position in the main fragment's temporary adapter and the
 * temporary fragment's adapter, reached through UserNameViewpager, then refreshes both so the row
 * redraws.
 */
package com.ixvitro.ui.viewbinders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixvitro.PreviewMediaActivity;
import com.ixvitro.R;
import com.ixvitro.WorkActivity;
import com.ixvitro.fragments.UserNameViewpager;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ZoneItem;
import com.ixvitro.tasks.SetZoneLookTask;
import com.ixvitro.ui.viewholders.BaseViewHolder;
import com.ixvitro.ui.viewholders.UserNameTemporaryListHolder;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.MyUtils;

public class UserNameTemporaryListBinder extends ViewBinder<ZoneItem> {
	private Context mContext;
	private boolean mbHalf;
	private UserNameViewpager mViewpager;
	
	public UserNameTemporaryListBinder(Context ctx, boolean bHalf, UserNameViewpager viewpager) {
		// bHalf chooses between the half-width and full-width row layouts.
		super(bHalf ? R.layout.username_temporary_half_list_item : R.layout.username_temporary_list_item);
		mContext = ctx;
		mbHalf = bHalf;
		mViewpager = viewpager;
	}
	
	@Override
	public BaseViewHolder createViewHolder(View view) {
		return new UserNameTemporaryListHolder(view);
	}

	@Override
	public void bindView(ZoneItem entity, final int itemPos, int grpPosition, View view, Activity activity) {
		final UserNameTemporaryListHolder holder;
		
		if (view.getTag() != null) {
			holder = (UserNameTemporaryListHolder) view.getTag();
		} else {
			holder = new UserNameTemporaryListHolder(view);
		}
		
		// The context must be a WorkActivity. The signed-in profile fetched through it decides the
		// viewed state and supplies the name and type sent with the look request.
		final UserProfileEntity profile = ((WorkActivity)mContext).getApp().getProfile();
		final ZoneItem itemEntity = entity;
		
		//	Draw user icon
		BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL + entity.getPhotoUrl(), holder.ivUserImage);
		holder.tvUserName.setText(entity.getUsername());
		holder.tvMsgSentTime.setText(MyUtils.getDiffStamp(entity.getZone().getUploadtime()));
		BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL + entity.getZone().getThumburl(), holder.ivPhotoImage);
		holder.ivPhotoImage.setVideoMark(entity.getZone().getKind().equals("video"));
		
		// The viewed flag is captured when the row is bound. The row changes only after a
		// successful look update rebinds it through notifyDataSetChanged.
		final boolean bLookedByMe = entity.isLookFrom(profile);
		// A viewed zone has alpha 1.0 and no watermark. An unviewed zone has alpha 0.3 with the
		// watermark shown.
		holder.ivPhotoImage.setAlpha(bLookedByMe ? 1.0f : 0.3f);
		holder.ivWaterMark.setVisibility(bLookedByMe ? View.GONE : View.VISIBLE);
		
		holder.lvPane.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only an unviewed row sends the look request, so taps on a viewed row make no
				// request.
				if (!bLookedByMe) {
					new SetZoneLookTask(mContext, profile.getUsername(), profile.getUsertype(), itemEntity.getZone().get_id(), false, new SetZoneLookTask.onSetZoneLookListener() {
						
						@Override
						public void onSetZoneLook(boolean success) {
							// The local lists change only when the task reports success. On
							// failure the row stays faded and the next tap sends the request
							// again.
							if (success) {
								//	Update local list
								mViewpager.mFragMain.getTemporaryAdapter().getItem(itemPos).setLookFrom(profile);
								// itemPos must point to this zone in both the main fragment's
								// temporary adapter and the temporary fragment's adapter.
								mViewpager.mFragTemporary.getAdapter().getItem(itemPos).setLookFrom(profile);
								
								mViewpager.mFragMain.getTemporaryAdapter().notifyDataSetChanged();
								mViewpager.mFragTemporary.getAdapter().notifyDataSetChanged();
							}
						}
					}).execute();
				}
				
				//	Preview photo
				Intent intent = new Intent(mContext, PreviewMediaActivity.class);
				// The preview opens at once, without waiting for the look request. For videos, the
				// thumbnail path is passed as stored, without the server prefix.
				intent.putExtra("url", ConstData.SERVER_URL + itemEntity.getZone().getZoneurl());
				intent.putExtra("isVideo", itemEntity.getZone().getKind().equals("video"));
				if (itemEntity.getZone().getKind().equals("video")) {
					intent.putExtra("thumbUrl", itemEntity.getZone().getThumburl());
				}
				mContext.startActivity(intent);
				
			}
		});
	}
}
