/*
 * Binds a SearchItem to a search result row, showing the found profile's photo loaded from the
 * server and that profile's username.
 */
package com.ixvitro.ui.viewbinders;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvitro.R;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.SearchItem;
import com.ixvitro.ui.viewholders.BaseViewHolder;
import com.ixvitro.ui.viewholders.SearchListHolder;
import com.ixvitro.utils.BitmapHelper;

public class SearchListBinder extends ViewBinder<SearchItem> {
	private Context mContext;
	
	public SearchListBinder(Context ctx) {
		super(R.layout.search_list_item);
		mContext = ctx;
	}

	@Override
	public BaseViewHolder createViewHolder(View view) {
		return new SearchListHolder(view);
	}

	@Override
	public void bindView(SearchItem entity, int position, int grpPosition, View view, Activity activity) {
		SearchListHolder holder;
		
		// A recycled view brings its holder in the tag; otherwise a new holder is built from the
		// view's children.
		if (view.getTag() != null) {
			holder = (SearchListHolder) view.getTag();
		}
		else {
			holder = new SearchListHolder(view);
		}
		
		BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL+entity.getProfile().getPhotourl(), holder.ivUserPhoto);
		holder.tvUserName.setText(entity.getProfile().getUsername());
	}

}
