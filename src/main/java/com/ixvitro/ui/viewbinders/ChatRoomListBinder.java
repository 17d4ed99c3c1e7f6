/*
 * Binds chat messages into rows that have a left pane for messages received from others and a
 * right pane for messages the current user sent, chosen by comparing the sender id with the
 * profile id. Text messages show their text; any other message type shows a thumbnail image with a
 * video mark when the type is "video". Tapping either image opens PreviewMediaActivity on the
 * message's content path. A long press on a sent message leads to showDeleteMessageDialog and a
 * DeleteMessageTask.
 */
package com.ixvitro.ui.viewbinders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ixvitro.PreviewMediaActivity;
import com.ixvitro.R;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.MessageItem;
import com.ixvitro.tasks.DeleteMessageTask;
import com.ixvitro.ui.viewholders.BaseViewHolder;
import com.ixvitro.ui.viewholders.ChatRoomListHolder;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.GSAShapeImageView;
import com.ixvitro.utils.MyUtils;

public class ChatRoomListBinder extends ViewBinder<MessageItem> {

    private Context mContext;

    public ChatRoomListBinder(Context ctx) {
        // The base ViewBinder receives the row layout; createViewHolder gives the holder for views
        // inflated from it.
        super(R.layout.chatroom_list_item);
        mContext = ctx;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ChatRoomListHolder(view);
    }

    @Override
    public void bindView(final MessageItem entity, int position, int grpPosition, View view, Activity activity) {
        final ChatRoomListHolder holder;
        // Uses the holder stored in the view's tag if there is one; otherwise builds a new one
        // from the view.
        if (view.getTag() != null) {
            holder = (ChatRoomListHolder) view.getTag();
        } else {
            holder = new ChatRoomListHolder(view);
        }

        TheZoneApplication theApp = TheZoneApplication.TheApp;
        String myuserid = theApp.getProfile().get_id();

        // A message counts as sent only when its sender id equals the current profile id.
        final boolean bSendMsg = entity.getEntity().getSender_id().equals(myuserid) ? true : false;

        // Both panes are set on every bind, so exactly one of them is visible even when a recycled
        // row was last bound the other way.
        holder.lvLeftPane.setVisibility(bSendMsg ? View.GONE : View.VISIBLE);
        holder.lvRightPane.setVisibility(bSendMsg ? View.VISIBLE : View.GONE);

        if(bSendMsg) {
            holder.ivRightUser.setBorderType(GSAShapeImageView.BorderType.eBorderType_Circle);
            holder.ivRightUser.setBorderWidth(0);
            BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL + entity.getPhotourl(), holder.ivRightUser);

            String message_type = entity.getEntity().getMessage_type();
            // Only "text" shows the text view; any other type, such as "image" or "video", shows
            // the image instead.
            holder.tvRightMessage.setVisibility(message_type.equals("text") ? View.VISIBLE : View.GONE);
            holder.ivRightImage.setVisibility(!message_type.equals("text") ? View.VISIBLE : View.GONE);
            holder.ivRightImage.setVideoMark(message_type.equals("video"));
            holder.ivRightImage.setAutoScale(false);

            holder.lvRightPane.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteMessageDialog(entity.getEntity().get_id());
                    return true;
                }
            });

            if(message_type.equals("text")) {

                holder.tvRightMessage.setText(entity.getEntity().getContent_text());
            } else {
                // dp values are turned into pixels with the display density. At density 2.0 the
                // padding is 4, 4, 14 and 4 px, so the wider 7dp side sits on the right for sent
                // messages, and on the left in the received branch.
                holder.lvRightFrame.setPadding((int) (2 * mContext.getResources().getDisplayMetrics().density),
                        (int) (2 * mContext.getResources().getDisplayMetrics().density),
                        (int) (7 * mContext.getResources().getDisplayMetrics().density),
                        (int) (2 * mContext.getResources().getDisplayMetrics().density));
                BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL + entity.getEntity().getThumburl(), holder.ivRightImage);
            }
            // The upload time is shown as a relative stamp from MyUtils.getDiffStamp.
            holder.tvRightTime.setText(MyUtils.getDiffStamp(entity.getEntity().getUpload_time()));
        } else {
            holder.ivLeftUser.setBorderType(GSAShapeImageView.BorderType.eBorderType_Circle);
            holder.ivLeftUser.setBorderWidth(0);
            BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL + entity.getPhotourl(), holder.ivLeftUser);

            String message_type = entity.getEntity().getMessage_type();
            holder.tvLeftMessage.setVisibility(message_type.equals("text") ? View.VISIBLE : View.GONE);
            holder.ivLeftImage.setVisibility(!message_type.equals("text") ? View.VISIBLE : View.GONE);
            holder.ivLeftImage.setVideoMark(message_type.equals("video"));
            holder.ivLeftImage.setAutoScale(false);

            if (message_type.equals("text")) {
                // Consume long clicks on received messages; they cannot be deleted
                holder.tvLeftMessage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });

                holder.tvLeftMessage.setText(entity.getEntity().getContent_text());
            } else {
                holder.lvLeftFrame.setPadding((int) (7 * mContext.getResources().getDisplayMetrics().density),
                        (int) (2 * mContext.getResources().getDisplayMetrics().density),
                        (int) (2 * mContext.getResources().getDisplayMetrics().density),
                        (int) (2 * mContext.getResources().getDisplayMetrics().density));
                BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL + entity.getEntity().getThumburl(), holder.ivLeftImage);
            }
            holder.tvLeftTime.setText(MyUtils.getDiffStamp(entity.getEntity().getUpload_time()));
        }
        final MessageItem itemEntity = entity;

        // Both image listeners are set again on every bind, so a recycled row opens the current
        // message. The preview URL is built from content_text, not thumburl.
        holder.ivLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PreviewMediaActivity.class);
                intent.putExtra("url", ConstData.SERVER_URL + itemEntity.getEntity().getContent_text());
                intent.putExtra("isVideo", itemEntity.getEntity().getMessage_type().equals("video"));
                mContext.startActivity(intent);
            }
        });

        holder.ivRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PreviewMediaActivity.class);
                intent.putExtra("url", ConstData.SERVER_URL + itemEntity.getEntity().getContent_text());
                intent.putExtra("isVideo", itemEntity.getEntity().getMessage_type().equals("video"));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Asks for confirmation, then closes the dialog and starts DeleteMessageTask with the message
     * id; pressing "No" or cancelling does nothing.
     */
    public void showDeleteMessageDialog(final String messageid) {
        AlertDialog.Builder Dialog = new AlertDialog.Builder(mContext);
        Dialog.setTitle("The Zones").setMessage("Are you sure you want to delete this message?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        new DeleteMessageTask(mContext, messageid, true, new DeleteMessageTask.onDeleteMessageListener() {
                            @Override
                            public void onDeleteMessageZone(boolean success) {

                            }
                        }).execute();
                    }
                }).setNegativeButton("No", null).setCancelable(true).show();
    }
}
