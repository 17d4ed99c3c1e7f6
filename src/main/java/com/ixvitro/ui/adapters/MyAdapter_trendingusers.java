/*
 * Shows one row per entry of the shared static array ConstData.trendingUserNames, putting each
 * name into the tv_username text of a newly inflated row.
 */
package com.ixvitro.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.model.ConstData;

public class MyAdapter_trendingusers extends BaseAdapter {

	public Context context;
	int pos = 0;

	public MyAdapter_trendingusers(Context con) {
		context = con;
	}

	@Override
	public int getCount() {
		// The row count follows the array length, so an empty array gives an empty list.
		return ConstData.trendingUserNames.length;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inf = LayoutInflater.from(context);
		pos = 0;
		// convertView is ignored, so every call inflates a new row from the layout.
		View view = inf.inflate(R.layout.trending_hashtags_child, parent, false);

		TextView name = (TextView) view.findViewById(R.id.tv_username);
		name.setText(ConstData.trendingUserNames[position]);
		return view;
	}

}
