/*
 * Fills one post row of the zone's permanent list and wires the row's taps. bindView takes the
 * holder from the view's tag or builds one, then draws the author, upload time, thumbnail,
 * formatted counts and optional description. It sets five click listeners: profile, media preview,
 * like, comment and report. Like and comment dialogs update the item at the same position in the
 * main fragment's permanent adapter and in the permanent fragment's adapter. Both adapters are
 * then refreshed and the change is sent with a server task.
 */
package com.ixvitro.ui.viewbinders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvitro.PreviewMediaActivity;
import com.ixvitro.R;
import com.ixvitro.WorkActivity;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.dialog.CommentZoneDialog;
import com.ixvitro.dialog.LikeZoneDialog;
import com.ixvitro.fragments.TheZoneViewpager;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ZoneItem;
import com.ixvitro.tasks.ReportZoneTask;
import com.ixvitro.tasks.SetZoneCommentTask;
import com.ixvitro.tasks.SetZoneLikeTask;
import com.ixvitro.ui.viewholders.BaseViewHolder;
import com.ixvitro.ui.viewholders.TheZonePermanentListHolder;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.MyUtils;

public class TheZonePermanentListBinder extends ViewBinder<ZoneItem>
{
	private Context mContext;
	private TheZoneViewpager mViewpager;
	public TheZonePermanentListBinder(Context ctx, boolean bHalf, TheZoneViewpager viewpager)
	{
		// bHalf picks the compact layout when true and the full layout when false. Both are read
		// through TheZonePermanentListHolder.
		super(bHalf ? R.layout.thezone_permanent_half_list_item : R.layout.thezone_permanent_list_item);
		mContext = ctx;
		mViewpager = viewpager;
	}

	@Override
	public BaseViewHolder createViewHolder(View view) 
	{
		return new TheZonePermanentListHolder(view);
	}

