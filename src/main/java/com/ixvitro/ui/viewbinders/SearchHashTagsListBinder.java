/*
 * Binds a ZoneItem in the hashtag search results, reusing the temporary-zone layouts and holder.
 * Each row is dimmed and watermarked until the logged-in profile has looked at it. Tapping a row
 * not yet looked at sends a look with SetZoneLookTask; on success it marks the item at the same
 * position in both the main and temporary fragments of the SearchViewpager and refreshes their
 * adapters. Every tap also opens the media in PreviewMediaActivity.
 */
package com.ixvitro.ui.viewbinders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixvitro.PreviewMediaActivity;
import com.ixvitro.R;
import com.ixvitro.WorkActivity;
import com.ixvitro.fragments.SearchViewpager;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ZoneItem;
import com.ixvitro.tasks.SetZoneLookTask;
import com.ixvitro.ui.viewholders.BaseViewHolder;
import com.ixvitro.ui.viewholders.TheZoneTemporaryListHolder;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.MyUtils;

public class SearchHashTagsListBinder extends ViewBinder<ZoneItem> {
	private Context mContext;
	private boolean mbHalf;
	private SearchViewpager mViewpager;
	
	public SearchHashTagsListBinder(Context ctx, boolean bHalf, SearchViewpager viewpager) {
		super(bHalf ? R.layout.thezone_temporary_half_list_item : R.layout.thezone_temporary_list_item);
		mContext = ctx;
		mbHalf = bHalf;
		mViewpager = viewpager;
	}

	@Override
	public BaseViewHolder createViewHolder(View view) {
		return new TheZoneTemporaryListHolder(view);
	}

	@Override
	public void bindView(final ZoneItem entity, final int position, int grpPosition, View view, Activity activity) {
		TheZoneTemporaryListHolder holder;

		if (view.getTag() != null) {
			holder = (TheZoneTemporaryListHolder)view.getTag();
		}
		else {
			holder = new TheZoneTemporaryListHolder(view);
		}
		final ZoneItem itemEntity = entity;
		final int itemPos = position;

		// The context must be a WorkActivity, whose app holds the logged-in profile used for the
		// look state and the look request.
		UserProfileEntity profile = ((WorkActivity)mContext).getApp().getProfile();

		BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL+entity.getPhotoUrl(), holder.ivUserImage);

		holder.tvUserName.setText(entity.getUsername());
		holder.tvMsgSentTime.setText(MyUtils.getDiffStamp(entity.getZone().getUploadtime()));

		BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL+entity.getZone().getThumburl(), holder.ivPhotoImage);
		holder.ivPhotoImage.setVideoMark(entity.getZone().getKind().equals("video"));

		// bLookedByMe is fixed when the row is bound: a zone already looked at shows at full
		// opacity without the watermark, and an unseen one shows at 0.3 alpha with the watermark.
		final boolean bLookedByMe = entity.isLookFrom(profile);
		holder.ivPhotoImage.setAlpha(bLookedByMe ? 1.0f : 0.3f);
		holder.ivWaterMark.setVisibility(bLookedByMe ? View.GONE : View.VISIBLE);

		holder.lvPane.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The look request runs without blocking, so the preview below starts at once,
				// while the adapters change only if the server call reports success.
				if (!bLookedByMe) {
					new SetZoneLookTask(mContext, profile.getUsername(), profile.getUsertype(), itemEntity.getZone().get_id(), false, new SetZoneLookTask.onSetZoneLookListener() {
						@Override
						public void onSetZoneLook(boolean success) {
							if (success) {
								// Both adapters are indexed with this row's bound position, so
								// each must hold the same item at that position for the right
								// entry to be marked.
								mViewpager.mFragMain.getTemporaryAdapter().getItem(itemPos).setLookFrom(profile);
								mViewpager.mFragTemporary.getAdapter().getItem(itemPos).setLookFrom(profile);
								mViewpager.mFragMain.getTemporaryAdapter().notifyDataSetChanged();
								mViewpager.mFragTemporary.getAdapter().notifyDataSetChanged();
							}
						}
					}).execute();
				}
				Intent intent = new Intent(mContext, PreviewMediaActivity.class);
				intent.putExtra("url", ConstData.SERVER_URL+itemEntity.getZone().getZoneurl());
				intent.putExtra("isVideo", itemEntity.getZone().getKind().equals("video"));
				if (itemEntity.getZone().getKind().equals("video")) {
					intent.putExtra("thumbUrl", itemEntity.getZone().getThumburl());
				}
				mContext.startActivity(intent);
			}
		});
	}
	
	private void setLookState(boolean bLook) {
	}
}
