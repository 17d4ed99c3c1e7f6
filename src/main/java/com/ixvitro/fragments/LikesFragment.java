/*
 * Lists likers from the shared LikeZoneDialog.newLAdapter and shows a running total. A
 * DataSetObserver is registered in onActivityCreated and removed in onDestroyView. On each change
 * it copies the adapter's count into Comments_Likes.like_count and refreshes the label.
 */
package com.ixvitro.fragments;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvitro.Comments_Likes;
import com.ixvitro.R;
import com.ixvitro.dialog.LikeZoneDialog;

public class LikesFragment extends BaseFragment {
    ListView lv_likes;
    TextView tv_total_likes;
    DataSetObserver countObserver;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.likes_fragment, container, false);
        lv_likes=(ListView) rootView.findViewById(R.id.lv_likes);
        lv_likes.setAdapter(LikeZoneDialog.newLAdapter);

        tv_total_likes = (TextView) rootView.findViewById(R.id.tv_total_likes);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The label first shows the stored count, before the observer has seen any change.
        tv_total_likes.setText(Comments_Likes.like_count+" likes total");
        LikeZoneDialog.newLAdapter.registerDataSetObserver(countObserver = new DataSetObserver() {
            @Override
            public void onChanged() {   // the likers may arrive after the page opened
                // The adapter's row count replaces the stored total, so the shared value follows
                // the list.
                Comments_Likes.like_count = LikeZoneDialog.newLAdapter.getCount();
                tv_total_likes.setText(Comments_Likes.like_count+" likes total");
            }
        });

    }

    @Override
    public void onDestroyView() {
        lv_likes.getAdapter().unregisterDataSetObserver(countObserver);    // the adapter it was registered on
        super.onDestroyView();
    }
}