	@Override
	public void bindView(final ZoneItem entity,final int position, int grpPosition, View view, Activity activity)
	{
		TheZonePermanentListHolder holder = null;
		// A reused view carries its holder in the tag. A fresh one gets a new holder, which is not
		// stored back in the tag here.
		if(view.getTag() != null)
		{
			holder = (TheZonePermanentListHolder) view.getTag();
		}
		else
		{
			holder = new TheZonePermanentListHolder(view);
		}
		final ZoneItem itemEntity = entity;
		final int itemPos = position;
		// The profile comes from the static application instance rather than the hosting activity,
		// so binding does not depend on the context's type.
		final UserProfileEntity myProfile = TheZoneApplication.TheApp.getProfile();

		// Image paths are relative and get SERVER_URL prepended.
		BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL+entity.getPhotoUrl(), holder.ivUserImage);
		holder.tvUserName.setText(entity.getUsername());
		holder.tvMsgSentTime.setText(MyUtils.getDiffStamp(entity.getZone().getUploadtime()));
	    BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL+entity.getZone().getThumburl(), holder.ivPhotoImage);
	    holder.ivPhotoImage.setVideoMark(entity.getZone().getKind().equals("video"));
	    // The icons only mark whether any like or comment exists. The count texts below carry the
	    // numbers.
	    holder.ivLikeIcon.setImageResource(entity.getZone().getLikes().size()>0 ? R.drawable.like_exist : R.drawable.like_none);
	    holder.ivCommentIcon.setImageResource(entity.getZone().getComments().size()>0 ? R.drawable.comment_exist : R.drawable.comment_none);
	    // The sizes are passed as doubles to MyUtils.convertCounts for display. The like count is
	    // converted first, and then the same variable is reused for the comment count.
	    double number = entity.getZone().getLikes().size();
	    holder.tvLikeCount.setText(MyUtils.convertCounts(number));
	    
	    number = entity.getZone().getComments().size();
	    holder.tvCommentCount.setText(MyUtils.convertCounts(number));
	    
	    // This block only runs for holders that have a description text view. A null description
	    // hides its container, and any other value is shown with hashtags.
	    if(holder.tvDescription != null)
	    {
	    	if(entity.getZone().getDescription() == null)
	    	{
	    		holder.lvDescription.setVisibility(View.GONE);
	    	}
	    	else
	    	{
	    		holder.lvDescription.setVisibility(View.VISIBLE);
	    		MyUtils.setHashTags(mContext,null,entity.getZone().getDescription(),holder.tvDescription);
	    	}
	    }
	    
	    holder.ln_profile_section.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The username is read back from the tapped section and matched against the static
				// profile list, ignoring case. Each match opens that user's page.
				TextView tv = (TextView)v.findViewById(R.id.tv_user_name);
				for(int i=0; i<ConstData.profiles.length; i++)
				{
					if(ConstData.profiles[i].getUsername().equalsIgnoreCase(tv.getText().toString()))
					{
						try
						{
							((WorkActivity)mContext).gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME,ConstData.profiles[i]);
						}catch(Exception e)
						{}
					}
				}
			}
		});
	    
		holder.lvPane.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// The preview gets the full media URL and a video flag. For videos it also gets
				// the thumbnail path as stored, without the SERVER_URL prefix.
				Intent intent = new Intent(mContext, PreviewMediaActivity.class);
				intent.putExtra("url", ConstData.SERVER_URL+itemEntity.getZone().getZoneurl());
				intent.putExtra("isVideo", itemEntity.getZone().getKind().equals("video"));
				if(itemEntity.getZone().getKind().equals("video"))
				{
					intent.putExtra("thumbUrl", itemEntity.getZone().getThumburl());
				}
				mContext.startActivity(intent);
			}
		});
	    holder.lvLikePane.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					// The dialog opens with the user's current like state and cannot be dismissed
					// by back or outside touch.
					LikeZoneDialog dialog = new LikeZoneDialog(mContext,itemEntity.getZone(),itemEntity.isLikeFrom(myProfile), new LikeZoneDialog.onOKButtonListener() {
						
						@Override
						public void onOKButton(boolean bLikeFlag) 
						{
							// The new like state is applied locally to both lists before the
							// server task runs. This relies on itemPos naming the same post in
							// both adapters.
							mViewpager.mFragMain.getPermanentAdapter().getItem(itemPos).setLikeFrom(myProfile, bLikeFlag);
							mViewpager.mFragPermanent.getAdapter().getItem(itemPos).setLikeFrom(myProfile,bLikeFlag);
							mViewpager.mFragMain.getPermanentAdapter().notifyDataSetChanged();
							mViewpager.mFragPermanent.getAdapter().notifyDataSetChanged();
							// The task receives the post id and the chosen flag. No listener is
							// passed, so its outcome is not used here.
							new SetZoneLikeTask(mContext,itemEntity.getZone().get_id(),bLikeFlag,false,null).execute();
						}
					});
					dialog.setCancelable(false);
					dialog.show();
				}
		});
		
	    holder.lvCommentPane.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommentZoneDialog dialog = new CommentZoneDialog(mContext,itemEntity.getZone(), new CommentZoneDialog.onOKButtonListener() {
							
					@Override
					public void onOKButton(String szComment) {
						
						// Whitespace-only input is ignored. Otherwise the comment is appended in
						// both adapters, both are refreshed, and the comment is sent to the
						// server.
						if(!szComment.trim().isEmpty())
						{
							mViewpager.mFragMain.getPermanentAdapter().getItem(itemPos).getZone().getComments().add(szComment);
							mViewpager.mFragPermanent.getAdapter().getItem(itemPos).getZone().getComments().add(szComment);
							mViewpager.mFragMain.getPermanentAdapter().notifyDataSetChanged();
							mViewpager.mFragPermanent.getAdapter().notifyDataSetChanged();
							new SetZoneCommentTask(mContext, itemEntity.getZone().get_id(), szComment, false, null).execute();
						}
					}
				});
				dialog.setCancelable(false);
				dialog.show();
			}
		});
	    
	    holder.lvReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Reporting needs confirmation. Only "Yes" starts ReportZoneTask for this post id,
				// while "No" or cancelling leaves everything unchanged.
				new AlertDialog.Builder(mContext)
				.setTitle("The Zones")
				.setMessage("Are you sure you want to report this post?")
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						new ReportZoneTask(mContext,itemEntity.getZone().get_id(),false).execute();
						
					}
				}).setNegativeButton("No",null).setCancelable(true).show();
			}
		});
		
	}

}
