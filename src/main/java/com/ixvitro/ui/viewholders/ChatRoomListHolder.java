package com.ixvitro.ui.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.utils.GSAImageView;
import com.ixvitro.utils.GSAShapeImageView;

/**
 * The view holder for the chat room list.
 *
 * A view holder is used to improve upon the efficiency of the list view. It preserves a references
 * to each of the view element in associated ListView layout.
 */
public class ChatRoomListHolder extends BaseViewHolder {
    /* Left Pane contents */
    public LinearLayout lvLeftPane;
    public LinearLayout lvLeftFrame;
    /**
     * Typed as GSAShapeImageView, so the element behind v_leftuserphoto must be that class or a
     * subclass, or the cast in the constructor throws ClassCastException.
     */
    public GSAShapeImageView ivLeftUser;
    public TextView tvLeftMessage;
    public GSAImageView ivLeftImage;
    public TextView tvLeftTime;

    /* Right Pane contents */
    public LinearLayout lvRightPane;
    public LinearLayout lvRightFrame;
    public GSAShapeImageView ivRightUser;
    public TextView tvRightMessage;
    public GSAImageView ivRightImage;
    public TextView tvRightTime;

    /**
     * Constructor.
     *
     * Constructor preserves the references to the individual ui elements found in the layout
     * associated with ListView element.
     *
     * @param view The View associated with the ListView element.
     */
    public ChatRoomListHolder(View view) {
        // Left pane views
        lvLeftPane = (LinearLayout) view.findViewById(R.id.lv_leftpane);
        // Both panes are looked up for every row, so the row layout must contain all left and
        // right ids. A missing id leaves its field null here instead of failing.
        lvLeftFrame = (LinearLayout) view.findViewById(R.id.lv_leftframe);
        ivLeftUser = (GSAShapeImageView) view.findViewById(R.id.v_leftuserphoto);
        tvLeftMessage = (TextView) view.findViewById(R.id.tv_left_message);
        ivLeftImage = (GSAImageView) view.findViewById(R.id.iv_left_image);
        tvLeftTime = (TextView) view.findViewById(R.id.tv_left_time);

        // Right pane views
        lvRightPane = (LinearLayout) view.findViewById(R.id.lv_rightpane);
        lvRightFrame = (LinearLayout) view.findViewById(R.id.lv_rightframe);
        ivRightUser = (GSAShapeImageView) view.findViewById(R.id.v_rightuserphoto);
        tvRightMessage = (TextView) view.findViewById(R.id.tv_right_message);
        ivRightImage = (GSAImageView) view.findViewById(R.id.iv_right_image);
        tvRightTime = (TextView) view.findViewById(R.id.tv_right_time);
    }
}
