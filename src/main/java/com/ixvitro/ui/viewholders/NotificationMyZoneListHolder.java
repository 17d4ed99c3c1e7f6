package com.ixvitro.ui.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.utils.GSAShapeImageView;

/**
 * The view holder for the list of own notifications.
 *
 * A view holder is used to improve upon the efficiency of the list view. It preserves a references
 * to each of the view element in associated ListView layout.
 */
public class NotificationMyZoneListHolder extends BaseViewHolder {
    public GSAShapeImageView ivUserImg;
    public TextView tvUserName;
    public TextView tvUploadTime;
    public TextView tvMessage;
    public TextView tv_extra_data;
    public LinearLayout lvUserImage;
	
	/**
	 * Constructor.
	 * 
	 * Constructor preserves the references to the individual UI elements found in the
     * layout associated with ListView element.
	 * 
	 * @param view The View associated with ListView element.
	 */
	public NotificationMyZoneListHolder(View view) {
		// Reads the same ids with the same types as NotificationAllZoneListHolder, so one row
		// layout can satisfy both holders.
		ivUserImg = (GSAShapeImageView) view.findViewById(R.id.iv_user);
		tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		tvUploadTime = (TextView) view.findViewById(R.id.tv_uploadtime);
		tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tv_extra_data = (TextView) view.findViewById(R.id.tv_extra_data);
        // lv_user_image is cast to LinearLayout. Declaring it as another container type in the
        // layout throws ClassCastException here.
        lvUserImage = (LinearLayout) view.findViewById(R.id.lv_user_image);
	}
}
