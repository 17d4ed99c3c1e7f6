/*
 * Binds a ZoneItem to a row of the user's own zone list, with a full or half-width layout picked
 * once at construction. bindView fills in the poster's avatar and name, the relative upload time,
 * the thumbnail with a video mark, the look count and an optional description. It then wires three
 * click targets: the pane opens the media in PreviewMediaActivity, the eye pane lists who looked
 * in a LookZoneDialog, and the delete pane asks for confirmation before running DeleteZoneTask. A
 * successful delete is passed back to the MyZoneViewpager given at construction.
 */
package com.ixvitro.ui.viewbinders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ixvitro.PreviewMediaActivity;
import com.ixvitro.R;
import com.ixvitro.dialog.LookZoneDialog;
import com.ixvitro.fragments.MyZoneViewpager;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ZoneItem;
import com.ixvitro.tasks.DeleteZoneTask;
import com.ixvitro.ui.viewholders.BaseViewHolder;
import com.ixvitro.ui.viewholders.MyZoneTemporaryListHolder;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.MyUtils;

public class MyZoneTemporaryListBinder extends ViewBinder<ZoneItem> {
	private Context mContext;
	private MyZoneViewpager mViewpager;
	
	public MyZoneTemporaryListBinder(Context ctx, boolean bHalf, MyZoneViewpager viewpager) {
		// bHalf only selects which layout resource the base ViewBinder inflates; the binding code
		// below is the same for both layouts.
		super(bHalf ? R.layout.myzone_temporary_half_list_item : R.layout.myzone_temporary_list_item);
		mContext = ctx;
		mViewpager = viewpager;
	}

	@Override
	public BaseViewHolder createViewHolder(View view) {
		return new MyZoneTemporaryListHolder(view);
	}

	@Override
	public void bindView(final ZoneItem entity, final int position, int grpPosition, View view, Activity activity) {
		MyZoneTemporaryListHolder holder;
		
		final ZoneItem itemEntity = entity;
		final int itemPos = position;
		// A recycled row carries its holder in the view tag; a view without a tag gets a holder
		// built from its children.
		if (view.getTag() != null) {
			holder = (MyZoneTemporaryListHolder)view.getTag();
		}
		else {
			holder = new MyZoneTemporaryListHolder(view);
		}
		
		BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL+entity.getPhotoUrl(), holder.ivUserImage);
		
		holder.tvUserName.setText(entity.getUsername());
		holder.tvMsgSentTime.setText(MyUtils.getDiffStamp(entity.getZone().getUploadtime()));
		
		BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL+entity.getZone().getThumburl(), holder.ivPhotoImage);
		holder.ivPhotoImage.setVideoMark(entity.getZone().getKind().equals("video"));
		// The shown count is the size of the zone's looks list, so three looks pass 3.0 to
		// convertCounts for display.
		double val = (double)entity.getZone().getLooks().size();
		holder.tvEyeCount.setText(MyUtils.convertCounts(val));
		
		// The description views are touched only when this layout has them, and a null description
		// hides the container so no blank area shows.
		if (holder.tvDescription != null) {
			if (entity.getZone().getDescription() == null) {
				holder.lvDescription.setVisibility(View.GONE);
			} else {
				holder.lvDescription.setVisibility(View.VISIBLE);
				MyUtils.setHashTags(mContext, null, entity.getZone().getDescription(), holder.tvDescription);
			}
		}
		
		holder.lvPane.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PreviewMediaActivity.class);
				intent.putExtra("url", ConstData.SERVER_URL+itemEntity.getZone().getZoneurl());
				intent.putExtra("isVideo", itemEntity.getZone().getKind().equals("video"));
				if (itemEntity.getZone().getKind().equals("video")) {
					// Only videos get a thumbUrl extra, and it is passed without the SERVER_URL
					// prefix that the url extra carries.
					intent.putExtra("thumbUrl", itemEntity.getZone().getThumburl());
				}
				mContext.startActivity(intent);
			}
		});
		
		holder.lvEyePane.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LookZoneDialog dialog = new LookZoneDialog(mContext, entity.getZone());
				dialog.show();
			}
		});
		
		holder.lvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mContext)
				.setTitle("The Zones")
				.setMessage("Are you sure you want to delete this post?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// itemPos is the position captured when this row was bound, and the
						// viewpager removes the item at that position only when the task reports
						// success; a failed delete leaves the list as it is.
						final String zoneid = itemEntity.getZone().get_id();
						new DeleteZoneTask(mContext, itemEntity.getZone().get_id(), false, new DeleteZoneTask.onDeleteZoneListener() {
							@Override
							public void onDeleteZone(boolean success) {
								if (success) {
									mViewpager.deleteItem(itemPos, false, zoneid);
								}
							}
						}).execute();
					}
				})
				.setNegativeButton("No", null)
				.show();
			}
		});
	}

}
