package com.ixvitro.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.utils.GSAShapeImageView;

/**
 * The view holder for the search result list.
 *
 * A view holder is used to improve upon the efficiency of the list view. It preserves a references
 * to each of the view elements in associated ListView layout.
 */
public class SearchListHolder extends BaseViewHolder {
	public GSAShapeImageView ivUserPhoto;
	public TextView tvUserName;

	/**
	 * Constructor.
	 * 
	 * Constructor preserves the references to the individual ui elements found in the
     * layout associated with this list view.
	 * 
	 * @param view The View associated with ListView element that will be used to access
     *             elements found in the List view.
	 */
	public SearchListHolder(View view) {
		ivUserPhoto = (GSAShapeImageView) view.findViewById(R.id.v_userphoto);
		tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		// Border setup comes after the name lookup here. It needs only ivUserPhoto, which is null
		// if v_userphoto is missing, and then this call throws.
		ivUserPhoto.setBorderType(GSAShapeImageView.BorderType.eBorderType_Circle);
		ivUserPhoto.setBorderWidth(0);
	}
}
