package com.ixvitro.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.utils.GSAImageView;

/**
 * The view holder for permanent entries of the zone list.
 *
 * A view holder is used to improve upon the efficiency of the list view. It preserves a references
 * to each of the view elements in associated ListView layout.
 */
public class TheZonePermanentListHolder extends BaseViewHolder {
	/**
	 * Fields are public and non-final. The constructor assigns each one once, and any caller can
	 * read or replace them.
	 */
	public View lvPane;

	/* For the view Elements */
	public ImageView ivUserImage;
	public LinearLayout ln_profile_section;
	public TextView tvUserName;
	public TextView tvMsgSentTime;
	public GSAImageView ivPhotoImage;
	public ImageView ivLikeIcon;
	public ImageView ivCommentIcon;
	public TextView tvLikeCount;
	public TextView tvCommentCount;
	public ImageView ivDescriptionIcon;
	public TextView tvDescription;
	public View lvLikePane;
	public View lvCommentPane;
	public View lvDescription;
	public View lvReport;

	/**
	 * Constructor.
	 * 
	 * Constructor preserves the references to the individual UI elements found in the
     * layout associated with this list view.
	 * 
	 * @param view The View associated with List element that will be used to access
     *             elements found in the List view.
	 */
	public TheZonePermanentListHolder(View view) {
		this.lvPane = view.findViewById(R.id.lv_pane);
		this.ivUserImage = (ImageView) view.findViewById(R.id.iv_user_img);
		// Reads ln_profilePic_section, the same id MyZonePermanentListHolder uses, though the
		// field here is ln_profile_section.
		this.ln_profile_section = (LinearLayout)view.findViewById(R.id.ln_profilePic_section);
		this.tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		this.tvMsgSentTime = (TextView) view.findViewById(R.id.tv_msg_sent_time);
		this.ivPhotoImage = (GSAImageView) view.findViewById(R.id.iv_photo_img);
		this.ivLikeIcon = (ImageView) view.findViewById(R.id.iv_like);
		this.ivCommentIcon = (ImageView) view.findViewById(R.id.iv_comment);
		this.tvLikeCount = (TextView) view.findViewById(R.id.tv_like_count);
		this.tvCommentCount = (TextView) view.findViewById(R.id.tv_comment_count);
		this.ivDescriptionIcon = (ImageView) view.findViewById(R.id.iv_description);
		this.tvDescription = (TextView) view.findViewById(R.id.tv_description);
		this.lvLikePane = view.findViewById(R.id.lv_likepane);
		this.lvCommentPane = view.findViewById(R.id.lv_commentpane);
		this.lvDescription = view.findViewById(R.id.lv_description);
		// This holder reads lv_report, where MyZonePermanentListHolder reads lv_delete and ln_tag.
		// Neither of those ids is looked up here.
		this.lvReport = view.findViewById(R.id.lv_report);
	}
}
