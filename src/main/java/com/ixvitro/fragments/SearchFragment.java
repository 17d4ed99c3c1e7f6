/*
 * Builds a search screen with two tabbed pagers, one switching between users and posts child
 * fragments and one between trending users and trending hashtags, plus a result list. Buttons
 * switch which LinearLayout panel is visible, and page-change listeners swap the button
 * backgrounds to match the selected page. When the view is created, a user search task runs and
 * its profiles are matched by id against ConstData.trandinguser. The matches fill the public
 * static searchAdapter and ConstData.trendingUserNames. Keyword searches need an '@' or '#' prefix
 * and share the mbDownloading flag, so only one can start at a time.
 */
package com.ixvitro.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvitro.R;
import com.ixvitro.WorkActivity;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.SearchItem;
import com.ixvitro.tasks.SearchPost;
import com.ixvitro.tasks.SearchTrendingPosts;
import com.ixvitro.tasks.SearchTrendingUserTask;
import com.ixvitro.tasks.SearchUserTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.adapters.MyAdapter;
import com.ixvitro.ui.viewbinders.SearchListBinder;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment {
	EditText medtKeyword, medtKeyword2;
	Button bt_users, bt_posts, bt_trendingusers,bt_trendinghashtags;
	ListView mlstSearch;
	/**
	 * Holds the keyword of the latest search, with its '@' or '#' prefix removed.
	 */
	String user = "";
	/**
	 * Set to 0 once per trending entry in the trending-user callback; nothing shown here reads it.
	 */
	int k = 0;

	LinearLayout ln_search_names_and_posts, ln_search_names_and_hashtags, lnsearch_and_contact, ln_search_main;
	private boolean mbDownloading = false;// whether a search download is running
	private UserProfileEntity mProfile;
	ArrayListAdapter<SearchItem> mAdapter;
	public static ArrayListAdapter<SearchItem> searchAdapter;

	public static MyAdapter adapter;
	ViewPager mviewPager,pager_trending;

	/**
	 * Profiles from the initial user search whose ids appear in ConstData.trandinguser, kept in
	 * the search task's order.
	 */
	ArrayList<UserProfileEntity> trendingList;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// On the first attach the pagers are not yet assigned, so the exception is caught and
		// ignored. onCreateView then sets both adapters once the views exist.
		try {
			mviewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
			pager_trending.setAdapter(new PagerAdapter(getChildFragmentManager()));
		} catch (Exception e) {

		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search, container,
				false);
		mProfile = getWorkActivity().getApp().getProfile();
		mbDownloading = false;
		bt_users = (Button) rootView.findViewById(R.id.bt_users);
		bt_posts = (Button) rootView.findViewById(R.id.bt_posts);
		bt_trendingusers = (Button) rootView.findViewById(R.id.bt_trendingusers);
		bt_trendinghashtags = (Button) rootView.findViewById(R.id.bt_trendinghashtags);
		mviewPager = (ViewPager) rootView.findViewById(R.id.pager_search);
		pager_trending=(ViewPager)rootView.findViewById(R.id.pager_trending);
		ln_search_names_and_posts = (LinearLayout) rootView
				.findViewById(R.id.ln_search_names_and_posts);
		ln_search_names_and_hashtags = (LinearLayout) rootView
				.findViewById(R.id.ln_search_names_and_hashtags);
		lnsearch_and_contact = (LinearLayout) rootView
				.findViewById(R.id.lnsearch_and_contact);
		medtKeyword = (EditText) rootView.findViewById(R.id.edt_keyword);
		medtKeyword2 = (EditText) rootView.findViewById(R.id.edt_keyword2);

		rootView.findViewById(R.id.bt_go).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Gives the trending pager a fresh adapter, so its child fragments are
							// rebuilt before the hashtag panel is shown.
							pager_trending.setAdapter(new PagerAdapter(getChildFragmentManager()));
							ln_search_names_and_posts.setVisibility(View.GONE);
							ln_search_names_and_hashtags
									.setVisibility(View.VISIBLE);
							lnsearch_and_contact.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		rootView.findViewById(R.id.bt_backtosearch).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ln_search_names_and_posts.setVisibility(View.VISIBLE);
						ln_search_names_and_hashtags.setVisibility(View.GONE);
						lnsearch_and_contact.setVisibility(View.VISIBLE);
					}
				});
		mviewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
		pager_trending.setAdapter(new PagerAdapter(getChildFragmentManager()));
		bt_trendingusers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager_trending.setCurrentItem(0);
			}
		});
		bt_trendinghashtags.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager_trending.setCurrentItem(1);
			}
		});
		pager_trending.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Page 0 is trending users and page 1 is trending hashtags, the same order as
				// PagerAdapter.getItem, so the active drawable marks the button for the visible
				// page.
				if(position==0){
					bt_trendingusers.setBackground(getResources().getDrawable(R.drawable.comment_active));
					bt_trendinghashtags.setBackground(getResources().getDrawable(R.drawable.like_inactive));
				}
				if(position==1){
					bt_trendingusers.setBackground(getResources().getDrawable(R.drawable.comment_inactive));
					bt_trendinghashtags.setBackground(getResources().getDrawable(R.drawable.like_active));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		bt_posts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's tag must hold an integer page index, 0 for users or 1 for posts,
				// matching ViewPagerAdapter.
				mviewPager.setCurrentItem(Integer.parseInt(v.getTag()
						.toString()));
			}
		});
		bt_users.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mviewPager.setCurrentItem(Integer.parseInt(v.getTag()
						.toString()));
			}
		});
		mAdapter = new ArrayListAdapter<SearchItem>(getActivity(),
				new SearchListBinder(getActivity()));
		searchAdapter = new ArrayListAdapter<SearchItem>(getActivity(),
				new SearchListBinder(getActivity()));
		mlstSearch = (ListView) rootView.findViewById(R.id.listview);
		// The list shows searchAdapter, not mAdapter, so items added to searchAdapter are the ones
		// displayed.
		mlstSearch.setAdapter(searchAdapter);

		mlstSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserProfileEntity entity = searchAdapter.getItem(position)
						.getProfile();
				// Tapping your own profile opens your own zone; any other profile is passed to the
				// other-user page.
				if (entity.get_id().equals(
						getWorkActivity().getApp().getProfile().get_id())) {
					getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_MYZONE);
				} else {
					getWorkActivity().gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME, entity);
				}
			}
		});

		rootView.findViewById(R.id.btn_contacts).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(getWorkActivity(),"aaaaa",Toast.LENGTH_SHORT).show();
						// From API 23 on, both permissions must be granted at runtime; on older
						// versions they are granted at install, so the contacts page opens at
						// once.
						if (Build.VERSION.SDK_INT >= 23) {
							if (ContextCompat.checkSelfPermission(getWorkActivity(),
									android.Manifest.permission.READ_CONTACTS)
									== PackageManager.PERMISSION_GRANTED
									&& ContextCompat.checkSelfPermission(getWorkActivity(),
											android.Manifest.permission.SEND_SMS)
											== PackageManager.PERMISSION_GRANTED) {
								getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_CONTACTS);
							} else {
								// Asks the activity for both permissions with request code 10, and
								// the result arrives in the activity's onRequestPermissionsResult.
								// This handler does not open the contacts page after the request.
								ActivityCompat
										.requestPermissions(
												getWorkActivity(),
												new String[] {
														android.Manifest.permission.READ_CONTACTS,
														android.Manifest.permission.SEND_SMS },
												10);
							}
						} else {
							getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_CONTACTS);
						}
					}
				});
		new SearchUserTask(getWorkActivity(), true,
				new SearchUserTask.onSearchUserListener() {
					@Override
					public void onSearchUser(ArrayList<UserProfileEntity> list) {
						// A null list leaves searchAdapter and ConstData.trendingUserNames
						// untouched.
						if (list != null) {
							trendingList = new ArrayList<>();
							if (ConstData.trandinguser != null) {
								int l = 0;
								// Matches by id, looping over the search results on the outside so
								// that trendingList keeps the search order. For example, result
								// ids [a, b, c] with trending ids [c, a] give [a, c]. A trending
								// id listed twice adds the same profile twice.
								for (int j = 0; j < list.size(); j++) {
									String lid = list.get(j).get_id();

									for (int k = 0; k < ConstData.trandinguser
											.size(); k++) {
										String tid = ConstData.trandinguser.get(
												k).getUserid();
										if (lid.equals(tid)) {
											UserProfileEntity obj = list.get(j);
											trendingList.add(l, obj);
											l++;
										}
									}
								}
							}

							// Sized to the matches, so it is empty when ConstData.trandinguser is
							// null.
							ConstData.trendingUserNames = new String[trendingList
									.size()];
							for (int i = 0; i < trendingList.size(); i++) {
								// This sets the field k; the loop variable k above is out of scope
								// here.
								k = 0;
								UserProfileEntity item = trendingList.get(i);
								searchAdapter.add(new SearchItem(item));
								ConstData.trendingUserNames[i] = trendingList.get(i)
										.getUsername();
							}
						}
					}
				}).execute();
		// Both trending tasks are started with empty callbacks, so their results are not used by
		// this fragment.
		new SearchTrendingPosts(getWorkActivity(), true,new SearchTrendingPosts.onSearchPostListener() {
			@Override
			public void SearchPost(ArrayList<UserProfileEntity> list) {

			}
		}).execute();
		new SearchTrendingUserTask(getWorkActivity(), true,new SearchTrendingUserTask.onSearchUserListener() {
			@Override
			public void onSearchUser(
					ArrayList<UserProfileEntity> result) {

			}
		}).execute();
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Replaces the static adapter each time the host activity is created.
		adapter = new MyAdapter(getActivity());
		// Runs after onCreateView, so mviewPager is assigned. Page 0 highlights the users button
		// and page 1 the posts button.
		mviewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					bt_users.setBackground(getResources().getDrawable(
							R.drawable.comment_active));
					bt_posts.setBackground(getResources().getDrawable(
							R.drawable.like_inactive));
				}
				if (position == 1) {
					bt_users.setBackground(getResources().getDrawable(
							R.drawable.comment_inactive));
					bt_posts.setBackground(getResources().getDrawable(
							R.drawable.like_active));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	public class ViewPagerAdapter extends FragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Any index other than 0 or 1 returns null; getCount returns 2, which keeps the pager
			// inside that range.
			Fragment fragment = null;
			switch (index) {
			case 0:
				fragment = new UsersFragment();
				break;
			case 1:
				fragment = new PostsFragment();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	public void initialize() {
		medtKeyword.setText("");
		medtKeyword2.setText("");
		// Clears only mAdapter and the keyword fields; the list view's searchAdapter keeps its
		// items.
		mAdapter.clear();
	}

	public class PagerAdapter extends FragmentPagerAdapter {// trending users / hashtags adapter
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int index) {
			Fragment fragment = null;
			switch (index) {
				case 0:
					fragment = new TrendingUsersFragment();
					break;
				case 1:
					fragment = new TrendingHashtagsFragment();
					break;
			}
			return fragment;
		}
		@Override
		public int getCount() {
			return 2;
		}
	}
	private void downloadFromServer() {
		// The list is cleared even when a search is already running and the method returns early.
		searchAdapter.clear();
		user = "";
		if (mbDownloading == true)
			return;
		mbDownloading = true;
		mAdapter.clear();
		searchAdapter.clear();
		user = medtKeyword.getText().toString();
		// The keyword must start with '@', and the prefix is stripped before sending, so "@alice"
		// searches for "alice". Without it, a toast asks for the prefix.
		if (user.charAt(0) == '@') {
			user = user.substring(1, user.length());
			new SearchUserTask(getWorkActivity(), user, true,
					new SearchUserTask.onSearchUserListener() {
						@Override
						public void onSearchUser(
								ArrayList<UserProfileEntity> list) {
							if (list != null) {
								for (int i = 0; i < list.size(); i++) {
									UserProfileEntity item = list.get(i);
									// The null check guards only the mAdapter add; searchAdapter
									// receives every entry.
									if (item != null)
										mAdapter.add(new SearchItem(item));
									searchAdapter.add(new SearchItem(item));
								}
							}
							// Clearing the flag in the callback lets the next search start only
							// after this one returns.
							mbDownloading = false;
						}
					}).execute();
			mviewPager.setCurrentItem(0);
		} else {
			Toast.makeText(getActivity(), "Please add @ before username", Toast.LENGTH_LONG)
					.show();
		}

		// A new adapter rebuilds the users and posts child fragments so they can pick up the new
		// results.
		mviewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
	}

	private void downloadFromServer_posts() {
		user = "";
		if (mbDownloading == true)
			return;
		mbDownloading = true;
		user = medtKeyword2.getText().toString();
		// The keyword must start with '#', and the prefix is stripped, so "#travel" searches for
		// "travel".
		if (user.charAt(0) == '#') {
			user = user.substring(1, user.length());
			new SearchPost(getWorkActivity(), user, true,
					new SearchPost.onSearchPostListener() {
						@Override
						public void SearchPost(
								ArrayList<UserProfileEntity> list) {

						}
					}).execute();
			// The pager is rebuilt and switched to page 1, the posts fragment, since this callback
			// does nothing with the list it receives.
			mviewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
			mviewPager.setCurrentItem(1);
		} else {
			Toast.makeText(getActivity(), "Please add # before searched item",
					Toast.LENGTH_LONG).show();
		}
	}
}
