package com.ixvitro.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.utils.GSAShapeImageView;

/**
 * The view holder for the comment list.
 *
 * A view holder is used to improve upon the efficiency of the list view. It preserves a references
 * to each of the view elements in associated ListView layout.
 */
public class CommentZoneListHolder extends BaseViewHolder {
	public GSAShapeImageView ivUserImage;
	public TextView tvUserName;
	public TextView tvComment;
    public TextView tv_goto_userpage;

	/**
	 * Constructor.
	 * 
	 * Constructor preserves the references to the individual ui elements found in the
     * layout associated with this list view.
	 * 
	 * @param view The View associated with ListView element that will be used to access
     *             elements found in the List view.
	 */
	public CommentZoneListHolder(View view) {
		ivUserImage = (GSAShapeImageView) view.findViewById(R.id.iv_user);
		// Border setup runs right after the lookup and uses its result, so a layout without
		// iv_user fails here with a NullPointerException.
		ivUserImage.setBorderType(GSAShapeImageView.BorderType.eBorderType_Circle);
		ivUserImage.setBorderWidth(0);
		tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		tvComment = (TextView) view.findViewById(R.id.tv_comment);
        tv_goto_userpage = (TextView)view.findViewById(R.id.tv_goto_userpage);
	}
}
