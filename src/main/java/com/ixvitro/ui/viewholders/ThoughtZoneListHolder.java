package com.ixvitro.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.utils.GSAShapeImageView;

/**
 * The view holder for the thought list.
 *
 * A view holder is used to improve upon the efficiency of the list view. It preserves a references
 * to each of the view elements in associated ListView layout.
 */
public class ThoughtZoneListHolder extends BaseViewHolder {
	public GSAShapeImageView ivUserImg;
	public TextView tvUserName;
	public TextView tvUploadTime;
	public TextView tvThought;
	public View lvUserImage;
	public View lvUpdate;

	/**
	 * Constructor.
	 * 
	 * Constructor preserves the references to the individual UI elements found in the
     * layout associated with this list view.
	 * 
	 * @param view The View associated with ListView element that will be used to access
     *             elements found in the List view.
	 */
	public ThoughtZoneListHolder(View view) {

		// The avatar is typed GSAShapeImageView but gets no border setup in this constructor.
		ivUserImg = (GSAShapeImageView) view.findViewById(R.id.iv_user);
		tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		tvUploadTime = (TextView) view.findViewById(R.id.tv_uploadtime);
		tvThought = (TextView) view.findViewById(R.id.tv_thought);
		// lv_user_image and lv_update are both kept as plain View, so the layout may use any view
		// type for them.
		lvUserImage = view.findViewById(R.id.lv_user_image);
		lvUpdate = view.findViewById(R.id.lv_update);
		lvUpdate = view.findViewById(R.id.lv_update);

	}
}
