package com.ixvitro.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.utils.GSAImageView;

/**
 * The view holder for permanent entries of the own zone list.
 *
 * A view holder is used to improve upon the efficiency of the list view. It preserves a references
 * to each of the view elements in associated ListView layout.
 */
public class MyZonePermanentListHolder extends BaseViewHolder {
	/**
	 * Pane fields are plain View, so the layout may use any view type for those ids without a cast
	 * failing.
	 */
	public View lvPane;
	public ImageView ivUserImage;
	public LinearLayout  ln_profilePic_section;
	public TextView tvUserName;
	public TextView tvMsgSentTime;
	public GSAImageView ivPhotoImage;
	public ImageView  ivLikeIcon;
	public ImageView ivCommentIcon;
	public TextView tvLikeCount;
	public TextView tvCommentCount;
	public ImageView ivDescriptionIcon;
	public View lvLikePane;
	public View lvCommentPane;
	public View lvTag;
	public View lvDescription;
	public View lvDelete;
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
	public MyZonePermanentListHolder(View view) {
		lvPane = view.findViewById(R.id.lv_pane);
		// TheZonePermanentListHolder looks up this same id, where the field is named
		// ln_profile_section.
		ln_profilePic_section =  (LinearLayout)view.findViewById(R.id.ln_profilePic_section);
		ivUserImage = (ImageView) view.findViewById(R.id.iv_user_img);
		tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		tvMsgSentTime = (TextView) view.findViewById(R.id.tv_msg_sent_time);
		ivPhotoImage = (GSAImageView) view.findViewById(R.id.iv_photo_img);
		ivLikeIcon = (ImageView)view.findViewById(R.id.iv_like);
		ivCommentIcon = (ImageView) view.findViewById(R.id.iv_comment);
		tvLikeCount = (TextView) view.findViewById(R.id.tv_like_count);
		tvCommentCount = (TextView) view.findViewById(R.id.tv_comment_count);
		ivDescriptionIcon = (ImageView) view.findViewById(R.id.iv_description);
		lvLikePane = view.findViewById(R.id.lv_likepane);
		lvCommentPane = view.findViewById(R.id.lv_commentpane);
		// The tag pane is found by ln_tag, not by an lv_ id, despite the field name lvTag.
		lvTag = view.findViewById(R.id.ln_tag);
		lvDescription = view.findViewById(R.id.lv_description);
		lvDelete = view.findViewById(R.id.lv_delete);
		tvDescription = (TextView) view.findViewById(R.id.tv_description);
	}
}
