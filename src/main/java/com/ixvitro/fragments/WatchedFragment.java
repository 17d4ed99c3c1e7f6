/*
 * Shows a list whose adapter is the static LookZoneDialog.mLAdapter, attached once the hosting
 * activity is created.
 */
package com.ixvitro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvitro.R;
import com.ixvitro.dialog.LookZoneDialog;

public class WatchedFragment extends Fragment {

    ListView lv_watched;
    Button bt_post;
    EditText et_post_comments;

    int pos = 0;
    String comment = "";
    String entity = "";


    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public WatchedFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.watched_fragment, container, false);
        // Only the list is looked up here. Its adapter is attached later, in onActivityCreated.
        lv_watched = (ListView)rootView.findViewById(R.id.lv_watched);



        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shares the dialog's static adapter, so both show the same items; the list is empty if
        // mLAdapter is still null.
        lv_watched.setAdapter(LookZoneDialog.mLAdapter);

    }
}
