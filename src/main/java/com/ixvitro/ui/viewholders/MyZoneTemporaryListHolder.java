package com.ixvitro.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.utils.GSAImageView;

/**
 * The view holder for temporary entries of the own zone list.
 *
 * A view holder is used to improve upon the efficiency of the list view. It preserves a references
 * to each of the view elements in associated ListView layout.
 */
public class MyZoneTemporaryListHolder extends BaseViewHolder {
	public View lvPane;
	public ImageView ivUserImage;
	public TextView tvUserName;
	public TextView tvMsgSentTime;
	/**
	 * iv_photo_img must be a GSAImageView in the layout, not a plain ImageView, or the cast
	 * throws.
	 */
	public GSAImageView ivPhotoImage;
	public View lvEyePane;
	public TextView tvEyeCount;
	public View lvDelete;
	public View lvDescription;
	public TextView tvDescription;
	
	/**
	 * Constructor.
	 * 
	 * Constructor preserves the references to the individual UI elements found in the
     * layout associated with this list view.
	 * 
	 * @param view The View associated with ListView element that will be used to access
     *             elements found in the List view.
	 */
	public MyZoneTemporaryListHolder(View view) {
		// Shares the lv_pane, iv_user_img, tv_user_name, tv_msg_sent_time, iv_photo_img, lv_delete
		// and lv_description ids with MyZonePermanentListHolder. Renaming one of these in a layout
		// affects both holders.
		lvPane = view.findViewById(R.id.lv_pane);
		ivUserImage = (ImageView) view.findViewById(R.id.iv_user_img);
		tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		tvMsgSentTime = (TextView) view.findViewById(R.id.tv_msg_sent_time);
		ivPhotoImage = (GSAImageView) view.findViewById(R.id.iv_photo_img);
		lvEyePane = view.findViewById(R.id.lv_eyepane);
		tvEyeCount = (TextView) view.findViewById(R.id.tv_eye_count);
		lvDelete = view.findViewById(R.id.lv_delete);
		lvDescription = view.findViewById(R.id.lv_description);
		tvDescription = (TextView) view.findViewById(R.id.tv_description);
	}
}
