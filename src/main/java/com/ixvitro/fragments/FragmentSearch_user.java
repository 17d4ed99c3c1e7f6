/*
 * Shows a search box over a list of contacts copied from ConstData.contact_details. The list stays
 * hidden until the query is non-empty. Each change of the query runs the adapter's filter, which
 * keeps contacts whose lower-cased toString contains the lower-cased query. The adapter holds two
 * lists: a fixed copy of every contact that the filter searches, and a displayed list that
 * publishResults replaces and that getView reads. Each row shows the user name, the full name, an
 * "@name" text and a circular photo loaded from the server.
 */
package com.ixvitro.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.Contacts_SetGet;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.GSAShapeImageView;
import com.ixvitro.utils.MyUtils;

import java.util.ArrayList;

public class FragmentSearch_user extends Fragment {

    private SearchView search;
    MyCustomAdapter dataAdapter = null;
    private ListView listView_users;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_users, container, false);

        // The adapter copies the contacts when the view is created, so later changes to
        // ConstData.contact_details are not seen until the view is built again.
        dataAdapter = new MyCustomAdapter(getActivity(), R.layout.contacts_list_item, ConstData.contact_details);
        listView_users = (ListView) view.findViewById(R.id.lst_users_fragment);
        listView_users.setTextFilterEnabled(true);
        search = (SearchView) view.findViewById(R.id.myFilter);

        listView_users.setAdapter(dataAdapter);
        // Hidden until the first non-empty query, so an empty search shows nothing rather than
        // every contact.
        listView_users.setVisibility(View.INVISIBLE);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the search field expanded instead of as a collapsed icon.
        search.setIconified(false);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query only hides the list and leaves the adapter's rows as they were;
                // the next non-empty query filters again from the full copy, so stale rows are
                // never shown.
                if (TextUtils.isEmpty(newText)) {
                    listView_users.clearTextFilter();
                    listView_users.setVisibility(View.INVISIBLE);
                } else {
                    dataAdapter.getFilter().filter(newText);
                    listView_users.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
    }

    private class MyCustomAdapter extends ArrayAdapter<Contacts_SetGet> {

        /**
         * Rows currently shown; getView indexes into this list, and publishResults replaces it.
         */
        private ArrayList<Contacts_SetGet> contactList = new ArrayList<Contacts_SetGet>();
        /**
         * Every contact, never changed after construction; each filter pass starts from it.
         */
        private ArrayList<Contacts_SetGet> originalList;
        private CountryFilter filter;

        public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<Contacts_SetGet> contactList) {
            // The superclass gets its own copy, so the clear() and add() calls in publishResults
            // never touch the shared ConstData list.
            super(context, textViewResourceId, new ArrayList<>(contactList));
            this.contactList.addAll(contactList);
            originalList = new ArrayList<Contacts_SetGet>();
            originalList.addAll(contactList);
        }

        @Override
        public Filter getFilter() {
            // Created on first use and reused for every later query.
            if (filter == null) {
                filter = new CountryFilter();
            }
            return filter;
        }

        private class ViewHolder {
            TextView username, fullname, tv_goto_userpage;
            GSAShapeImageView profileimage;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("ConvertView", String.valueOf(position));
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; its child views are kept
            // in the tag so recycled rows skip the lookups.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.contacts_list_item, null);
                holder = new ViewHolder();
                holder.fullname = (TextView) convertView.findViewById(R.id.tv_name);
                holder.username = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_goto_userpage = (TextView) convertView.findViewById(R.id.tv_goto_userpage);
                holder.profileimage = (GSAShapeImageView) convertView.findViewById(R.id.userphoto);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reads from contactList, not from the superclass items; publishResults fills both
            // with the same contacts in the same order, so positions line up.
            Contacts_SetGet contacts = contactList.get(position);
            holder.username.setText(contacts.getuserName());
            holder.fullname.setText(contacts.getName());
            holder.tv_goto_userpage.setText("@" + contacts.getuserName());

            MyUtils.setHashTags(getActivity(), null, holder.tv_goto_userpage.getText().toString(), holder.tv_goto_userpage);

            holder.profileimage.setBorderType(GSAShapeImageView.BorderType.eBorderType_Circle);


            // The contact's image path is appended to ConstData.SERVER_URL to form the URL that is
            // loaded.
            BitmapHelper.drawImageUrlFromPicasso(getActivity(), ConstData.SERVER_URL + contacts.getprofileImg(), holder.profileimage);


            return convertView;

        }

        private class CountryFilter
                extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching ignores case on both sides: the query "AnA" becomes "ana" and matches a
                // contact whose toString lower-cases to "ana lopez".
                constraint = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();
                if (constraint != null && constraint.toString().length() > 0) {
                    ArrayList<Contacts_SetGet> filteredItems = new ArrayList<Contacts_SetGet>();

                    for (int i = 0, l = originalList.size(); i < l; i++) {
                        Contacts_SetGet contact = originalList.get(i);
                        if (contact.toString().toLowerCase().contains(constraint))
                            filteredItems.add(contact);
                    }
                    result.count = filteredItems.size();
                    result.values = filteredItems;
                } else {
                    // An empty query returns originalList itself, so after publishing, contactList
                    // refers to the full list.
                    synchronized (this) {
                        result.values = originalList;
                        result.count = originalList.size();
                    }
                }
                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // The row count comes from the superclass items, so they are cleared and refilled
                // from the new list; replacing contactList alone would not change how many rows
                // the list shows.
                contactList = (ArrayList<Contacts_SetGet>) results.values;
                notifyDataSetChanged();
                clear();
                for (int i = 0, l = contactList.size(); i < l; i++)
                    add(contactList.get(i));
                notifyDataSetInvalidated();
            }
        }
    }
}
