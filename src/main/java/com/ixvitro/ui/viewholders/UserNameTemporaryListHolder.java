package com.ixvitro.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.utils.GSAImageView;

/**
 * The view holder for temporary entries of a user's list.
 *
 * A view holder is used to improve upon the efficiency of the list view. It preserves a references
 * to each of the view elements in associated ListView layout.
 */
public class UserNameTemporaryListHolder extends BaseViewHolder {
	public View lvPane;
	public View lvImagePane;
	
	/* For the view Elements */
	public ImageView ivUserImage;
	public TextView tvUserName;
	public TextView tvMsgSentTime;
	public GSAImageView ivPhotoImage;
	public ImageView ivWaterMark;
	
	/**
	 * Constructor.
	 * 
	 * Constructor preserves the references to the individual UI elements found in the
     * layout associated with this list view.
	 * 
	 * @param view The View associated with ListView element that will be used to access
     *             elements found in the List view.
	 */
	public UserNameTemporaryListHolder(View view) {
		// Looks up exactly the same ids, with the same types, as TheZoneTemporaryListHolder. The
		// two holders stay interchangeable only while both layouts keep these seven ids.
		this.lvPane = view.findViewById(R.id.lv_pane);
		this.lvImagePane = view.findViewById(R.id.lv_image_pane);
		this.ivUserImage = (ImageView) view.findViewById(R.id.iv_user_img);
		this.tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		this.tvMsgSentTime = (TextView) view.findViewById(R.id.tv_msg_sent_time);
		this.ivPhotoImage = (GSAImageView) view.findViewById(R.id.iv_photo_img);
		// As with every lookup here, a missing iv_watermark yields null, with no exception until
		// the field is used.
		this.ivWaterMark = (ImageView) view.findViewById(R.id.iv_watermark);
	}
}
