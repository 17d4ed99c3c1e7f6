/*
 * Binds a NotificationZoneItem to a row of the my-zone notification list, using a full or
 * half-width layout chosen at construction. The row shows the sender's circular avatar, name,
 * relative time, a two-line message and the extra data. Tapping the avatar routes through
 * WorkActivity to the user's own zone or to the sender's page.
 */
package com.ixvitro.ui.viewbinders;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.ixvitro.R;
import com.ixvitro.WorkActivity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.NotificationZoneItem;
import com.ixvitro.ui.viewholders.BaseViewHolder;
import com.ixvitro.ui.viewholders.NotificationMyZoneListHolder;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.GSAShapeImageView;
import com.ixvitro.utils.MyUtils;

public class NotificationMyZoneListBinder extends ViewBinder<NotificationZoneItem> {
	private Context mContext;
	
	public NotificationMyZoneListBinder(Context ctx, boolean bHalf) {
		super(bHalf ? R.layout.notification_myzone_half_list_item : R.layout.notification_myzone_list_item);
		mContext = ctx;
	}

	@Override
	public BaseViewHolder createViewHolder(View view) {
		return new NotificationMyZoneListHolder(view);
	}

	@Override
	public void bindView(final NotificationZoneItem entity, final int position, int grpPosition, View view, Activity activity) {
		NotificationMyZoneListHolder holder;
		
		if (view.getTag() != null) {
			holder = (NotificationMyZoneListHolder) view.getTag();
		}
		else {
			holder = new NotificationMyZoneListHolder(view);
		}
		
		// A failure while loading the avatar is printed and ignored so that the remaining fields
		// are still filled in.
		try {
			BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL+entity.getNotificationInfo().getSender().getPhotourl(), holder.ivUserImg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.tvUserName.setText(entity.getNotificationInfo().getSender().getUsername());
		holder.tvUploadTime.setText(MyUtils.getDiffStamp(entity.getNotificationInfo().getUploadtime()));

		// find how many characters of the message fit into a 230dp wide line
		int width = Math.round(230 * (mContext.getResources().getDisplayMetrics().xdpi/DisplayMetrics.DENSITY_DEFAULT));
		// The pixel width is 230 multiplied by xdpi over 160, so a screen with an xdpi of 240
		// yields 345 pixels.
		String str = entity.getNotificationInfo().getMessage();
		// The loop stops at the first prefix wider than width, or once i passes the message
		// length. For "hi" that fits, i reaches 3 and the loop ends, and in every case the full
		// text is set with two lines.
		for (int i = 1; ; i++) {
			if (i > str.length() || holder.tvMessage.getPaint().measureText(str, 0, i) > width) {
				int line = str.length() / i + 1;
				holder.tvMessage.setLines(2);
				holder.tvMessage.setText(entity.getNotificationInfo().getMessage());
				break;
			}
		}
		holder.tv_extra_data.setText(entity.getNotificationInfo().getExtra_data());
		
		holder.ivUserImg.setBorderType(GSAShapeImageView.BorderType.eBorderType_Circle);
		holder.ivUserImg.setBorderWidth(0);
		
		// The cast requires the binder to be built with a WorkActivity context, which holds the
		// profile and navigation used below.
		final WorkActivity workActivity = (WorkActivity)mContext;
		workActivity.getApp().getProfile().getUsername();
		final NotificationZoneItem itemEntity = entity;
		holder.lvUserImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sender id is compared with the logged-in profile's id, so tapping your own
				// avatar opens the my-zone page.
				if (itemEntity.getNotificationInfo().getSender().get_id().equals(workActivity.getApp().getProfile().get_id())) {
					workActivity.gotoPage(WorkActivity.GOTOPAGE_MYZONE);
				} else {
					workActivity.gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME, itemEntity.getNotificationInfo().getSender());
				}
			}
		});
	}

}
