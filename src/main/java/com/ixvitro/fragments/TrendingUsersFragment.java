/*
 * Shows trending users from SearchFragment's shared adapter behind a search view and opens a
 * tapped user's page. A query change runs a Filter, updates the shared NewSearchPage.searched_item
 * and toggles the list's visibility. onResume puts the shared query back into the search view.
 */
package com.ixvitro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;

import com.ixvitro.NewSearchPage;
import com.ixvitro.R;
import com.ixvitro.WorkActivity;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;

public class TrendingUsersFragment extends BaseFragment implements
        SearchView.OnQueryTextListener {

    ListView lv_trendingUsers;
    SearchView sv_trendingUsers;

    Filter filter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.trandingusers, container, false);

        sv_trendingUsers = (SearchView) rootView.findViewById(R.id.sv_trendingUsers);
        lv_trendingUsers = (ListView) rootView.findViewById(R.id.lv_trendingUsers);

        try {
            // The string adapter over ConstData.trendingUserNames only supplies the Filter, while
            // the list itself shows the shared search adapter. If setup throws, the exception is
            // printed and filter stays null.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getWorkActivity(), R.layout.trending_hashtags_child, R.id.tv_username, ConstData.trendingUserNames);
            lv_trendingUsers.setAdapter(SearchFragment.searchAdapter);
            filter = adapter.getFilter();
        }catch (Exception e) {
            e.printStackTrace();
        }
        lv_trendingUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                UserProfileEntity profile = SearchFragment.searchAdapter.getItem(position).getProfile();

                // The routing matches the other user list: the user's own profile id goes to their
                // zone, and anyone else goes to that person's user page.
                if (profile.get_id().equals(getWorkActivity().getApp().getProfile().get_id()))
                    getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_MYZONE);

                else
                    getWorkActivity().gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME, profile);
            }
        });
        lv_trendingUsers.setVisibility(View.VISIBLE);
        lv_trendingUsers.setTextFilterEnabled(false);
        setupSearchView();

        return rootView;
    }

    public boolean onQueryTextSubmit(String query) {
        return false;
    }


    public void onResume() {
        super.onResume();
        sv_trendingUsers.setQuery(NewSearchPage.searched_item, true);
    }


    public boolean onQueryTextChange(String newText) {

        filter.filter(newText);
        // Unlike the hashtag page, every change, including an empty one, is stored in the shared
        // query, so it carries over when switching pages.
        NewSearchPage.searched_item = newText;
        // Empty text hides the list and clears the text filter; otherwise the list is shown with
        // the filter text set.
        if (TextUtils.isEmpty(newText)){
            lv_trendingUsers.setVisibility(View.INVISIBLE);
            lv_trendingUsers.clearTextFilter();
        } else {
            lv_trendingUsers.setVisibility(View.VISIBLE);
            lv_trendingUsers.setFilterText(newText);
        }

        return true;
    }


    private void setupSearchView() {

        sv_trendingUsers.setIconifiedByDefault(false);
        sv_trendingUsers.setOnQueryTextListener(this);
        sv_trendingUsers.setSubmitButtonEnabled(true);
    }
}
