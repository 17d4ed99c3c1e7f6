/*
 * Binds one message row: it shows the sender's round, borderless photo, the name, an "@username"
 * line, the time since upload, and either the message text or its type. All values come from the
 * MessageItem and its inner entity.
 */
package com.ixvitro.ui.viewbinders;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvitro.R;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.MessageItem;
import com.ixvitro.ui.viewholders.BaseViewHolder;
import com.ixvitro.ui.viewholders.MyMessagesListHolder;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.GSAShapeImageView;
import com.ixvitro.utils.MyUtils;

public class MyMessagesListBinder extends ViewBinder<MessageItem> {
	
	private Context mContext;

	public MyMessagesListBinder(Context ctx) {
		super(R.layout.mymessages_list_item);
		
		this.mContext = ctx;
	}

	@Override
	public BaseViewHolder createViewHolder(View view) {
		return new MyMessagesListHolder(view);
	}

	@Override
	public void bindView(MessageItem entity, int position, int grpPosition, View view, Activity activity) {
		MyMessagesListHolder holder;
		// Takes the holder from the view's tag when the row is recycled, otherwise creates it.
		if (view.getTag() != null)
			holder = (MyMessagesListHolder) view.getTag();
		else
			holder = new MyMessagesListHolder(view);

		BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL + entity.getPhotourl(), holder.ivUserImage);
		holder.tvUserName.setText(entity.getUsername());
		// The upload time is shown as a difference from now, as formatted by MyUtils.getDiffStamp.
		holder.tvUploadTime.setText(MyUtils.getDiffStamp(entity.getEntity().getUpload_time()));
		
        holder.ivUserImage.setBorderType(GSAShapeImageView.BorderType.eBorderType_Circle);
        holder.ivUserImage.setBorderWidth(0);
        MyUtils.setHashTags(mContext, null, "@" + entity.getUsername(), holder.tvgotousername);
        
        // Only the type "text" shows its content; any other type shows the type in parentheses, so
        // "image" appears as "(image)".
        if(entity.getEntity().getMessage_type().equals("text")) {
            holder.tvMessage.setText(entity.getEntity().getContent_text());
        } else {
            holder.tvMessage.setText("(" + entity.getEntity().getMessage_type() + ")");
        }
	}

}
