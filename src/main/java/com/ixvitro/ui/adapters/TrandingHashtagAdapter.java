/*
 * Builds rows for a list of trending hashtag entries, each showing type, description, author link,
 * comment and like counts, a media thumbnail and the author's picture, with an animation started
 * on every row. The fields setget, animation and mZoneEntity are reassigned on each getView or
 * click, so the click listeners keep the final local pos and read arrayList.get(pos) or the hidden
 * TextView m_tv instead of setget. The comment and like panes open dialogs whose OK callbacks
 * start SetZoneCommentTask or SetZoneLikeTask. Tapping the photo opens PreviewMediaActivity, and
 * the report pane asks for confirmation before starting ReportZoneTask.
 */
package com.ixvitro.ui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvitro.PreviewMediaActivity;
import com.ixvitro.R;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.dialog.CommentZoneDialog;
import com.ixvitro.dialog.LikeZoneDialog;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.ZoneEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.Trending_HashTag_SetGet;
import com.ixvitro.tasks.ReportZoneTask;
import com.ixvitro.tasks.SetZoneCommentTask;
import com.ixvitro.tasks.SetZoneLikeTask;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.GSAImageView;
import com.ixvitro.utils.MyUtils;

import java.util.ArrayList;

public class TrandingHashtagAdapter extends BaseAdapter 
{

	public Context context;
	Animation animation;
	Trending_HashTag_SetGet setget;
	private ArrayList<Trending_HashTag_SetGet> arrayList = new ArrayList<Trending_HashTag_SetGet>();
	ZoneEntity mZoneEntity;
	/**
	 * The application and its profile are read once, when the adapter is built, so the liked-by-me
	 * check uses the profile id from that moment.
	 */
	TheZoneApplication theApp = TheZoneApplication.TheApp;
	UserProfileEntity myProfile = theApp.getProfile();

