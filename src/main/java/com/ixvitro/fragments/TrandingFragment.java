/*
 * Lists users from the adapter shared with SearchFragment and opens a profile on tap. It goes to
 * the user's own zone when the tapped profile id matches the logged-in user's, and to the other
 * user's page otherwise.
 */
package com.ixvitro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvitro.R;
import com.ixvitro.WorkActivity;
import com.ixvitro.info.UserProfileEntity;

public class TrandingFragment extends BaseFragment {
    ListView lv_trandingusers;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_tranding_users, container, false);

        lv_trandingusers = (ListView) rootView.findViewById(R.id.lv_trandingusers);
        lv_trandingusers.setAdapter(SearchFragment.searchAdapter);

        lv_trandingusers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is read by position from the shared static adapter, so it must be the
                // same adapter that was set on this list above.
                UserProfileEntity profile = SearchFragment.searchAdapter.getItem(position).getProfile();

                if (profile.get_id().equals(getWorkActivity().getApp().getProfile().get_id()))
                    getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_MYZONE);

                else
                    getWorkActivity().gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME, profile);
            }
        });


        return rootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Only delegates to the base class.
        super.onActivityCreated(savedInstanceState);
    }
}
