package com.ixvitro.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.utils.GSARoundButton;
import com.ixvitro.utils.GSAShapeImageView;

/**
 * The view holder for the like list.
 *
 * A view holder is used to improve upon the efficiency of the list view. It preserves a references
 * to each of the view elements in associated ListView layout.
 */
public class LikeZoneListHolder extends BaseViewHolder {
	public GSAShapeImageView ivUserImage;
	public TextView tvUserName;
    public TextView tv_goto_username;
    public GSARoundButton btnfollowtype;

	/**
	 * Constructor.
	 * 
	 * Constructor preserves the references to the individual ui elements found in the
     * layout associated with this list view.
	 * 
	 * @param view The View associated with ListView element that will be used to access
     *             elements found in the List view.
	 */
	public LikeZoneListHolder(View view) {

		ivUserImage = (GSAShapeImageView) view.findViewById(R.id.iv_user);
        // The button lookup sits between the image lookup and its border setup. The order does not
        // change the result, since neither call touches the other view.
        btnfollowtype = (GSARoundButton)view.findViewById(R.id.btn_followtype);
		ivUserImage.setBorderType(GSAShapeImageView.BorderType.eBorderType_Circle);
		ivUserImage.setBorderWidth(0);
		tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tv_goto_username = (TextView) view.findViewById(R.id.tv_goto_username);

	}
}
