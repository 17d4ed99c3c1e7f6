/*
 * Fills one row of a user's permanent zone list from a ZoneItem and hooks up its tap targets.
 * bindView draws the poster's avatar, name, relative time, a thumbnail with a video mark, like and
 * comment icons with counts, and an optional description. Taps open the media preview, a like
 * dialog, a comment dialog, a description dialog or a report confirmation. Like and comment
 * changes are written into two lists reached through the UserNameViewpager: the main fragment's
 * permanent adapter and the permanent fragment's adapter. Both are then refreshed and the change
 * is sent to the server by a task.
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
import com.ixvitro.WorkActivity;
import com.ixvitro.dialog.CommentZoneDialog;
import com.ixvitro.dialog.InfoDialog;
import com.ixvitro.dialog.LikeZoneDialog;
import com.ixvitro.fragments.UserNameViewpager;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ZoneItem;
import com.ixvitro.tasks.ReportZoneTask;
import com.ixvitro.tasks.SetZoneCommentTask;
import com.ixvitro.tasks.SetZoneLikeTask;
import com.ixvitro.ui.viewholders.BaseViewHolder;
import com.ixvitro.ui.viewholders.UserNamePermanentListHolder;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.MyUtils;

public class UserNamePermanentListBinder extends ViewBinder<ZoneItem> {
	private Context mContext;
	private UserNameViewpager mViewpager;
	
	public UserNamePermanentListBinder(Context ctx, boolean bHalf, UserNameViewpager viewpager) {
		// bHalf chooses between the half-width and full-width row layouts. bindView copes with a
		// holder that has no description text view.
		super(bHalf ? R.layout.username_permanent_half_list_item : R.layout.username_permanent_list_item);
		mContext = ctx;
		mViewpager = viewpager;
	}
	
	@Override
	public BaseViewHolder createViewHolder(View view) {
		return new UserNamePermanentListHolder(view);
	}

	@Override
	public void bindView(ZoneItem entity, final int itemPos, int grpPosition, View view, Activity activity) {
		final UserNamePermanentListHolder holder;
		
		if (view.getTag() != null) {
			holder = (UserNamePermanentListHolder) view.getTag();
		} else {
			holder = new UserNamePermanentListHolder(view);
		}
		
		final ZoneItem itemEntity = entity;
		// The context must be a WorkActivity, since it is cast here to reach the signed-in profile
		// used by the like dialog.
		final UserProfileEntity myProfile = ((WorkActivity)mContext).getApp().getProfile();
		
		//	Draw user icon
		BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL + entity.getPhotoUrl(), holder.ivUserImage);
		holder.tvUserName.setText(entity.getUsername());
		holder.tvMsgSentTime.setText(MyUtils.getDiffStamp(entity.getZone().getUploadtime()));
		BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL + entity.getZone().getThumburl(), holder.ivPhotoImage);
		// Only a kind equal to "video" marks the thumbnail as a video. Any other kind is treated
		// as a photo, both here and in the preview intent.
		holder.ivPhotoImage.setVideoMark(entity.getZone().getKind().equals("video"));
		// The icons depend only on whether any like or comment exists. For example, zero likes
		// shows like_none, while one or more shows like_exist.
		holder.ivLikeIcon.setImageResource(entity.getZone().getLikes().size() > 0 ? R.drawable.like_exist : R.drawable.like_none);
		holder.ivCommentIcon.setImageResource(entity.getZone().getComments().size() > 0 ? R.drawable.comment_exist : R.drawable.comment_none);
		// The list sizes are passed to MyUtils.convertCounts as doubles for display. val is reused
		// for the comment count.
		double val = entity.getZone().getLikes().size();
		holder.tvLikeCount.setText(MyUtils.convertCounts(val));
		val = entity.getZone().getComments().size();
		holder.tvCommentCount.setText(MyUtils.convertCounts(val));
		// A holder without a description view skips this block entirely. With one, a null
		// description hides the description area; otherwise the text is rendered with hash tags by
		// MyUtils.setHashTags.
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
				// The preview gets the full media URL. For videos the thumbnail path is added as
				// stored, without the server prefix.
				intent.putExtra("url", ConstData.SERVER_URL + itemEntity.getZone().getZoneurl());
				intent.putExtra("isVideo", itemEntity.getZone().getKind().equals("video"));
				if (itemEntity.getZone().getKind().equals("video")) {
					intent.putExtra("thumbUrl", itemEntity.getZone().getThumburl());
				}
				mContext.startActivity(intent);
			}
		});
		
		holder.lvLikePane.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog starts from whether the signed-in user already likes this zone, and
				// it reports the chosen flag when OK is pressed.
				LikeZoneDialog dlg = new LikeZoneDialog(mContext, itemEntity.getZone(), itemEntity.isLikeFrom(myProfile), new LikeZoneDialog.onOKButtonListener() {
					
					@Override
					public void onOKButton(boolean bLikeFlag) {
			        	
						// itemPos indexes both lists, so the main fragment's permanent adapter and
						// the permanent fragment's adapter must hold this zone at the same
						// position. Both copies are updated so either view shows the new like
						// state.
						mViewpager.mFragMain.getPermanentAdapter().getItem(itemPos).setLikeFrom(myProfile, bLikeFlag);
						mViewpager.mFragPermanent.getAdapter().getItem(itemPos).setLikeFrom(myProfile, bLikeFlag);
			        	
			        	// Both lists are redrawn before the server request is sent. No listener is
			        	// passed to SetZoneLikeTask.
			        	mViewpager.mFragMain.getPermanentAdapter().notifyDataSetChanged();
			        	mViewpager.mFragPermanent.getAdapter().notifyDataSetChanged();
			        	
						//	API execution
			        	new SetZoneLikeTask(mContext, itemEntity.getZone().get_id(), bLikeFlag, false, null).execute();
						
					}
				});
				// Back presses and outside taps do not dismiss the dialog.
				dlg.setCancelable(false);
				dlg.show();
			}
		});
		
		holder.lvCommentPane.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommentZoneDialog dlg = new CommentZoneDialog(mContext, itemEntity.getZone(), new CommentZoneDialog.onOKButtonListener() {
					
					@Override
					public void onOKButton(String szComment) {
						
						// Blank or whitespace-only comments are dropped: nothing is added locally
						// and no request is sent. Otherwise the untrimmed text is what gets stored
						// and sent.
						if (!szComment.trim().isEmpty()) {
							// The same index rule as for likes applies. The comment is appended to
							// both lists' copies of the zone, so the icon and count update when
							// the lists are refreshed.
							mViewpager.mFragMain.getPermanentAdapter().getItem(itemPos).getZone().getComments().add(szComment);
							mViewpager.mFragPermanent.getAdapter().getItem(itemPos).getZone().getComments().add(szComment);
				        	
				        	mViewpager.mFragMain.getPermanentAdapter().notifyDataSetChanged();
				        	mViewpager.mFragPermanent.getAdapter().notifyDataSetChanged();
				        	
							//	API
				        	new SetZoneCommentTask(mContext, itemEntity.getZone().get_id(), szComment, false, null).execute();
						}
					}
				});
				dlg.setCancelable(false);
				dlg.show();
			}
		});
		
		// A description tap shows the post in an InfoDialog. It is given the raw upload time, not
		// the relative stamp shown in the row.
		holder.lvDescription.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InfoDialog infoDlg = new InfoDialog(mContext);
				infoDlg.setPhotoUrl(ConstData.SERVER_URL + itemEntity.getPhotoUrl());
				infoDlg.setTitle(itemEntity.getUsername());
				infoDlg.setUploadTime(itemEntity.getZone().getUploadtime());
				infoDlg.setContent(itemEntity.getZone().getDescription());
				infoDlg.show();
			}
		});
		
		holder.lvReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reporting needs a Yes in the confirmation dialog. No only closes it.
				new AlertDialog.Builder(mContext).setTitle("The Zones").setMessage("Are you sure you want to report this post?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The report is sent with no listener, and the row is left as it is.
						new ReportZoneTask(mContext, itemEntity.getZone().get_id(), false).execute();
					}
				}).setNegativeButton("No", null).show();
			}
		});
		
	}
}
