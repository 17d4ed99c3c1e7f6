package com.ixvitro.ui.viewbinders;

import android.app.Activity;
import android.view.View;

import com.ixvitro.ui.viewholders.BaseViewHolder;

/**
 * Binds one list entity to a row view. The adapter inflates the binder's layout,
 * keeps the holder from createViewHolder as the row's tag and calls bindView.
 */
public abstract class ViewBinder<T> {
	private int mLayoutResId;

	public ViewBinder(int layoutResId) {
		mLayoutResId = layoutResId;
	}

	public void setLayoutResId(int layoutResId) {
		mLayoutResId = layoutResId;
	}

	public int getLayoutResId() {
		return mLayoutResId;
	}

	public abstract BaseViewHolder createViewHolder(View view);

	public abstract void bindView(T entity, int position, int grpPosition, View view, Activity activity);
}
