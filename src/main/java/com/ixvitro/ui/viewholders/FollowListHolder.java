package com.ixvitro.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.utils.GSARoundButton;
import com.ixvitro.utils.GSAShapeImageView;

/**
 * The view holder for the follow list.
 *
 * A view holder is used to improve upon the efficiency of the list view. It preserves a references
 * to each of the view elements in associated ListView layout.
 */
public class FollowListHolder extends BaseViewHolder {
	public GSAShapeImageView ivUserPhoto;
	public TextView tvUserName;
	public GSARoundButton btnFollowType;

	/**
	 * Constructor.
	 *
	 * Constructor preserves the references to the individual UI elements found in the
     * layout associated with this list view.
	 *
     * @param view  The View associated with ListView elements.
     */
	public FollowListHolder(View view) {
		ivUserPhoto = (GSAShapeImageView) view.findViewById(R.id.v_userphoto);
		// The circle border with zero width is set once per holder, not per bind. v_userphoto must
		// exist in the layout, or this call throws NullPointerException.
		ivUserPhoto.setBorderType(GSAShapeImageView.BorderType.eBorderType_Circle);
		ivUserPhoto.setBorderWidth(0);
		tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		btnFollowType = (GSARoundButton) view.findViewById(R.id.btn_followtype);
	}
}
