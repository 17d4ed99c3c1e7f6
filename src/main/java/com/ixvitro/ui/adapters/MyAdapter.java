package com.ixvitro.ui.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixvitro.R;
import com.ixvitro.model.ConstData;

/** The trending hashtags, one trending_hashtags_child row each. */
public class MyAdapter extends ArrayAdapter<String> {

	public MyAdapter(Context context) {
		// Each string is shown in the row layout's tv_username text view.
		super(context, R.layout.trending_hashtags_child, R.id.tv_username);
		// A null list leaves the adapter empty; the strings are added once, so later changes to
		// the list are not shown.
		if (ConstData.trendinghastags != null)
			addAll(ConstData.trendinghastags);
	}
}
