/*
 * Binds one row of a list of users to their photo, loaded from ConstData.SERVER_URL plus the
 * profile's photo path, and their user name, with no click handling.
 */
package com.ixvitro.ui.viewbinders;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvitro.R;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.LookZoneItem;
import com.ixvitro.ui.viewholders.BaseViewHolder;
import com.ixvitro.ui.viewholders.LookZoneListHolder;
import com.ixvitro.utils.BitmapHelper;

public class LookZoneListBinder extends ViewBinder<LookZoneItem> {
	
	private Context mContext;

	public LookZoneListBinder(Context ctx) {
		super(R.layout.lookzone_list_item);
		
		this.mContext = ctx;
	}

	@Override
	public BaseViewHolder createViewHolder(View view) {
		return new LookZoneListHolder(view);
	}

	@Override
	public void bindView(LookZoneItem entity, int position, int grpPosition, View view, Activity activity) {
		LookZoneListHolder holder;
		// When the recycled view has no holder in its tag, a new one is made from the view.
		if (view.getTag() != null)
			holder = (LookZoneListHolder) view.getTag();
		else
			holder = new LookZoneListHolder(view);

		BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL + entity.getProfile().getPhotourl(), holder.ivUserImage);
		holder.tvUserName.setText(entity.getProfile().getUsername());
	}

}