	public TrandingHashtagAdapter(Context con, ArrayList<Trending_HashTag_SetGet> arrayList) 
	{
		context = con;
		// The caller's list reference is stored as given; getCount and every listener read from
		// it.
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() 
	{
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) 
	{

		return null;
	}

	@Override
	public long getItemId(int position) 
	{

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		final View row = inflater.inflate(R.layout.trendinghashtag_list_item, parent, false);

		animation = AnimationUtils.loadAnimation(context, R.anim.newanim);

		final int pos = position;
		// After these two lines setget refers to the list element for this row; the object created
		// first is replaced at once.
		setget = new Trending_HashTag_SetGet();
		setget = arrayList.get(pos);
		// This TextView is never attached to the row; it only holds the zone id so the comment and
		// like listeners can read it back with getText().
		final TextView m_tv = new TextView(context);
		m_tv.setText(setget.getHashtaggedzoneid());

		final TextView userid = new TextView(context);
		userid.setText(setget.getUser_id());

		// The ids of users who liked this entry; may be null, which the like listener checks for.
		final ArrayList<String> arr = setget.getArr_likes();

		
		TextView tvhash_tag_type = (TextView) row.findViewById(R.id.tvhash_tag_type);
		TextView tv_hash_tag_description = (TextView) row.findViewById(R.id.tv_hash_tag_description);
		TextView tv_comment_count = (TextView) row.findViewById(R.id.tv_comment_count);
		final TextView tv_like_count = (TextView) row.findViewById(R.id.tv_like_count);
		TextView tv_goto_userpage = (TextView) row.findViewById(R.id.tv_goto_userpage);
		ImageView iv_user_img = (ImageView) row.findViewById(R.id.iv_user_img);
		LinearLayout lvReport = (LinearLayout) row.findViewById(R.id.lv_report);
		
		GSAImageView iv_photo_img = (GSAImageView) row.findViewById(R.id.iv_photo_img);
		
		LinearLayout lv_commentpane = (LinearLayout) row.findViewById(R.id.lv_commentpane);
		LinearLayout lv_likepane = (LinearLayout) row.findViewById(R.id.lv_likepane);
		ImageView iv_like = (ImageView) row.findViewById(R.id.iv_like);
		RelativeLayout rv_pane = (RelativeLayout) row.findViewById(R.id.rv_pane);
		ImageView iv_comment = (ImageView) row.findViewById(R.id.iv_comment);
		

		// The comment count string is parsed twice: as an int to pick the icon and as a double for
		// the formatted text. For example "12" gives comment_exist and convertCounts(12.0). If
		// parseInt throws, for example on "3.5" or null, neither the icon nor the text is set and
		// the layout defaults stay.
		try
		{
			iv_comment.setImageResource(Integer.parseInt(setget.getComm_count()) > 0 ? R.drawable.comment_exist
					: R.drawable.comment_none);
			double val = Double.parseDouble(setget.getComm_count());
			tv_comment_count.setText(MyUtils.convertCounts(val));
		}
		catch(Exception e){}
		
		// Same scheme for likes: "0" gives like_none and convertCounts(0.0).
		try{
			iv_like.setImageResource(Integer.parseInt(setget.getLike_count()) > 0 ? R.drawable.like_exist : R.drawable.like_none);
			double val = Double.parseDouble(setget.getLike_count());
			tv_like_count.setText(MyUtils.convertCounts(val));
		}
		catch(Exception e){}
		
		
		lv_commentpane.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mZoneEntity = new ZoneEntity();
				mZoneEntity.set_id(m_tv.getText().toString());
				CommentZoneDialog dialog = new CommentZoneDialog(context, mZoneEntity, new CommentZoneDialog.onOKButtonListener() {
					
					@Override
					public void onOKButton(String szComment) {
						// Comments that are empty or only whitespace are dropped without starting
						// a task.
						if(!szComment.trim().isEmpty())
							new SetZoneCommentTask(context, arrayList.get(pos).getHashtaggedzoneid(), szComment, false, null).execute();
					}
				});
				dialog.setCancelable(false);
				dialog.show();
			}
		});
		
		lv_likepane.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Scans the like list for the current profile id; the loop does not stop at a
				// match, but the result is the same. The flag tells LikeZoneDialog the current
				// state.
				Boolean bLikedByMe = false;
				if (arr!=null&&arr.size() > 0) 
				{
					for (int i = 0; i < arr.size(); i++) 
					{
						String id = arr.get(i);
						if (id.equals(myProfile.get_id())) 
						{
							bLikedByMe = true;
						}
					}
				}
				
				mZoneEntity = new ZoneEntity();
				mZoneEntity.set_id(m_tv.getText().toString());

				LikeZoneDialog dialog = new LikeZoneDialog(context, mZoneEntity, bLikedByMe, new LikeZoneDialog.onOKButtonListener() {

					@Override
					public void onOKButton(boolean bLikeFlag) {
						// The flag chosen in the dialog is sent with the zone id read back from
						// m_tv.
						new SetZoneLikeTask(context, m_tv.getText().toString(), bLikeFlag, false, null).execute();
					}
				});
				dialog.setCancelable(false);
				dialog.show();
			}
		});
		
		tvhash_tag_type.setText(setget.getHashtaggedzonetype());
		MyUtils.setHashTags(context, null, setget.getHashtaggedzonedescription(), tv_hash_tag_description);
		MyUtils.setHashTags(context, null, setget.getUser_name(), tv_goto_userpage);
		// Both the thumbnail load and the video mark are inside the try, so an exception here is
		// swallowed.
		try
		{
			BitmapHelper.drawImageUrlFromPicasso(context,
					ConstData.SERVER_URL +setget.getHashtaggedzonethumburl(), iv_photo_img);
			
			iv_photo_img.setVideoMark(setget.getKind().equals("video"));
		}
		catch(Exception ex){}
		// This load is outside any try, so an exception here leaves getView.
		BitmapHelper.drawImageUrlFromPicasso(context,
				ConstData.SERVER_URL + setget.getThumbUrl(), iv_user_img);
		
		iv_photo_img.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mZoneEntity = new ZoneEntity();
				mZoneEntity.setKind(arrayList.get(pos).getKind());
				Intent intent = new Intent(context, PreviewMediaActivity.class);
				intent.putExtra("url",
						ConstData.SERVER_URL
								+ arrayList.get(pos).getHashtaggedzoneurl());
				intent.putExtra("isVideo", arrayList.get(pos).getKind()
						.equals("video"));
				// The thumbUrl extra is sent only for videos, and unlike "url" it is not prefixed
				// with SERVER_URL.
				if (arrayList.get(pos).getKind()
						.equals("video")) {
					intent.putExtra("thumbUrl", arrayList.get(pos)
							.getThumbUrl());
				}
				context.startActivity(intent);
			}
		});

		lvReport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder Dialog = new AlertDialog.Builder(context);
				Dialog.setTitle("The Zones").setMessage("Are you sure you want to report this post?")
				.setPositiveButton("Yes", 
						new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						// Call Report Api
						new ReportZoneTask(context, arrayList.get(pos).get_id(), false).execute();

						// The toast is shown as soon as the task is started, not when it finishes.
						Toast.makeText(context, "Thank you, we have received your report", Toast.LENGTH_LONG).show();

					}
				}).setNegativeButton("No", null).setCancelable(true).show();
			}
		});

		// A thumbnail URL shorter than 5 characters hides the media pane: a 4-character value
		// hides it, a 5-character one keeps it. Rows are never reused, so the pane never has to be
		// shown again.
		if (setget.getHashtaggedzonethumburl().length() < 5) {
			rv_pane.setVisibility(View.GONE);
		}

		row.startAnimation(animation);

		return row;
	}

}
