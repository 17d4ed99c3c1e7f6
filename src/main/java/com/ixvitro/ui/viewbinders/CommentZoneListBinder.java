/*
 * Binds one comment row in a comment dialog: the commenter's photo, name and comment, plus an
 * "@username" link that is formatted by MyUtils.setHashTags. The parent dialog supplies the
 * context for image loading and comment formatting, and tapping the username link closes it.
 */
package com.ixvitro.ui.viewbinders;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ixvitro.R;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.model.CommentZoneItem;
import com.ixvitro.model.ConstData;
import com.ixvitro.ui.viewholders.BaseViewHolder;
import com.ixvitro.ui.viewholders.CommentZoneListHolder;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.MyUtils;

public class CommentZoneListBinder extends ViewBinder<CommentZoneItem> {

    private Dialog mParentDlg;

    public CommentZoneListBinder(Dialog parentDlg) {
        super(R.layout.commentzone_list_item);

        mParentDlg = parentDlg;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new CommentZoneListHolder(view);
    }

    @Override
    public void bindView(CommentZoneItem entity, int position, int grpPosition, View view, Activity activity) {
        CommentZoneListHolder holder;
        if (view.getTag() != null) {
            holder = (CommentZoneListHolder) view.getTag();
        } else {
            holder = new CommentZoneListHolder(view);
        }

        BitmapHelper.drawImageUrlFromPicasso(mParentDlg.getContext(), ConstData.SERVER_URL + entity.getProfile().getPhotourl(), holder.ivUserImage);
        holder.tvUserName.setText(entity.getProfile().getUsername());
        holder.tvComment.setText(entity.getComment());
        // The username link is formatted with the application's work activity and no dialog, while
        // the comment below uses the dialog's context and the dialog itself.
        MyUtils.setHashTags(TheZoneApplication.TheApp.getWorkActivity(), null, "@" + entity.getProfile().getUsername(), holder.tv_goto_userpage);
        holder.tv_goto_userpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the author link only dismisses the parent dialog.
                mParentDlg.dismiss();
            }
        });

        // The comment is passed through setHashTags again with the parent dialog, after the plain
        // setText above.
        MyUtils.setHashTags(mParentDlg.getContext(), mParentDlg, entity.getComment(), holder.tvComment);
    }
}
