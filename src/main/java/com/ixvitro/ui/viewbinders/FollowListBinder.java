/*
 * Binds one row of a follow list: it loads the user's photo and name, then sets up a follow button
 * whose style shows how the signed-in profile (from TheZoneApplication.TheApp) relates to the
 * row's profile. A tap picks follow or unfollow from the button's current style and sends it
 * through SetFollowUserTask. The callback then updates the button and the following, follower and
 * waiter lists kept in memory on both profiles. One flag per binder lets only one follow request
 * run at a time across all of its rows.
 */
package com.ixvitro.ui.viewbinders;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvitro.R;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.FollowItem;
import com.ixvitro.tasks.SetFollowUserTask;
import com.ixvitro.ui.viewholders.BaseViewHolder;
import com.ixvitro.ui.viewholders.FollowListHolder;
import com.ixvitro.utils.BitmapHelper;

public class FollowListBinder extends ViewBinder<FollowItem> {
	
	private Context mContext;
    /**
     * Set just before a SetFollowUserTask starts and cleared first thing in its callback; while it
     * is true, taps on any row of this binder send nothing.
     */
    private boolean mbUploading_Follow = false;

	public FollowListBinder(Context ctx) {
		super(R.layout.follow_list_item);
		
		this.mContext = ctx;
	}

	@Override
	public BaseViewHolder createViewHolder(View view) {
		return new FollowListHolder(view);
	}

	@Override
	public void bindView(FollowItem entity, int position, int grpPosition, View view, Activity activity) {
		FollowListHolder holder;
		// Reuses the holder kept in the view's tag for a recycled row, otherwise builds one from
		// the view.
		if (view.getTag() != null)
			holder = (FollowListHolder) view.getTag();
		else
			holder = new FollowListHolder(view);

		BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL + entity.getProfile().getPhotourl(), holder.ivUserPhoto);
		holder.tvUserName.setText(entity.getProfile().getUsername());
		
        final FollowItem entityFinal = entity;
        final FollowListHolder holderFinal = holder;
        final UserProfileEntity myProfile = TheZoneApplication.TheApp.getProfile();
        
        // Own row: the style is reset before the button is hidden, so a recycled view keeps no
        // other user's state.
        if(entity.getProfile().get_id().equals(myProfile.get_id())) {
            holderFinal.btnFollowType.setFollowersButtonStyle();
            holderFinal.btnFollowType.setVisibility(View.GONE);
        } else {
            holderFinal.btnFollowType.setVisibility(View.VISIBLE);

            if(entity.getProfile().isPending(myProfile)) {
            	holder.btnFollowType.setRequestButtonStyle();
            	// Clears any listener left on the recycled view by an earlier row, so tapping a
            	// pending request does nothing.
            	holder.btnFollowType.setOnClickListener(null);
            } else {
	        	if(myProfile.isFollowing(entity.getProfile()))
	        		holder.btnFollowType.setFollowingButtonStyle();
	            else 
	            	holder.btnFollowType.setFollowersButtonStyle();
        	
		        holder.btnFollowType.setOnClickListener(new View.OnClickListener() {
		
		            @Override
		            public void onClick(View v) {
		                // A private profile the user does not follow gets a request: the button
		                // shows the request style and the user is added as a waiter before the
		                // task runs.
		                if(entityFinal.getProfile().getPrivacy() && !myProfile.isFollowing(entityFinal.getProfile())) {
		                	holderFinal.btnFollowType.setRequestButtonStyle();
		                    entityFinal.getProfile().addWaiter(myProfile.get_id());
		                }
		
		                final boolean follow;
		                // The direction is read from the style as it stands after the step above:
		                // any style other than following means follow.
		                if (!holderFinal.btnFollowType.isFollowingButtonStyle()) follow = true;
		                else follow = false;
		
		                if (!mbUploading_Follow) {
		                	mbUploading_Follow = true;
		                	final boolean bFollowing = follow;
		                    new SetFollowUserTask(mContext, entityFinal.getProfile().get_id(), follow, false, 
		                    		new SetFollowUserTask.onSetFollowUserListener() {
									
					                    @Override
					                    public void onSetFollowUser(boolean success) {
					                    	mbUploading_Follow = false;
					                        // Local lists change only when the server accepted and
					                        // the change takes effect at once, which means any
					                        // unfollow or a follow of a public profile. An
					                        // accepted follow of a private profile keeps the
					                        // request style and the waiter entry.
					                        if(success && (!entityFinal.getProfile().getPrivacy() || !bFollowing)) {
												if (bFollowing) {
													holderFinal.btnFollowType.setFollowingButtonStyle();
													myProfile.addFollowing(entityFinal.getProfile().get_id());
													entityFinal.getProfile().addFollowers(myProfile.get_id());
												} else {
													holderFinal.btnFollowType.setFollowersButtonStyle();
													myProfile.removeFollowing(entityFinal.getProfile().get_id());
													entityFinal.getProfile().removeFollowers(myProfile.get_id());
												}
					                        } else if (!success && bFollowing) {   // a refused request to a private user is not pending
												holderFinal.btnFollowType.setFollowersButtonStyle();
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
