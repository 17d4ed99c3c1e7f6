/*
 * The adapter keeps its own list, which starts empty; every add, insert, remove or clear refreshes
 * the view. clearList and removeAll both just call clear.
 */
package com.ixvitro.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvitro.ui.viewbinders.ViewBinder;

import java.util.ArrayList;

/**
 * A list adapter over an ArrayList; each row is drawn by the ViewBinder.
 */
public class ArrayListAdapter<T> extends BaseAdapter {
	private final Activity mActivity;
	private final ViewBinder<T> mBinder;
	/**
	 * Owned by the adapter and filled only through its methods, never from a list passed in.
	 */
	private final ArrayList<T> mList = new ArrayList<T>();

	public ArrayListAdapter(Activity activity, ViewBinder<T> binder) {
		mActivity = activity;
		mBinder = binder;
	}

	public void add(T item) {
		mList.add(item);
		notifyDataSetChanged();
	}

	public void insert(int index, T item) {
		mList.add(index, item);
		notifyDataSetChanged();
	}

	public void remove(int index) {
		mList.remove(index);
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	public void clearList() {
		clear();
	}

	public void removeAll() {
		clear();
	}

	public T getItemFromList(int position) {
		return mList.get(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id shifts whenever an item is inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only a view that is not recycled is inflated; its holder is kept as the tag for the
		// binder to reuse.
		if (view == null) {
			view = LayoutInflater.from(mActivity).inflate(mBinder.getLayoutResId(), parent, false);
			view.setTag(mBinder.createViewHolder(view));
		}
		// grpPosition is always 0 because this list has no groups.
		mBinder.bindView(getItem(position), position, 0, view, mActivity);
		return view;
	}
}
