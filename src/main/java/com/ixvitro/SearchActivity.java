/*
 * Shows a search screen where one query box filters two lists: user contacts and hashtag strings,
 * both read from static ConstData fields when displayListView builds their adapters. onCreate
 * starts SearchUserTask and SearchHasTagTask, then builds the lists. A swipe on either refresh
 * layout reaches onRefresh, which one second later sends a message to handler. The handler starts
 * the tasks again, rebuilds the adapters and clears the query, then stops both spinners a further
 * second later. Typing shows and filters both lists, an empty query hides them, and the two button
 * handlers switch which pane is visible.
 */
package com.ixvitro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.Contacts_SetGet;
import com.ixvitro.tasks.SearchHasTagTask;
import com.ixvitro.tasks.SearchUserTask;
import com.ixvitro.tasks.TrendingHasTagTask;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.GSAShapeImageView;
import com.ixvitro.utils.MyUtils;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
	/**
	 * Replaced with a new adapter on every displayListView call, so it always holds a snapshot of
	 * ConstData.contact_details taken at that moment.
	 */
	MyCustomAdapter dataAdapter = null;
    SearchView myFilter;
    ListView listView;
    ListView lst_hashtags;
    private SwipeRefreshLayout swipe_view_users,swipe_view_hashtags;
    /**
     * Also rebuilt on each displayListView call; it wraps the ConstData.hastag array, or an empty
     * array when that field is null.
     */
    ArrayAdapter<String> hashadapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        TheZoneApplication theApp=(TheZoneApplication)getApplication();
        // Registers this instance with the application object so other code can reach the live
        // search screen.
        theApp.setSearchActivity(SearchActivity.this);
        swipe_view_users= (SwipeRefreshLayout) findViewById(R.id.swipe_view_users);
        swipe_view_hashtags= (SwipeRefreshLayout) findViewById(R.id.swipe_view_hashtags);
        swipe_view_users.setOnRefreshListener(this);
        swipe_view_hashtags.setOnRefreshListener(this);
        // Only the users layout gets the colour scheme, trigger distance and size; the hashtags
        // layout keeps its defaults.
        swipe_view_users.setColorSchemeColors(Color.GRAY, Color.GREEN,
                Color.BLUE, Color.RED, Color.CYAN);
        swipe_view_users.setDistanceToTriggerSync(20);
        swipe_view_users.setSize(SwipeRefreshLayout.DEFAULT);

        // The listeners passed to both tasks are empty, so displayListView below does not get its
        // data from them; it reads whatever ConstData holds right after these calls return.
        new SearchUserTask(
                SearchActivity.this, true,
                new SearchUserTask.onSearchUserListener() {
                    public void onSearchUser(
                            ArrayList<UserProfileEntity> list) {

                    }

                }).execute();
        new SearchHasTagTask(
                SearchActivity.this, true,
                new SearchHasTagTask.onSearchUserListener() {
                    public void onSearchUser(
                            ArrayList<UserProfileEntity> list) {

                    }

                }).execute();
        displayListView();
    }

    /**
     * Flipped on every message the handler handles: true becomes false and false becomes true, so
     * successive refreshes take alternate branches.
     */
    boolean refreshToggle=true;

    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to the main thread's looper and may touch views directly.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (refreshToggle) {
                refreshToggle = false;

                new SearchUserTask(
                        SearchActivity.this, true,
                        new SearchUserTask.onSearchUserListener() {
                            public void onSearchUser(
                                    ArrayList<UserProfileEntity> list) {

                            }

                        }).execute();
                new SearchHasTagTask(
                        SearchActivity.this, true,
                        new SearchHasTagTask.onSearchUserListener() {
                            public void onSearchUser(
                                    ArrayList<UserProfileEntity> list) {

                            }

                        }).execute();
                displayListView();
                // Setting an empty query fires onQueryTextChange with empty text, which clears
                // both filters and hides both lists. An empty query is never submitted.
                myFilter.setQuery("", true);
            }else{
                new SearchUserTask(
                        SearchActivity.this, true,
                        new SearchUserTask.onSearchUserListener() {
                            public void onSearchUser(
                                    ArrayList<UserProfileEntity> list) {

                            }

                        }).execute();
                new SearchHasTagTask(
                        SearchActivity.this, true,
                        new SearchHasTagTask.onSearchUserListener() {
                            public void onSearchUser(
                                    ArrayList<UserProfileEntity> list) {

                            }

                        }).execute();

                refreshToggle=true;
                displayListView();
                myFilter.setQuery("", true);
            }
            new SearchUserTask(
                    SearchActivity.this, true,
                    new SearchUserTask.onSearchUserListener() {
                        public void onSearchUser(
                                ArrayList<UserProfileEntity> list) {

                        }

                    }).execute();
            new SearchHasTagTask(
                    SearchActivity.this, true,
                    new SearchHasTagTask.onSearchUserListener() {
                        public void onSearchUser(
                                ArrayList<UserProfileEntity> list) {

                        }

                    }).execute();
            displayListView();
            myFilter.setQuery("", true);

            // Waits 1000 ms before showing the toast and turning off the spinners on both layouts,
            // whichever one started the refresh.
            swipe_view_users.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),"User list refreshed",Toast.LENGTH_SHORT).show();
                    swipe_view_users.setRefreshing(false);
                    swipe_view_hashtags.setRefreshing(false);
                }
            },1000);
        }
    };


    /**
     * Rebuilds both adapters from the current ConstData values, reattaches the hashtag click
     * listener and the query listener, and leaves both lists invisible until text is typed. Any
     * filter typed earlier is lost, because the new adapters start unfiltered.
     */
    private void displayListView() {
        lst_hashtags = (ListView) findViewById(R.id.lst_hashtags);
        hashadapter = new ArrayAdapter<>(this,
                R.layout.allhashtags_child,
                R.id.tv_username,
                ConstData.hastag == null ? new String[0] : ConstData.hastag);   // not loaded yet
        lst_hashtags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tag text is read back from the tapped row's tv_username view, which is the
                // text view the hashtag ArrayAdapter fills.
                final TextView tv = (TextView) view.findViewById(R.id.tv_username);
                Intent in = new Intent(SearchActivity.this, Trending_HashTag_Details.class);
                in.putExtra("tagname", tv.getText().toString());
                // The Intent for Trending_HashTag_Details is not started here; it is passed to
                // TrendingHasTagTask together with the tag name.
                new TrendingHasTagTask(in, SearchActivity.this, tv.getText().toString(), true, new TrendingHasTagTask.onSearchUserListener() {
                    @Override
                    public void onSearchUser(ArrayList<UserProfileEntity> list) {
                    }
                }).execute();
            }
        });
        lst_hashtags.setAdapter(hashadapter);
        lst_hashtags.setTextFilterEnabled(true);
        lst_hashtags.setVisibility(View.INVISIBLE);
		dataAdapter = new MyCustomAdapter(this,
				R.layout.contacts_list_item, ConstData.contact_details == null ? new ArrayList<Contacts_SetGet>() : ConstData.contact_details);
        listView = (ListView) findViewById(R.id.lst_users);
        listView.setVisibility(View.INVISIBLE);
		listView.setAdapter(dataAdapter);
        listView.setTextFilterEnabled(true);
		myFilter = (SearchView) findViewById(R.id.myFilter);
        myFilter.setIconified(false);
        myFilter.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves the SearchView's default submit behaviour in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // For example, typing "a" shows both lists and filters each of them on "a";
                // deleting back to "" clears both filters and hides both lists again.
                if (TextUtils.isEmpty(s)) {
                    listView.clearTextFilter();
                    lst_hashtags.clearTextFilter();
                    listView.setVisibility(View.INVISIBLE);
                    lst_hashtags.setVisibility(View.INVISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    lst_hashtags.setVisibility(View.VISIBLE);
                    dataAdapter.getFilter().filter(s);
                    hashadapter.getFilter().filter(s);
                }
                return false;
            }
        });
    }
	/**
	 * Ends the activity; the view argument is not used.
	 */
	public void onbackclick(View view) {
		finish();
	}

    /**
     * Shows the users pane and its refresh layout and removes the hashtags pane from layout with
     * GONE. hashtagsbuttonclick below does the reverse.
     */
    public void userbuttonclick(View view) {
        findViewById(R.id.view_users).setVisibility(View.VISIBLE);
        findViewById(R.id.view_hashtags).setVisibility(View.GONE);
        swipe_view_users.setVisibility(View.VISIBLE);
        swipe_view_hashtags.setVisibility(View.GONE);
    }

    public void hashtagsbuttonclick(View view) {

        findViewById(R.id.view_users).setVisibility(View.GONE);
        findViewById(R.id.view_hashtags).setVisibility(View.VISIBLE);
        swipe_view_users.setVisibility(View.GONE);
        swipe_view_hashtags.setVisibility(View.VISIBLE);

    }
	/**
	 * Keeps three lists: originalList, the unfiltered copy used as the filtering source;
	 * contactList, the current filtered result read by getView; and the ArrayAdapter's own copy,
	 * which sets getCount.
	 */
	private class MyCustomAdapter extends ArrayAdapter<Contacts_SetGet> {

        private ArrayList<Contacts_SetGet> contactList;
        private ArrayList<Contacts_SetGet> originalList;
        private CountryFilter filter;

        public MyCustomAdapter(Context context, int textViewResourceId,
                               ArrayList<Contacts_SetGet> contactList) {
            // Each list is a fresh copy, so the clear and add calls made while publishing filter
            // results never change ConstData.contact_details.
            super(context, textViewResourceId, new ArrayList<>(contactList));
            this.contactList = new ArrayList<>();
            this.contactList.addAll(contactList);
            this.originalList = new ArrayList<>();
            this.originalList.addAll(contactList);
        }

        @Override
        public Filter getFilter() {
            // The filter is created lazily once and reused for every later query.
            if (filter == null){
                filter = new CountryFilter();
            }
            return filter;
        }

        /**
         * Filter runs performFiltering on a worker thread and publishResults on the UI thread.
         */
        private class CountryFilter extends Filter
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive substring test on contact.toString(). For
                // example, "AN" becomes "an" and keeps every contact whose lowercased toString
                // contains "an".
                constraint = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();
                // An empty constraint returns originalList itself rather than a copy, so all
                // contacts come back.
                if(constraint != null && constraint.toString().length() > 0)
                {
                    ArrayList<Contacts_SetGet> filteredItems = new ArrayList<>();
                    for(int i = 0, l = originalList.size(); i < l; i++)
                    {
                        Contacts_SetGet contact = originalList.get(i);
                        if(contact.toString().toLowerCase().contains(constraint))
                            filteredItems.add(contact);
                    }
                    result.count = filteredItems.size();
                    result.values = filteredItems;
                }
                else
                {
                    synchronized(this)
                    {
                        result.values = originalList;
                        result.count = originalList.size();
                    }
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // contactList may become the same object as originalList. That is harmless,
                // because clear and add only change the ArrayAdapter's separate copy. Refilling
                // that copy keeps getCount equal to contactList's size; for example, 3 contacts
                // with 2 matches give a count of 2.
                contactList = (ArrayList<Contacts_SetGet>)results.values;
                notifyDataSetChanged();
                clear();
                for(int i = 0, l = contactList.size(); i < l; i++)
                    add(contactList.get(i));
                notifyDataSetInvalidated();
            }
        }
		
 
		/**
		 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
		 */
		private class ViewHolder {
            TextView fullname, username, tv_goto_userpage;
            GSAShapeImageView profileimage;
		}
 
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
 
			ViewHolder holder = null;
            Log.v("ConvertView", String.valueOf(position));
			
			// A row layout is inflated only when no recycled view is offered; otherwise the cached
			// holder is reused.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(
	      Context.LAYOUT_INFLATER_SERVICE);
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

            // position is taken from the ArrayAdapter's count, but the item is read from
            // contactList, so publishResults must keep the two the same size.
            final Contacts_SetGet contacts = contactList.get(position);
            holder.username.setText(contacts.getuserName());
            holder.fullname.setText(contacts.getName());
            holder.tv_goto_userpage.setText("@" + contacts.getuserName());
            MyUtils.setHashTags(SearchActivity.this,null,holder.tv_goto_userpage.getText().toString(),holder.tv_goto_userpage);
            holder.profileimage.setBorderType(GSAShapeImageView.BorderType.eBorderType_Circle);
            // The image address is ConstData.SERVER_URL with the contact's profile image path
            // appended.
            BitmapHelper.drawImageUrlFromPicasso(SearchActivity.this, ConstData.SERVER_URL + contacts.getprofileImg(), holder.profileimage);
			return convertView;
 
	}
 
	}

    /**
     * Both refresh layouts share this listener. After 1000 ms it shows the users spinner and sends
     * message 0. handleMessage never checks the message's value, so any message triggers a full
     * refresh.
     */
    @Override
    public void onRefresh() {
        swipe_view_users.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_view_users.setRefreshing(true);
                handler.sendEmptyMessage(0);
            }
        },1000);
    }
}
