/*
 * Searches the fixed hashtag list. Typing in the search view filters an ArrayAdapter over
 * ConstData.hastag, and tapping a result starts TrendingHasTagTask with an intent for the hashtag
 * details screen. The query text is shared with other pages through the static
 * NewSearchPage.searched_item, which is put back into the search view on creation and on resume.
 */
package com.ixvitro.fragments;

import android.content.Intent;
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
import android.widget.TextView;

import com.ixvitro.NewSearchPage;
import com.ixvitro.R;
import com.ixvitro.Trending_HashTag_Details;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.tasks.TrendingHasTagTask;

import java.util.ArrayList;

public class TrendingHashtagsFragment extends BaseFragment implements
        SearchView.OnQueryTextListener {

    SearchView sv_trendingHashtags;
    ListView lv_trendingHashtags;

    Filter filter;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.trandinghashtags, container, false);

        sv_trendingHashtags = (SearchView) rootView.findViewById(R.id.sv_trendingHashtags);
        sv_trendingHashtags.setQuery(NewSearchPage.searched_item, true);

        lv_trendingHashtags = (ListView) rootView.findViewById(R.id.lv_trendingHashtags);
        ArrayAdapter<String> madapter = new ArrayAdapter<String>(getWorkActivity(),R.layout.trending_hashtags_child,R.id.tv_username, ConstData.hastag);

        lv_trendingHashtags.setAdapter(madapter);
        // The list stays hidden until a non-empty query is typed. Text filtering on the ListView
        // itself is off, and the adapter's Filter is used instead.
        lv_trendingHashtags.setVisibility(View.INVISIBLE);
        lv_trendingHashtags.setTextFilterEnabled(false);
        filter = madapter.getFilter();
        setupSearchView();

        lv_trendingHashtags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tag text is read from the tapped row, so it matches what the filtered list
                // shows rather than a position in the original array.
                TextView tv = (TextView) view.findViewById(R.id.tv_username);

                Intent in = new Intent(getActivity(),Trending_HashTag_Details.class);
                in.putExtra("tagname",tv.getText().toString());

                // The listener ignores the result; the prepared intent and the tag name are handed
                // to the task.
                TrendingHasTagTask task = new TrendingHasTagTask(in, getWorkActivity(), tv.getText().toString(), true, new TrendingHasTagTask.onSearchUserListener() {
                    @Override
                    public void onSearchUser(ArrayList<UserProfileEntity> list) {
                    }
                });
                task.execute();
            }
        });
        return rootView;
    }

    public void onResume() {
         super.onResume();
        // Restores the shared query. Passing true also submits it, and because onQueryTextSubmit
        // returns false, SearchView keeps its default submit handling.
        sv_trendingHashtags.setQuery(NewSearchPage.searched_item, true);
    }

    public boolean onQueryTextSubmit(String query) {
        return false;
    }


    public boolean onQueryTextChange(String newText) {

            // Each change refilters the adapter. Only an empty query is written back to the shared
            // searched_item, and it also hides the list and clears the filter text.
            filter.filter(newText);

        if (TextUtils.isEmpty(newText)){
            NewSearchPage.searched_item = newText;
            lv_trendingHashtags.setVisibility(View.INVISIBLE);
            lv_trendingHashtags.clearTextFilter();
        } else {
            lv_trendingHashtags.setVisibility(View.VISIBLE);
            lv_trendingHashtags.setFilterText(newText);
        }

        return true;
    }


    private void setupSearchView() {

        sv_trendingHashtags.setIconifiedByDefault(false);
        sv_trendingHashtags.setOnQueryTextListener(this);
        sv_trendingHashtags.setSubmitButtonEnabled(true);
    }
}
