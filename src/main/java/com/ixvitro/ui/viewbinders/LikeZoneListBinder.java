/*
 * Binds one row of the list of users who liked a zone: it shows the photo, the name and a tappable
 * "@username" line, plus a follow button. The button follows the same style rules and request flow
 * as the follow list. Tapping it sends a SetFollowUserTask whose callback updates the button and
 * the in-memory follow lists on both profiles. The flag is held per binder instance, so one
 * pending request blocks taps on every row this binder drew.
 */
package com.ixvitro.ui.viewbinders;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvitro.R;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.LikeZoneItem;
import com.ixvitro.tasks.SetFollowUserTask;
import com.ixvitro.ui.viewholders.BaseViewHolder;
import com.ixvitro.ui.viewholders.LikeZoneListHolder;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.MyUtils;

public class LikeZoneListBinder extends ViewBinder<LikeZoneItem> {
	
	private Context mContext;
    /**
     * True only while a follow request from this binder is waiting for its callback.
     */
    private boolean mbUploading_Follow = false;

	public LikeZoneListBinder(Context ctx) {
		super(R.layout.likezone_list_item);
		
		this.mContext = ctx;
	}

	@Override
	public BaseViewHolder createViewHolder(View view) {
		return new LikeZoneListHolder(view);
	}

	@Override
	public void bindView(LikeZoneItem entity, int position, int grpPosition, View view, Activity activity) {
		LikeZoneListHolder holder;
		// A recycled view carries its holder in its tag, and a fresh view gets a new holder.
		if (view.getTag() != null)
			holder = (LikeZoneListHolder) view.getTag();
		else
			holder = new LikeZoneListHolder(view);

		BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL + entity.getProfile().getPhotourl(), holder.ivUserImage);
		holder.tvUserName.setText(entity.getProfile().getUsername());
		// The "@" prefix is added here, so a name "ann" is passed as "@ann" to the hashtag
		// formatter.
		MyUtils.setHashTags(mContext, null, "@" + entity.getProfile().getUsername(), holder.tv_goto_username);
		
        final LikeZoneItem entityFinal = entity;
        final LikeZoneListHolder holderFinal = holder;
        final UserProfileEntity myProfile = TheZoneApplication.TheApp.getProfile();
        
        // When the row is the signed-in user, the button is hidden after being reset to the
        // followers style.
        if(entity.getProfile().get_id().equals(myProfile.get_id())) {
            holderFinal.btnfollowtype.setFollowersButtonStyle();
            holderFinal.btnfollowtype.setVisibility(View.GONE);
        } else {
            holderFinal.btnfollowtype.setVisibility(View.VISIBLE);

            if(entity.getProfile().isPending(myProfile)) {
            	holder.btnfollowtype.setRequestButtonStyle();
            	// A pending request is shown but cannot be tapped; setting the listener to null
            	// removes one left by a reused view.
            	holder.btnfollowtype.setOnClickListener(null);
            } else {
	        	if(myProfile.isFollowing(entity.getProfile()))
	        		holder.btnfollowtype.setFollowingButtonStyle();
	            else 
	            	holder.btnfollowtype.setFollowersButtonStyle();
        	
		        holder.btnfollowtype.setOnClickListener(new View.OnClickListener() {
		
		            @Override
		            public void onClick(View v) {
		                // Tapping a private profile that is not yet followed marks it as requested
		                // locally before the server is asked.
		                if(entityFinal.getProfile().getPrivacy() && !myProfile.isFollowing(entityFinal.getProfile())) {
		                	holderFinal.btnfollowtype.setRequestButtonStyle();
		                    entityFinal.getProfile().addWaiter(myProfile.get_id());
		                }
		
		                final boolean follow;
		                // Not showing the following style means the tap asks to follow, and
		                // showing it means unfollow.
		                if (!holderFinal.btnfollowtype.isFollowingButtonStyle()) follow = true;
		                else follow = false;
		
		                if (!mbUploading_Follow) {
		                	mbUploading_Follow = true;
		                	final boolean bFollowing = follow;
		                    new SetFollowUserTask(mContext, entityFinal.getProfile().get_id(), follow, false, 
		                    		new SetFollowUserTask.onSetFollowUserListener() {
									
					                    @Override
					                    public void onSetFollowUser(boolean success) {
					                    	mbUploading_Follow = false;
					                        // An unfollow, or an accepted follow of a public
					                        // profile, moves the button and both profiles' lists
					                        // to the new state; an accepted follow of a private
					                        // profile stays a request.
					                        if(success && (!entityFinal.getProfile().getPrivacy() || !bFollowing)) {
												if (bFollowing) {
													holderFinal.btnfollowtype.setFollowingButtonStyle();
													myProfile.addFollowing(entityFinal.getProfile().get_id());
													entityFinal.getProfile().addFollowers(myProfile.get_id());
												} else {
													holderFinal.btnfollowtype.setFollowersButtonStyle();
													myProfile.removeFollowing(entityFinal.getProfile().get_id());
													entityFinal.getProfile().removeFollowers(myProfile.get_id());
												}
					                        } else if (!success && bFollowing) {   // a refused request to a private user is not pending
												holderFinal.btnfollowtype.setFollowersButtonStyle();
												entityFinal.getProfile().getWaiters().remove(myProfile.get_id());
					                        }
					                    }
					                }).execute();
		                }
		            }
		        });
        	}
		}
		
	}

}
