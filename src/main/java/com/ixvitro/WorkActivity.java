/*
 * Hosts the app's main screen: one fragment container whose content is swapped by page index in
 * gotoPageWithSaveHistory. A static stack of (page index, copied selected profile) entries drives
 * the back button. Camera, gallery and crop intents use request codes tied to the page that asked.
 * onActivityResult scales the image, stores it in MediaStore and uploads it; for My Zone it then
 * creates a zone and opens a description dialog, which waits on the upload through img_upload_suc
 * and a pending Runnable. The activity also binds the chat service, registers for GCM push, routes
 * incoming notifications and chat messages through main-thread handlers, and keeps unread badge
 * counts in preferences.
 */
package com.ixvitro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.chatting.LocalBinder;
import com.ixvitro.chatting.MyService;
import com.ixvitro.chatting.MyXMPP;
import com.ixvitro.dialog.AddMyZoneCameraKindDialog;
import com.ixvitro.dialog.CategoryDialog;
import com.ixvitro.dialog.InputDialog;
import com.ixvitro.fragments.BaseFragment;
import com.ixvitro.fragments.ChatRoomFragment;
import com.ixvitro.fragments.ContactsFragment;
import com.ixvitro.fragments.EditProfileFragment;
import com.ixvitro.fragments.FollowersFragment;
import com.ixvitro.fragments.FollowingFragment;
import com.ixvitro.fragments.HotZoneFragment;
import com.ixvitro.fragments.MyMessagesFragment;
import com.ixvitro.fragments.MyZoneViewpager;
import com.ixvitro.fragments.NotificationViewpager;
import com.ixvitro.fragments.SearchViewpager;
import com.ixvitro.fragments.TheZoneViewpager;
import com.ixvitro.fragments.ThoughtZoneFragment;
import com.ixvitro.fragments.UserNameViewpager;
import com.ixvitro.helper.Common;
import com.ixvitro.info.NotificationEntity;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.MessageItem;
import com.ixvitro.model.SearchItem;
import com.ixvitro.tasks.DeleteZoneTask;
import com.ixvitro.tasks.GetUserProfileTask;
import com.ixvitro.tasks.RegisterNotificationTask;
import com.ixvitro.tasks.SearchHasTagTask;
import com.ixvitro.tasks.SearchTrendingPosts;
import com.ixvitro.tasks.SearchTrendingUserTask;
import com.ixvitro.tasks.SearchUserTask;
import com.ixvitro.tasks.SetBlockTask;
import com.ixvitro.tasks.SetZoneDescriptionTask;
import com.ixvitro.tasks.UploadMediaTask;
import com.ixvitro.tasks.UploadZoneTask;
import com.ixvitro.tasks.UserReportTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.utils.DialogUtils;
import com.ixvitro.utils.LogUtil;
import com.ixvitro.utils.PrefManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class WorkActivity extends FragmentActivity {

	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them to decide which
	 * page gets the media: 200s are My Zone, 210s are chat, 220s are the profile, and 300 is the
	 * crop step that follows a profile pick.
	 */
	public static final int REQUEST_CAMERA_PHOTO_MYZONE		= 200;
	public static final int REQUEST_CAMERA_VIDEO_MYZONE		= 201;
	public static final int REQUEST_GALLERY_MYZONE			= 202;
	
	public static final int REQUEST_CAMERA_PHOTO_CHAT		= 210;
	public static final int REQUEST_CAMERA_VIDEO_CHAT		= 211;
	public static final int REQUEST_GALLERY_CHAT			= 212;

	public static final int REQUEST_CAMERA_PROFILE			= 220;
	public static final int REQUEST_GALLERY_PROFILE			= 221;
	public static final int REQUEST_CROP_PROFILE			= 300;
	
	/**
	 * Page indices, which also index mlstFragments. onCreate sizes that list from GOTOPAGE_MYZONE
	 * to GOTOPAGE_CONTACTS, which is 13 slots, so a new page needs a contiguous value and must
	 * become the loop's upper bound.
	 */
	public static final int GOTOPAGE_MYZONE			= 0;
	public static final int GOTOPAGE_THEZONE		= 1;
	public static final int GOTOPAGE_HOTZONE		= 2;
	public static final int GOTOPAGE_THOUGHTZONE	= 3;
	public static final int GOTOPAGE_FOLLOWERS		= 4;
	public static final int GOTOPAGE_FOLLOWING		= 5;
	public static final int GOTOPAGE_USERNAME		= 6;
	public static final int GOTOPAGE_CHATROOM		= 7;
	public static final int GOTOPAGE_EDITPROFILE	= 8;
	public static final int GOTOPAGE_NOTIFICATION	= 9;
	public static final int GOTOPAGE_MYMESSAGE		= 10;
	public static final int GOTOPAGE_SEARCH			= 11;
	public static final int GOTOPAGE_CONTACTS		= 12;

	/**
	 * Set to 1 only when onUploadZone succeeds, and reset to 0 when each upload starts and when
	 * Cancel deletes the zone. The description dialog reads it to choose between acting now and
	 * waiting for the upload.
	 */
	public static int img_upload_suc=0;
	public static String mLastMessage = "";
	/**
	 * Static, so it outlives an instance. It is set by onServiceConnected and cleared on
	 * disconnect or unbind, and doBindChattingService skips binding while it is true.
	 */
	private static boolean mbBounded;
	private MyService mChattingService;
	/**
	 * Profile shown by the followers, following, username and chat room pages. Each history entry
	 * saves a copy of it, and the back button restores that copy.
	 */
	private static UserProfileEntity mSelectedUserProfile;

	/**
	 * Written by receiveNotification and receiveChatMessage just before posting to their handlers,
	 * so the handler code on the main thread can read the latest item.
	 */
	public static NotificationEntity s_notificationHandlerData = null;
	public static MessageItem s_ChatMessageHandlerData = null; 

	/**
	 * History stack, top entry last. Each entry holds the page being left and a copy of the
	 * selected profile at that moment. It is emptied whenever a root page is shown.
	 */
	private static ArrayList<HistoryPageInfo> mlstPageHistory = new ArrayList<HistoryPageInfo>();
	/**
	 * Fragment cache by page index. A null slot means the page has not been created yet, so the
	 * next visit to it builds a new fragment and stores it.
	 */
	private static ArrayList<BaseFragment> mlstFragments = new ArrayList<BaseFragment>();

	/**
	 * Page that launched the camera or gallery. After the upload it decides between creating a
	 * zone (My Zone) and handing the URLs to the chat fragment (chat room).
	 */
	private static int mPageIndexRequireCamera = -1;
	/**
	 * URLs returned by the media upload, kept for the chat room hand-off.
	 */
	private static String mPhotoUrl;
	private static String mThumbPhotoUrl;
	int flag=0;

	private static BaseFragment mCurrentFragment = null;
	
	/**
	 * Refilled by onClickSearchButton with the matching trending users. Each click makes a new
	 * adapter, so earlier items are dropped.
	 */
	public static ArrayListAdapter<SearchItem> msearchAdapter;
	
	/**
	 * Chosen in the camera-kind dialog. It selects "permanent" or "temporary" as the zone type
	 * sent by UploadZoneTask.
	 */
	private static boolean mbGotoPermanentZoneInCamera = false;
	/**
	 * Pending action that sends the typed description. It runs once: at once if the zone already
	 * exists, otherwise from onUploadZone. It sets itself to null before sending.
	 */
	private Runnable mDescribeNewZone;
	
	private LinearLayout ln_searchOptions;
	
	private int mPendingPage;
	private boolean mbPending;
	ArrayList<UserProfileEntity> trendingList;
	/**
	 * Filled by the camera button's user search, with each username prefixed by "@".
	 */
	public static String[] users;
	int mTrendingIndex = 0;


	private ImageView mivTitle = null;
	private TextView mtvTitle = null;
	private View mlvBack = null;
	private View mlvTitle = null;
	private View mlvOption = null;
	private View mlvSplite = null;
	private TextView mtvMessageBadge, mtvNotificationBadge;

	/**
	 * mFileUri is first the capture target and later the MediaStore uri of the scaled image;
	 * mFileCropUri is the crop output. Both are saved across recreation because onActivityResult
	 * needs them after the camera app returns.
	 */
	private Uri mFileUri, mFileCropUri;
	/**
	 * Starts at -1, which matches no page, so the first gotoPage always runs.
	 */
	private int mCurrentPageIndex = -1;
    public void onClickContactButton(View view){
		// permissionflag stays false until onClickSearchButton finds, or the request-code-10
		// answer grants, contacts and SMS access.
		if(permissionflag){
			gotoPage(GOTOPAGE_CONTACTS);
		}else{
			Toast.makeText(WorkActivity.this,"Please give permissions from app info.",Toast.LENGTH_SHORT).show();

		}
    }

	public void onClickTopSearchIcon(View view){
		startActivity(new Intent(WorkActivity.this,SearchActivity.class));
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_work);
		ln_searchOptions = (LinearLayout)findViewById(R.id.ln_searchOptions);
		// Both trending listeners have empty bodies, so nothing in this activity uses the lists
		// these tasks return.
		new SearchTrendingPosts(this, true, new SearchTrendingPosts.onSearchPostListener() {

			@Override
			public void SearchPost(final ArrayList<UserProfileEntity> arrpost) {
			}
		}).execute();
		new SearchTrendingUserTask(this, true, new SearchTrendingUserTask.onSearchUserListener() {

			@Override
			public void onSearchUser(final ArrayList<UserProfileEntity> arrusers) {
			}
		}).execute();
		mivTitle = (ImageView)findViewById(R.id.imgv_title);
		mtvTitle = (TextView)findViewById(R.id.txt_title);
		mlvBack = findViewById(R.id.lv_back);
		mlvTitle = findViewById(R.id.lv_title);
		mlvOption = findViewById(R.id.lv_option);
		mlvSplite = findViewById(R.id.lv_splite);
		
		mtvNotificationBadge = (TextView)findViewById(R.id.tv_notificationbadge);
		mtvMessageBadge = (TextView)findViewById(R.id.tv_messagebadge);
		
		// Registers this instance with the application; onDestroy clears it only if it is still
		// this one.
		getApp().setWorkActivity(this);

		// On a fresh instance the page index is still -1 here, because restore runs after
		// onCreate, so the image title shows.
		mivTitle.setVisibility(isTextTitleStylePage(mCurrentPageIndex) ? View.GONE : View.VISIBLE);
		mtvTitle.setVisibility(isTextTitleStylePage(mCurrentPageIndex) ? View.VISIBLE : View.GONE);
		
		// The badges start from the unread counts persisted in preferences.
		refreshNotificationBadge();
		refreshMessageBadge();
		
		// The list is static, so clearing it drops fragments cached by an earlier instance before
		// the 13 null slots are added.
		mlstFragments.clear();
		for (int nPageIndex = GOTOPAGE_MYZONE; nPageIndex <= GOTOPAGE_CONTACTS; nPageIndex++) {
			mlstFragments.add(null);
		}

		// Create Chatting Service
		try {
			// Binding is asynchronous; onServiceConnected arrives later and sets mChattingService
			// there.
			doBindChattingService();
			registerNotification();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Only takes effect if a connection already exists at this point; otherwise
		// onServiceConnected hands the activity over.
		if (mbBounded && mChattingService != null) {
			mChattingService.setWorkActivity(this);
		}

		// Starts with an empty history. The first gotoPage pushes an entry for index -1, but both
		// possible targets are root pages, so it is cleared again.
		mlstPageHistory.clear();

		if (PrefManager.readPrefBoolean(this, "GotoNotification")) {
			// The flag is reset before navigating so the notification page opens only on this one
			// launch.
			PrefManager.savePrefBoolean(getApplicationContext(), "GotoNotification", false);
			gotoPage(GOTOPAGE_NOTIFICATION);
		} else {
			gotoPage(GOTOPAGE_MYZONE);
			showCategory();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The guard stops a newer instance's registration from being wiped when an older one is
		// destroyed.
		if (getApp().getWorkActivity() == this) getApp().setWorkActivity(null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The camera app can cause this activity to be recreated, and onActivityResult then still
		// needs these uris and the page index.
		outState.putParcelable("WorkActivity_FileUri", mFileUri);
		outState.putParcelable("WorkActivity_FileCropUri", mFileCropUri);
		outState.putInt("WorkActivity_CurrentPageIndex", mCurrentPageIndex);

		super.onSaveInstanceState(outState);
	}      

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mFileUri = (Uri)savedInstanceState.getParcelable("WorkActivity_FileUri");
			mFileCropUri = (Uri)savedInstanceState.getParcelable("WorkActivity_FileCropUri");
			// This runs after onCreate, so the saved index replaces the one onCreate's gotoPage
			// just set; the fragment shown is not changed here.
			mCurrentPageIndex = savedInstanceState.getInt("WorkActivity_CurrentPageIndex");
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		// Confirms before quitting. "Yes" unbinds the chat service and then finishes; "No" only
		// closes the dialog.
		new AlertDialog.Builder(this)
		.setTitle("The Zones")
		.setMessage("Are you sure to quit?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				doUnbindChattingService();
				
				finish();
			}
		})
		.setNegativeButton("No", null)
		.show();
	}

	public void increaseUnreadNotificationCount() {
		// A negative stored value counts as 0 before the increment, so -3 becomes 1.
		int count = PrefManager.readPrefInt(this, "unread_notification", 0);
		count = Math.max(0, count) + 1;
		PrefManager.savePrefInt(this, "unread_notification", count);
		
		refreshNotificationBadge();
	}

	public void decreaseUnreadNotificationCount() {
		// Never goes below zero; at 0 nothing is written, but the badge is still refreshed.
		int count = PrefManager.readPrefInt(this, "unread_notification", 0);
		if (count > 0) {
			count--;
			PrefManager.savePrefInt(this, "unread_notification", count);
		}
		
		refreshNotificationBadge();
	}
	
	public void clearUnreadNotificationCount() {
		PrefManager.savePrefInt(this, "unread_notification", 0);
		
		refreshNotificationBadge();
	}

	private void refreshNotificationBadge() {
		int count = PrefManager.readPrefInt(this, "unread_notification", 0);
		// The badge is hidden at zero; its text is still updated.
		mtvNotificationBadge.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
		mtvNotificationBadge.setText(Integer.toString(count));
	}

	public void increaseUnreadMessageCount() {
		// Same rules as the notification counter, kept under a separate preference key.
		int count = PrefManager.readPrefInt(this, "unread_message", 0);
		count = Math.max(0, count) + 1;
		PrefManager.savePrefInt(this, "unread_message", count);
		
		refreshMessageBadge();
	}

	public void decreaseUnreadMessageCount() {
		int count = PrefManager.readPrefInt(this, "unread_message", 0);
		if (count > 0) {
			count--;
			PrefManager.savePrefInt(this, "unread_message", count);
		}
		
		refreshMessageBadge();
	}
	
	public void clearUnreadMessageCount() {
		PrefManager.savePrefInt(this, "unread_message", 0);
		
		refreshMessageBadge();
	}

	private void refreshMessageBadge() {
		int count = PrefManager.readPrefInt(this, "unread_message", 0);
		mtvMessageBadge.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
		mtvMessageBadge.setText(Integer.toString(count));
	}

	public void onClickBackButton(View v) {
		if(mCurrentPageIndex==GOTOPAGE_CONTACTS)
		{
			// The contacts page hides the search options when shown, so leaving it shows them
			// again.
			ln_searchOptions.setVisibility(View.VISIBLE);
		}
		// Pager pages that are not on item 1 first go back to item 1 and stop there. Only when
		// they are already on item 1 does the history get popped, and an empty history falls
		// through to the quit dialog. For example, Search on tab 0 goes to tab 1, and the next
		// press goes to the previous page.
		if (mCurrentPageIndex == GOTOPAGE_SEARCH && ((SearchViewpager)mCurrentFragment).getPager().getCurrentItem() != 1) {
			((SearchViewpager)mCurrentFragment).getPager().setCurrentItem(1);
		}
		// myzone viewpager is selected but not 1
		else if (mCurrentPageIndex == GOTOPAGE_MYZONE && ((MyZoneViewpager)mCurrentFragment).getPager().getCurrentItem() != 1) {
			((MyZoneViewpager)mCurrentFragment).getPager().setCurrentItem(1);
		}
		// thezone viewpager is selected but not 1
		else if (mCurrentPageIndex == GOTOPAGE_THEZONE && ((TheZoneViewpager)mCurrentFragment).getPager().getCurrentItem() != 1) {
			((TheZoneViewpager)mCurrentFragment).getPager().setCurrentItem(1);
		}
		// username viewpager is selected but not 1
		else if (mCurrentPageIndex == GOTOPAGE_USERNAME && ((UserNameViewpager)mCurrentFragment).getPager().getCurrentItem() != 1) {
			((UserNameViewpager)mCurrentFragment).getPager().setCurrentItem(1);
		}
		// notification viewpager is selected but not 1
		else if (mCurrentPageIndex == GOTOPAGE_NOTIFICATION && ((NotificationViewpager)mCurrentFragment).getPager().getCurrentItem() != 1) {
			((NotificationViewpager)mCurrentFragment).getPager().setCurrentItem(1);
		}
		else if (!mlstPageHistory.isEmpty()) {
			// Peeks at the top entry; it is removed only after its profile has been restored.
			int nPageIndex = mlstPageHistory.get(mlstPageHistory.size() - 1).getPageIndex();

			if (isPageUsingSelectedUserProfile(nPageIndex)) {
				// The profile is restored before navigating, because the username and chat room
				// pages read mSelectedUserProfile for their title.
				mSelectedUserProfile = mlstPageHistory.get(mlstPageHistory.size() - 1).getProfile();
			}

			mlstPageHistory.remove(mlstPageHistory.size() - 1);

			// false, so going back does not push a new history entry.
			gotoPageWithSaveHistory(nPageIndex, false);
		} else {
			onBackPressed();
		}
	}

	public void onClickOptionButton(View v) {
		final boolean block_flag;	// true => block, false => unblock
	
		// Only the username page shows this button, so mSelectedUserProfile is set here. The menu
		// depends on whether that user is in your own block list: menu1 offers blocking, menu2
		// unblocking.
		if (!getApp().getProfile().isBlockedUser(mSelectedUserProfile.get_id())) {
			block_flag = true;
		} else {
			block_flag = false;
		}
		
		PopupMenu popup = new PopupMenu(this, v);
		popup.getMenuInflater().inflate(block_flag ? R.menu.user_option_menu1 : R.menu.user_option_menu2, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				int id = item.getItemId();
				switch (id) {
					case R.id.report_item:
						new UserReportTask(WorkActivity.this, mSelectedUserProfile.get_id(), true, new UserReportTask.onUserReportListener() {

							@Override
							public void onUserReport(boolean success) {
							}

						}).execute();
						break;

					case R.id.block_item:
						// block_flag decides between block and unblock. The local profile is
						// changed only after the server reports success, and is then stored back
						// with setProfile.
						new SetBlockTask(WorkActivity.this, mSelectedUserProfile.get_id(), block_flag, true, new SetBlockTask.onUserBlockListener() {

								@Override
								public void onUserBlock(boolean success) {
									if (success) {
										UserProfileEntity entity = getApp().getProfile();
										if (block_flag) {
											entity.addBlock(mSelectedUserProfile.get_id());
										} else {
											entity.removeBlock(mSelectedUserProfile.get_id());
										}
										getApp().setProfile(entity);
									}
								}

							}).execute();
						break;
				}

				// Returns true for every item, so each click counts as handled.
				return true;
			}

		});

		popup.show();
	}

	public void onClickHomeButton(View v) {
		// Home does not navigate; it hides the search options and reopens the category dialog.
		ln_searchOptions.setVisibility(View.GONE);
		showCategory();
	}

	public void onClickNotificationButton(View v) {
		ln_searchOptions.setVisibility(View.GONE);
		// Opening notifications sets the unread count back to zero.
		clearUnreadNotificationCount();
		gotoPage(GOTOPAGE_NOTIFICATION);
	}
	

	public void onClickCameraButton(View v) {
		// Fills the static users array in the background while the permission check opens the
		// dialog, so users may still hold the previous result at that moment.
		new SearchUserTask(this, true, new SearchUserTask.onSearchUserListener() {
			
			@Override
			public void onSearchUser(final ArrayList<UserProfileEntity> arrusers) {
				if (arrusers != null) {
					users = new String[arrusers.size()];
					
					for (int i = 0; i < arrusers.size(); i++) {
						UserProfileEntity item = arrusers.get(i);
						users[i] = "@"+item.getUsername();
					}
				}
			}
		}).execute();
		
		checkPermissions();
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		// Code 1 is the four media permissions from checkPermissions; code 10 is contacts and SMS
		// from onClickSearchButton.
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
					LogUtil.d( "PERMISSION GRANTED - READ_PHONE_STATE");
					AddMyZoneCameraKindDialog dialog  = new AddMyZoneCameraKindDialog(this, new AddMyZoneCameraKindDialog.onAddMyZoneCameraKindListener() {

						@Override
						public void onAddMyZoneCameraKind(final boolean bPermanent, final int kind) {
							mbGotoPermanentZoneInCamera = bPermanent;
							if (kind == AddMyZoneCameraKindDialog.KIND_CAMERA_PHOTO) {
								startCamera(GOTOPAGE_MYZONE, false);
							}
								else if (kind == AddMyZoneCameraKindDialog.KIND_GALLERY) {
									startGallery(GOTOPAGE_MYZONE);
								} else if (kind == AddMyZoneCameraKindDialog.KIND_CAMERA_VIDEO) {
									startCamera(GOTOPAGE_MYZONE, true);
								}
						}

					});
					dialog.setCancelable(true);
					dialog.show();
				} else {
					Toast.makeText(WorkActivity.this,"Please give permission from App info",Toast.LENGTH_SHORT).show();
				}
				break;
			}

			case 10:
				// Both contacts and SMS must be granted; permissionflag gates the contacts page.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					permissionflag = true;
				} else {
					permissionflag = false;
				}
				break;
		}
	}


	public void checkPermissions(){
		// Up to Lollipop the dialog opens directly. From API 22 on, checkSelfPermission also
		// reports install-time grants, so API 22 reaches the dialog through the else branch.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			AddMyZoneCameraKindDialog dialog = new AddMyZoneCameraKindDialog(WorkActivity.this, new AddMyZoneCameraKindDialog.onAddMyZoneCameraKindListener() {

				@Override
				public void onAddMyZoneCameraKind(final boolean bPermanent, final int kind) {
					// bPermanent is kept for the upload, and kind chooses photo, gallery or video,
					// each for My Zone.
					mbGotoPermanentZoneInCamera = bPermanent;
					if (kind == AddMyZoneCameraKindDialog.KIND_CAMERA_PHOTO) {
						startCamera(GOTOPAGE_MYZONE, false);
					} else if (kind == AddMyZoneCameraKindDialog.KIND_GALLERY) {
						startGallery(GOTOPAGE_MYZONE);
					} else if (kind == AddMyZoneCameraKindDialog.KIND_CAMERA_VIDEO) {
						startCamera(GOTOPAGE_MYZONE, true);
					}
				}

			});
			dialog.setCancelable(true);
			dialog.show();
		} else {
			int hasCameraPermission = ContextCompat.checkSelfPermission(WorkActivity.this, Manifest.permission.CAMERA);
			int hasRecordAudioPermission = ContextCompat.checkSelfPermission(WorkActivity.this, Manifest.permission.RECORD_AUDIO);
			int hasWriteStoragePermission = ContextCompat.checkSelfPermission(WorkActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int hasReadStoragePermission = ContextCompat.checkSelfPermission(WorkActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
			if (hasCameraPermission == PackageManager.PERMISSION_GRANTED	 && hasRecordAudioPermission == PackageManager.PERMISSION_GRANTED && hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED && hasReadStoragePermission == PackageManager.PERMISSION_GRANTED) {
				AddMyZoneCameraKindDialog dialog = new AddMyZoneCameraKindDialog(WorkActivity.this, new AddMyZoneCameraKindDialog.onAddMyZoneCameraKindListener() {

					@Override
					public void onAddMyZoneCameraKind(final boolean bPermanent, final int kind) {
						mbGotoPermanentZoneInCamera = bPermanent;
						if (kind == AddMyZoneCameraKindDialog.KIND_CAMERA_PHOTO) {
							startCamera(GOTOPAGE_MYZONE, false);
						} else if (kind == AddMyZoneCameraKindDialog.KIND_GALLERY) {
							startGallery(GOTOPAGE_MYZONE);
						} else if (kind == AddMyZoneCameraKindDialog.KIND_CAMERA_VIDEO) {
							startCamera(GOTOPAGE_MYZONE, true);
						}
					}

				});
				dialog.setCancelable(true);
				dialog.show();
			}else{

				// Request code 1 sends the answer to onRequestPermissionsResult, which opens the
				// same dialog when all four are granted.
				ActivityCompat.requestPermissions(WorkActivity.this,
						new String[]{Manifest.permission.CAMERA,
								Manifest.permission.RECORD_AUDIO,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE},
						1);
			}
		}

	}

	public void onClickMessageButton(View v) {
		ln_searchOptions.setVisibility(View.GONE);
		// Opening messages sets the unread message count back to zero.
		clearUnreadMessageCount();
		gotoPage(GOTOPAGE_MYMESSAGE);
	}

	public void onClickSearchButton(View v) {

		// From Marshmallow on, missing permissions are requested with code 10, and permissionflag
		// is set when the answer arrives; before that it is set at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int hasContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
			int hasSmsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS);
			
			if (hasContactsPermission == PackageManager.PERMISSION_GRANTED && hasSmsPermission == PackageManager.PERMISSION_GRANTED) {
				
				permissionflag = true;
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CONTACTS , Manifest.permission.SEND_SMS }, 10);
			}
		}else{
			permissionflag = true;
		}
		ln_searchOptions.setVisibility(View.VISIBLE);
		msearchAdapter = new ArrayListAdapter<SearchItem>(this, new com.ixvitro.ui.viewbinders.SearchListBinder(this));	// read below; nothing else assigns it
		new SearchUserTask(this, true, new SearchUserTask.onSearchUserListener() {
			
			@Override
			public void onSearchUser(final ArrayList<UserProfileEntity> arrusers) {
				// Keeps the users from the search result whose id appears in
				// ConstData.trandinguser, in search-result order. With results [A,B,C] and
				// trending ids [C,A], the list is [A,C]. A user matched by two trending entries is
				// added twice.
				if (arrusers != null) {
					trendingList = new ArrayList<UserProfileEntity>();
					if (ConstData.trandinguser != null){
						int l=0;
						for(int j=0;j<arrusers.size();j++){
							String lid = arrusers.get(j).get_id();
						
							for (int k=0;k<ConstData.trandinguser.size();k++){
								String tid = ConstData.trandinguser.get(k).getUserid();
								if(lid.equals(tid)){
									UserProfileEntity obj = arrusers.get(j);
									trendingList.add(l, obj);
									l++;
								}
							}
						}
					}
					
					// Sized to the filtered list. If ConstData.trandinguser is null, the list
					// stays empty and the array has length 0.
					ConstData.trendingUserNames = new String[trendingList.size()];
					
					for (int i = 0; i < trendingList.size(); i++) {
						mTrendingIndex = 0;
						final UserProfileEntity item = trendingList.get(i);
						msearchAdapter.add(new SearchItem(item));
						ConstData.trendingUserNames[i] = item.getUsername();
					}
				}
			}
		}).execute();
		
		// Runs right away, before the asynchronous search has filled the adapter.
		gotoPage(GOTOPAGE_SEARCH);
	}

	public void startCamera(final int nPageIndexRequireCamera, final boolean bTakeVideo) {
		// camera
		mPageIndexRequireCamera = nPageIndexRequireCamera;
		// Both uris are cleared so a stale uri from an earlier pick cannot reach onActivityResult.
		mFileUri = mFileCropUri = null;

		try {
			File outputFile = Common.getOutputMediaFile(bTakeVideo);
			// If no output file can be made, an alert is shown and no intent is launched.
			if (outputFile == null) {
				DialogUtils.createErrorAlertDialog(WorkActivity.this, "Alert", "Cannot create image file from camera.").show();
			} else {
				mFileUri = Uri.fromFile(outputFile);
				Intent intent;

			    if (bTakeVideo) {
			    	// Both branches set the same extras: quality 0 (the platform's low quality)
			    	// and a 12-second limit.
			    	if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {		// LOLLIPOP
				    	intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 12);
				        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
			    	} else {
				    	intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			    		intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
				        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 12);
			    	}
			    } else {
				    // The photo is written to mFileUri, and onActivityResult reads that file
				    // rather than the returned data.
				    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				    intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
			    	intent.putExtra("return-data", true);
			        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			    }
	
		        // The request code carries both the page and the media type. A page index other
		        // than these three launches nothing.
		        switch (nPageIndexRequireCamera) {
				    case GOTOPAGE_MYZONE:
				    	if (bTakeVideo) {
						    startActivityForResult(intent, REQUEST_CAMERA_VIDEO_MYZONE);
				    	} else {
						    startActivityForResult(intent, REQUEST_CAMERA_PHOTO_MYZONE);
				    	}
						break;
				    case GOTOPAGE_CHATROOM:
				    	if (bTakeVideo) {
						    startActivityForResult(intent, REQUEST_CAMERA_VIDEO_CHAT);
				    	} else {
						    startActivityForResult(intent, REQUEST_CAMERA_PHOTO_CHAT);
				    	}
						break;
				    case GOTOPAGE_EDITPROFILE:
					    startActivityForResult(intent, REQUEST_CAMERA_PROFILE);
				    	break;
				}
			}
		} catch (Exception e) {
			// Any failure to start the capture, such as no app handling the intent, ends in this
			// alert.
			e.printStackTrace();

	    	DialogUtils.createErrorAlertDialog(WorkActivity.this, "Alert", "Your device doesn't support capturing images!").show();
		}
   }

	public void startGallery(final int nPageIndexRequireCamera) {
		// gallery
		mPageIndexRequireCamera = nPageIndexRequireCamera;
		mFileUri = mFileCropUri = null;
		
		try {
	        // Picks from external images; the chosen content uri comes back in data.getData().
	        Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("vnd.android.cursor.dir/image");
		    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			
		    switch (mPageIndexRequireCamera) {
		        case GOTOPAGE_MYZONE:
		            startActivityForResult(intent, REQUEST_GALLERY_MYZONE);
		        	break;
		        case GOTOPAGE_CHATROOM:
		            startActivityForResult(intent, REQUEST_GALLERY_CHAT);
		        	break;
		        case GOTOPAGE_EDITPROFILE:
		            startActivityForResult(intent, REQUEST_GALLERY_PROFILE);
		        	break;
		    }
		} catch (Exception e) {
			e.printStackTrace();

	    	DialogUtils.createErrorAlertDialog(WorkActivity.this, "Alert", "Your device doesn't support gallery images!").show();
		}
	}

	private void cropImage(Uri picUri) {
		// A null uri is ignored, and no crop screen opens.
		if (picUri != null) {
	    	try {
    			// Create Crop Image File

    			File outputFile = Common.getOutputMediaFile(false);
   				if (outputFile == null) {
   			    	DialogUtils.createErrorAlertDialog(WorkActivity.this, "Alert", "Cannot create crop image file.").show();
   				} else {
		    		// call the standard crop action intent (the user device may not support it)
		    		Intent intent = new Intent("com.android.camera.action.CROP"); 
		    		// indicate image type and Uri 
		    		intent.setDataAndType(picUri, "image/*"); 
		    		// set crop properties 
		    		intent.putExtra("crop", "true"); 
		    		// indicate aspect of desired crop 
		    		intent.putExtra("aspectX", 1);
		    		// Asks for a square crop scaled to 480x480, written to mFileCropUri instead of
		    		// returned as data.
		    		intent.putExtra("aspectY", 1); 
		    		// indicate output X and Y 
		    		intent.putExtra("scale", true);
		    	    intent.putExtra("scaleUpIfNeeded", true);
		    		intent.putExtra("outputX", 480); 
		    		intent.putExtra("outputY", 480);
		    	    intent.putExtra("setWallpaper", false);
		    	    intent.putExtra("return-data", false);
		
	                mFileCropUri = Uri.fromFile(outputFile);
                    // The uri is stored before launching because REQUEST_CROP_PROFILE reads
                    // mFileCropUri, not the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileCropUri);
		    			
		    		// start the activity - we handle returning in onActivityResult 
		    		startActivityForResult(intent, REQUEST_CROP_PROFILE); 
   				}
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    		
	    		DialogUtils.createErrorAlertDialog(WorkActivity.this, "Alert", "Your device doesn't support cropping images!").show();
	    	}
		}
	}
	
	public void showBackButton(boolean bShow) {
		// INVISIBLE keeps the button's space, so the title does not move between pages.
		mlvBack.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
	}

	public void showOptionButton(boolean bShow) {
		mlvOption.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
	}

	public void gotoNotificationPage(NotificationEntity notifyEntity) {
		// Already on the page: it is reinitialized instead, since gotoPage ignores a move to the
		// current index.
		if (mCurrentPageIndex == GOTOPAGE_NOTIFICATION) {
			((NotificationViewpager)mCurrentFragment).initialize();
		} else {
			gotoPage(GOTOPAGE_NOTIFICATION);
		}
	}

	public void gotoPage(final int nPageIndex) {
		// Ordinary navigation, which pushes the current page onto the history.
		gotoPageWithSaveHistory(nPageIndex, true);
	}

	public void gotoPageFromOtherUser(final int nPageIndex, final UserProfileEntity selectedUserProfile) {
		// Does nothing when already on that page type, so one user's page does not switch to
		// another user's page of the same type.
		if (mCurrentPageIndex != nPageIndex) {
			// Checks the target user's block list for your own id; if it is there, a toast is
			// shown instead of navigating.
			if (selectedUserProfile.isBlockedUser(getApp().getProfile().get_id())) {
				Toast.makeText(this, "Blocked by \"" + selectedUserProfile.getUsername() + "\"", Toast.LENGTH_SHORT).show();
			} else {
				// Pushes the current page together with the outgoing profile, installs a copy of
				// the new one, and then navigates without pushing a second time.
				mlstPageHistory.add(new HistoryPageInfo(mCurrentPageIndex, mSelectedUserProfile));
	
				setSelectedUserProfile(new UserProfileEntity(selectedUserProfile));
	
				gotoPageWithSaveHistory(nPageIndex, false);
			}
		}
	}

	private void gotoPageWithSaveHistory(final int nPageIndex, final boolean bSaveHistory) {
		// When the index is unchanged, nothing happens at all, not even a title refresh.
		if (mCurrentPageIndex != nPageIndex) {
			if (bSaveHistory) {
				mlstPageHistory.add(new HistoryPageInfo(mCurrentPageIndex, mSelectedUserProfile));
			}

			// A root page clears all history, including the entry just pushed, so back from a root
			// page reaches the quit dialog. Example: My Zone, then Followers (My Zone pushed),
			// then Username (Followers pushed); back returns to Followers with its saved profile.
			if (isRootPage(nPageIndex)) {
				mlstPageHistory.clear();
			}
			mCurrentPageIndex = nPageIndex;

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			// remove previous fragment
			if (mCurrentFragment != null) {
				transaction.remove(mCurrentFragment);
			}

			// set title
			mivTitle = (ImageView)findViewById(R.id.imgv_title);
			mtvTitle = (TextView)findViewById(R.id.txt_title);

			mivTitle.setVisibility(isTextTitleStylePage(nPageIndex) ? View.GONE : View.VISIBLE);
			mtvTitle.setVisibility(isTextTitleStylePage(nPageIndex) ? View.VISIBLE : View.GONE);
			mlvSplite.setVisibility(isNeedSpliteLineStylePage(nPageIndex) ? View.VISIBLE : View.INVISIBLE);

			// Root pages hide the back button; only the username page shows the option button.
			showBackButton(!isRootPage(nPageIndex));
			showOptionButton(nPageIndex == GOTOPAGE_USERNAME);

			// A later visit to a page reuses the same cached fragment instance rather than
			// building a new one.
			boolean bInitialized = (mlstFragments.get(nPageIndex) != null);
			switch (nPageIndex) {
				case GOTOPAGE_MYZONE:
					mivTitle.setImageResource(R.drawable.title_myzones);
					mCurrentFragment = bInitialized ? mlstFragments.get(nPageIndex) : new MyZoneViewpager();
					break;
				case GOTOPAGE_THEZONE:
					mivTitle.setImageResource(R.drawable.title_thezones);
					mCurrentFragment = bInitialized ? mlstFragments.get(nPageIndex) : new TheZoneViewpager();
					break;
				case GOTOPAGE_HOTZONE:
					mivTitle.setImageResource(R.drawable.title_hotzones);
					mCurrentFragment = bInitialized ? mlstFragments.get(nPageIndex) : new HotZoneFragment();
					break;
				case GOTOPAGE_THOUGHTZONE:
					mivTitle.setImageResource(R.drawable.title_thoughtzones);
					mCurrentFragment = bInitialized ? mlstFragments.get(nPageIndex) : new ThoughtZoneFragment();
					break;
				case GOTOPAGE_FOLLOWERS:
					mivTitle.setImageResource(R.drawable.title_followers);
					mCurrentFragment = bInitialized ? mlstFragments.get(nPageIndex) : new FollowersFragment();
					break;
				case GOTOPAGE_FOLLOWING:
					mivTitle.setImageResource(R.drawable.title_following);
					mCurrentFragment = bInitialized ? mlstFragments.get(nPageIndex) : new FollowingFragment();
					break;
				case GOTOPAGE_USERNAME:
					// Text-title pages show the selected profile's name, so mSelectedUserProfile
					// must be set before navigating to the username or chat room page.
					mtvTitle.setText(mSelectedUserProfile.getUsername());
					ln_searchOptions.setVisibility(View.GONE);
					mCurrentFragment = bInitialized ? mlstFragments.get(nPageIndex) : new UserNameViewpager();
					break;
				case GOTOPAGE_CHATROOM:
					mtvTitle.setText(mSelectedUserProfile.getUsername());
					mCurrentFragment = bInitialized ? mlstFragments.get(nPageIndex) : new ChatRoomFragment();
					break;
				case GOTOPAGE_EDITPROFILE:
					mivTitle.setImageResource(R.drawable.title_editprofile);
					mCurrentFragment = bInitialized ? mlstFragments.get(nPageIndex) : new EditProfileFragment();
					break;
				case GOTOPAGE_NOTIFICATION:
					mivTitle.setImageResource(R.drawable.title_notification);
					mCurrentFragment = bInitialized ? mlstFragments.get(nPageIndex) : new NotificationViewpager();
					break;
				case GOTOPAGE_MYMESSAGE:
					mivTitle.setImageResource(R.drawable.title_mymessages);
					mCurrentFragment = bInitialized ? mlstFragments.get(nPageIndex) : new MyMessagesFragment();
					break;
				case GOTOPAGE_SEARCH:
					mivTitle.setImageResource(R.drawable.title_search);
					mCurrentFragment = bInitialized ? mlstFragments.get(nPageIndex) : new SearchViewpager();
					break;
				case GOTOPAGE_CONTACTS:
					mtvTitle.setText("Contacts");
					ln_searchOptions.setVisibility(View.GONE);
					mCurrentFragment = bInitialized ? mlstFragments.get(nPageIndex) : new ContactsFragment();
					break;
			}

			if (!bInitialized) {
				// mCurrentPageIndex equals nPageIndex at this point, so the new fragment is cached
				// under its own page.
				mlstFragments.set(mCurrentPageIndex, mCurrentFragment);
			}

			transaction.setCustomAnimations(R.anim.move_in_fade, R.anim.move_out_fade);
			transaction.replace(R.id.frag_Container, mCurrentFragment);
			transaction.commit();
			// The transaction runs immediately, so callers can cast mCurrentFragment and call it
			// as soon as this returns.
			getSupportFragmentManager().executePendingTransactions();
		}
	}

	/**
	 * These pages show the split line under the title; all others hide it.
	 */
	private boolean isNeedSpliteLineStylePage(int nPageIndex)
	{
		boolean bNeeded = false;

		switch (nPageIndex) {
			case GOTOPAGE_FOLLOWERS:
		    case GOTOPAGE_FOLLOWING:
		    case GOTOPAGE_MYMESSAGE:
		    case GOTOPAGE_CHATROOM:
		    case GOTOPAGE_CONTACTS:
		    	bNeeded = true;
		    	break;
		}

		return bNeeded;
	}

	/**
	 * These pages show mtvTitle; all others show the image title set in the switch.
	 */
	private boolean isTextTitleStylePage(int nPageIndex)
	{
		boolean bTextStyle = false;

		switch (nPageIndex) {
		    case GOTOPAGE_USERNAME:
		    case GOTOPAGE_CHATROOM:
		    case GOTOPAGE_CONTACTS:
		    	bTextStyle = true;
		    	break;
		}

		return bTextStyle;
	}

	/**
	 * Root pages clear the history and hide the back button.
	 */
	private boolean isRootPage(int nPageIndex)
	{
		boolean bRootPage = false;

		switch (nPageIndex) {
		    case GOTOPAGE_MYZONE:
		    case GOTOPAGE_THEZONE:
		    case GOTOPAGE_HOTZONE:
		    case GOTOPAGE_THOUGHTZONE:
		    case GOTOPAGE_MYMESSAGE:
		    case GOTOPAGE_NOTIFICATION:
		    case GOTOPAGE_SEARCH:
		    	bRootPage = true;
		    	break;
		}

		return bRootPage;
	}

	/**
	 * Only for these pages does going back restore the profile saved in the history entry.
	 */
	private boolean isPageUsingSelectedUserProfile(int nPageIndex)
	{
		boolean bPageUsingSelectedUserProfile = false;

		switch (nPageIndex) {
			case GOTOPAGE_FOLLOWERS:
		    case GOTOPAGE_FOLLOWING:
		    case GOTOPAGE_USERNAME:
		    case GOTOPAGE_CHATROOM:
				bPageUsingSelectedUserProfile = true;
				break;
		}

		return bPageUsingSelectedUserProfile;
	}

	public void showCategory() {
		final CategoryDialog dialog = new CategoryDialog(WorkActivity.this);
		dialog.setWorkActivity(WorkActivity.this);
		dialog.show();
	}

	public TheZoneApplication getApp() {
		// The cast depends on the manifest declaring TheZoneApplication as the application class.
		return ((TheZoneApplication)getApplication());
	}

	public UserProfileEntity getSelectedUserProfile() {
		return mSelectedUserProfile;
	}

	public void setSelectedUserProfile(UserProfileEntity profile) {
		mSelectedUserProfile = profile;
	}

	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	private void sendMessageNotification(String username) {
		NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent newIntent = new Intent(this, com.ixvitro.WorkActivity.class); 
		// CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead of stacking a new
		// one, and FLAG_CANCEL_CURRENT replaces any earlier pending intent.
		newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, newIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		Notification notification = new Notification.Builder(this)
            .setContentTitle(getString(R.string.app_name))
			.setContentText(username + " sent you a message.")
			.setTicker(username)
			.setSmallIcon(R.drawable.ic_launcher)
			.setWhen(System.currentTimeMillis())
			.setContentIntent(contentIntent)
			.build();
		
		// The notification disappears when tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        
        notification.sound = Uri.parse("android.resource://" + this.getPackageName() + "notification.mp3");

        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // Uses the fixed id 1, so each new message notification replaces the previous one.
        mNotificationManager.notify(1, notification);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
		// Cancelled or failed results are ignored, and the uris stay as they were set.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// CAMERA - Photo
				case REQUEST_CAMERA_PHOTO_MYZONE:
					// The captured file is read by path, scaled, and inserted into MediaStore, and
					// mFileUri becomes that content uri. If decoding fails, mFileUri becomes null
					// and the upload does nothing.
					mFileUri = getImageUri(this, getScaledBitmapFromUri(mFileUri, false));

					// Navigates without pushing history, then starts the upload that uses
					// mFileUri.
					gotoPageWithSaveHistory(GOTOPAGE_MYZONE, false);
					uploadMediaToServer(false);

					break;
				// CAMERA - Video
				case REQUEST_CAMERA_VIDEO_MYZONE:
					
					// Video is uploaded from the capture file as it is, with no scaling. For a
					// file uri the query finds no provider, so getPathFromUri falls back to the
					// uri's path.
					gotoPageWithSaveHistory(GOTOPAGE_MYZONE, false);
					uploadMediaToServer(true);

					break;
				// GALLERY
				case REQUEST_GALLERY_MYZONE:
					// A gallery result is a content uri, so it is resolved to a file path before
					// decoding.
					mFileUri = getImageUri(this, getScaledBitmapFromUri(data.getData(), true));

					gotoPageWithSaveHistory(GOTOPAGE_MYZONE, false);
					uploadMediaToServer(false);

					break;
					
				case REQUEST_CAMERA_PHOTO_CHAT:
					mFileUri = getImageUri(this, getScaledBitmapFromUri(mFileUri, false));

					gotoPageWithSaveHistory(GOTOPAGE_CHATROOM, false);
					uploadMediaToServer(false);

					break;
				case REQUEST_CAMERA_VIDEO_CHAT:
					
					gotoPageWithSaveHistory(GOTOPAGE_CHATROOM, false);
					uploadMediaToServer(true);

					break;
				// GALLERY
				case REQUEST_GALLERY_CHAT:
					mFileUri = getImageUri(this, getScaledBitmapFromUri(data.getData(), true));

					gotoPageWithSaveHistory(GOTOPAGE_CHATROOM, false);
					uploadMediaToServer(false);

					break;
					
				case REQUEST_CAMERA_PROFILE:
					// Profile photos, from the camera or the gallery, both go through the crop
					// step before use.
					cropImage(mFileUri);
					
					break;
				case REQUEST_GALLERY_PROFILE:
					cropImage(data.getData());
					
					break;
				case REQUEST_CROP_PROFILE:
					// CROP - Photo
					if (mFileCropUri != null) {
						((EditProfileFragment)mCurrentFragment).setPhotoUri(mFileCropUri);
					}
					
					break;
			}
	    }
	}

	private void uploadMediaToServer(final boolean bVideo) {
		// A null uri, such as a failed decode, means no upload and no dialog.
		if (mFileUri != null) {
			final WorkActivity activity = this;
			// Resolves the MediaStore uri from onActivityResult back to a file path for the upload
			// task.
			String szImgPath = getPathFromUri(mFileUri);
			img_upload_suc = 0;	// a new upload: Cancel waits for its own zone, not the last one
			if (mPageIndexRequireCamera == GOTOPAGE_MYZONE) {	// chat media: no zone to describe or discard
				mDescribeNewZone = null;
				setDescriptionToZone(null);
				// For My Zone the description dialog opens at once while the upload runs;
				// ProgressFlag stays 1 until that dialog closes.
				ConstData.ProgressFlag =1;
			}
			
			new UploadMediaTask(this, szImgPath, ConstData.UPLOAD_MEDIA,"zonecontent", true, new UploadMediaTask.onUploadMediaListener() {
				
				@Override
				public void onUploadMedia(String szPhotoUrl,String szThumbPhotoUrl) {
					// A null URL means the upload failed; nothing further happens.
					if (szPhotoUrl != null) {
						mPhotoUrl = szPhotoUrl;
						mThumbPhotoUrl = szThumbPhotoUrl;
						if (mPageIndexRequireCamera == GOTOPAGE_MYZONE) {
							// The zone is created from the uploaded URLs. On success its id goes
							// to ConstData.NewZoneID, it is added to the profile's posts, the flag
							// is set, and any description typed in the meantime is sent.
							new UploadZoneTask(activity, bVideo ? "video" : "image", mbGotoPermanentZoneInCamera ? "permanent" : "temporary", szPhotoUrl,szThumbPhotoUrl, true, new UploadZoneTask.onUploadZoneListener() {
								
								@Override
								public void onUploadZone(boolean success,String szZoneID) {
									if (success) {
										ConstData.NewZoneID = szZoneID;
										getApp().getProfile().addPost(szZoneID);
										img_upload_suc =1;
										if (mDescribeNewZone != null) mDescribeNewZone.run();
									}
								}
							}).execute();
						} else if (mPageIndexRequireCamera == GOTOPAGE_CHATROOM) {
							((ChatRoomFragment)mCurrentFragment).setUrlFromCamera(bVideo, mPhotoUrl,mThumbPhotoUrl);
						}
					}
				}
			}).execute();
		}
	}
	
	private void setDescriptionToZone(final String szZoneID) {
		// The dialog is shown with the image uri; it is not cancelable, so it ends only through OK
		// or Cancel.
		InputDialog myDialog = new InputDialog(mFileUri,this, "", new InputDialog.onOKButtonListener() {

			@SuppressLint("NewApi")
			@Override
			public void onOKButton(final String szInputed) {
				// A blank or whitespace-only entry sets no description and only refreshes the My
				// Zone list.
				if(szInputed.trim().isEmpty()){
					if (mCurrentPageIndex == GOTOPAGE_MYZONE) {
						((MyZoneViewpager)mCurrentFragment).initialize();
					}
				}else{
					mDescribeNewZone = new Runnable() {
			            @Override
			            public void run() {
			            	// Set to null first so that onUploadZone cannot run it a second time.
			            	mDescribeNewZone = null;
			            	// ConstData.NewZoneID is read when this runs, so it is the zone
			            	// created by this upload.
			            	new SetZoneDescriptionTask(WorkActivity.this, ConstData.NewZoneID, szInputed, false, new SetZoneDescriptionTask.onSuccessListener() {
								
								@Override
								public void onSuccess(boolean success) {
									if (mCurrentPageIndex == GOTOPAGE_MYZONE) {
										((MyZoneViewpager)mCurrentFragment).initialize();
									}
								}
							}).execute();
			            }
			        };
					if (img_upload_suc == 1) mDescribeNewZone.run();	// else the upload's own result runs it, on the new zone
				}
			}
		}, new InputDialog.onCancelButtonListener() {
			
			@Override
			public void onCancelButton() {
				// Deletes the zone only if it already exists. If Cancel comes first, nothing is
				// deleted, and the zone is still created later without a description.
				if(img_upload_suc==1){
					img_upload_suc=0;
					new DeleteZoneTask(WorkActivity.this, ConstData.NewZoneID, true, new DeleteZoneTask.onDeleteZoneListener() {

						@Override
						public void onDeleteZone(boolean success) {
							img_upload_suc = 0;
							// Removes the post from the local profile only after the server
							// confirms the delete.
							if (success) getApp().getProfile().removePost(ConstData.NewZoneID);
						}
					}).execute();
				}
			}
		});
		myDialog.setCancelable(false);		// doesn't back key
		myDialog.show();
		
		// Both listeners reset ProgressFlag however the dialog closes.
		myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				ConstData.ProgressFlag =0;
			}
		});
		
		myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				ConstData.ProgressFlag =0;
					}
		});
	}

	private Uri getImageUri(Context inContext, Bitmap inImage) {
		Uri uri = null;
		
		if (inImage != null) { 
			// Writes the bitmap into MediaStore as a new image titled "Title" and returns its
			// content uri. A null bitmap gives a null uri.
			String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null); 
			uri = Uri.parse(path);
		}

		return uri;
	}

	public String getPathFromUri(Uri uri) {
		String path = null;
		
		if (uri != null) {
			// Reads the DATA column to turn a MediaStore uri into a file path. When the query
			// gives no cursor, the uri's own path is used.
			String[] projection = { MediaStore.Images.Media.DATA};
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
			} else {
				path = uri.getPath();
			}
		}
		
		return path;
	}

	@SuppressWarnings("deprecation")
	private Bitmap getScaledBitmapFromUri(Uri uri, boolean bGallery) {
		// A camera result is a file uri and is read directly; a gallery result is resolved through
		// MediaStore first.
		String path = bGallery ? getPathFromUri(uri) : uri.getPath();
		Bitmap myBitmap = decodeFile(path);
    	ByteArrayOutputStream blob = new ByteArrayOutputStream(); 
		if (myBitmap != null) {
			myBitmap.compress(Bitmap.CompressFormat.JPEG, 0, blob);
		}

		return myBitmap;
	}

	public Bitmap decodeFile(String szFilePath) {
		if (szFilePath == null)
			return null;

		Bitmap b = null;
		int IMAGE_MAX_SIZE = 640;

		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			// First pass reads only the dimensions and no pixels, giving the sample factor for the
			// second pass.
			BitmapFactory.decodeFile(szFilePath, o);

			// sample against 640x480, swapped for portrait images
			int scale = 1;
			if (o.outWidth > o.outHeight)
				scale = Math.max(o.outWidth / IMAGE_MAX_SIZE, o.outHeight / (IMAGE_MAX_SIZE * 3 / 4));
			else
				scale = Math.max(o.outWidth / (IMAGE_MAX_SIZE * 3 / 4), o.outHeight / IMAGE_MAX_SIZE);

			// Decode with inSampleSize
			o = new BitmapFactory.Options();
			// The decoder rounds inSampleSize down to a power of two. For 4000x3000: max(4000/640,
			// 3000/480) = 6, which becomes 4, so the decode is 1000x750. A portrait 3000x4000
			// decodes to 750x1000.
			o.inSampleSize = scale;
			b = BitmapFactory.decodeFile(szFilePath, o);
			
			// Check scaling
			if ((b.getWidth() >= IMAGE_MAX_SIZE || b.getHeight() >= IMAGE_MAX_SIZE)) {
				int newW = b.getWidth() < b.getHeight() ? (IMAGE_MAX_SIZE * b.getWidth() / b.getHeight()) : IMAGE_MAX_SIZE;
				int newH = b.getWidth() < b.getHeight() ? IMAGE_MAX_SIZE : (IMAGE_MAX_SIZE * b.getHeight() / b.getWidth());

				Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, newW, newH, false);
				
				// Check rotation
				ExifInterface ei = new ExifInterface(szFilePath);
		        // Only the 90, 180 and 270 orientations are turned upright; other EXIF values keep
		        // the scaled bitmap as it is.
		        int rotation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
		        Log.e("ExifInteface .........", "rotation ="+ rotation);

		        Log.e("orientation",""+rotation);

		        Matrix matrix = new Matrix();

		        if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {

		        	matrix.postRotate(180);

		        	Log.e("in orientation",""+rotation);

		        	b = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
		        } else if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
		        	matrix.postRotate(90);

		        	Log.e("in orientation",""+rotation);

		        	b = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
		        } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
		        	matrix.postRotate(270);

		        	Log.e("in orientation",""+rotation);

		        	b = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
		        } else {
		        	b = scaledBitmap;
		        }
			}
		} catch (Exception e) {
			return null;
		}

		return b;
	}

	public void doBindChattingService() { 
		// Binds only when not already bound, with no service in this instance and no XMPP instance
		// created yet. BIND_AUTO_CREATE starts the service if it is not running.
		if (!mbBounded && mChattingService == null && !MyXMPP.mbInstanceCreated) {
			try {
				bindService(new Intent(this, MyService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
			} catch ( Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void doUnbindChattingService() {
		if (mbBounded && mServiceConnection != null) {
			try {
				unbindService(mServiceConnection);
				mbBounded = false;		// no onServiceDisconnected follows an unbind: the next WorkActivity binds again
			} catch ( Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
 
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast to LocalBinder works because the service runs in this process. The service
			// is then given this activity.
			mChattingService = (MyService) ((LocalBinder) service).getService();
			mChattingService.setWorkActivity(WorkActivity.this);
			mbBounded = true;
			Log.d("WorkActivity", "onServiceConnected");
		}
 
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mChattingService = null;
			mbBounded = false;
			Log.d("WorkActivity", "onServiceDisconnected");
		}
	};
	
	public MyService getChattingService() {
		return mChattingService;
	}
	
	public boolean isChatServerConnected() {
		// True only when the service is bound, an XMPP instance exists, and it has logged in.
		if (mbBounded) {
			if (MyService.xmpp != null && MyXMPP.mbInstanceCreated && MyXMPP.mbLogined) {
				return true;
			}
		}
		return false;
	}
	
	GoogleCloudMessaging gcm;
	/**
	 * Set by the background registration; it stays null if registration threw before it was ever
	 * set.
	 */
	String regid;
	private boolean mbRegisterOnResume = false;
	
	private void registerNotification() {
    	// Make sure the device has the proper dependencies.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(WorkActivity.this);
            registerInBackground();
        } else {
        	LogUtil.i("No valid Google Play Services APK found.");
        }
	}
	
	private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            // The network registration runs off the main thread; a failure becomes a log message
            // rather than an exception.
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(WorkActivity.this);
                    }
                    regid = gcm.register("YOUR_GCM_SENDER_ID");
                    msg = "Device registered, registration ID=" + regid;
                } catch (IOException ex) {
                    ex.printStackTrace();
                    msg = "Error :" + ex.getMessage();
                }
                
                return msg;
            }

            // Runs on the main thread and forwards regid even after a failure, which leaves it
            // null unless an earlier attempt set it.
            protected void onPostExecute(String msg) {
            	LogUtil.d(msg + "\n");
            	sendRegistrationIdToBackend(regid);
            }
        }.execute(null, null, null);
    }

    private void sendRegistrationIdToBackend(String regId) {
    	LogUtil.d("registering device (regId = " + regId + ")");
    	
        if (regId == null) {
        	mbRegisterOnResume = true;	// registration failed: tried again when the screen resumes, not at once and without end
        } else {
        	// Sends the id to the app's server; on success GCMRegistrar records it as registered
        	// on the server.
        	new RegisterNotificationTask(WorkActivity.this, ConstData.DEVICE_ANDROID, regId, true, new RegisterNotificationTask.onRegisterNotificationListener() {
				
				@Override
				public void onRegisterNotification(boolean success) {
					if (success) {
						GCMRegistrar.setRegisteredOnServer(WorkActivity.this, true);
					}
				}
			}).execute();
        	
        	// A hashtag search runs here too; its listener ignores the result.
        	new SearchHasTagTask(this, true, new SearchHasTagTask.onSearchUserListener() {
				
				@Override
				public void onSearchUser(final ArrayList<UserProfileEntity> arrusers) {
				}
			}).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume; the result is not used here, but the check may show a dialog or
        // finish the activity.
        checkPlayServices();
        if (mbRegisterOnResume) {
        	// The flag is cleared before retrying, so each failed registration gets one retry per
        	// resume.
        	mbRegisterOnResume = false;
        	registerInBackground();
        }
    }
    
    private boolean checkPlayServices() {
    	boolean bReturn = true;
    	
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            // A recoverable error shows Play Services' fix-up dialog; any other error finishes the
            // activity. Both return false.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, ConstData.PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
            	LogUtil.i("This device is not supported.");
                finish();
            }
            
            bReturn = false;
        }
        
        return bReturn;
    }
    
    public void receiveNotification(NotificationEntity notifyEntity) {
    	LogUtil.d("username=" + notifyEntity.getSender().getUsername());
    	// The entity goes into a static field, and the work is posted to a Handler built on the
    	// main thread during construction, so it runs there.
    	s_notificationHandlerData = notifyEntity;
    	HANDLER_NOTIFICATION.sendEmptyMessage(0);
    }
    
    @SuppressLint("HandlerLeak")
	private final Handler HANDLER_NOTIFICATION = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Refetches your own profile and copies the locally held password into the fresh one
			// before replacing the stored profile.
			new GetUserProfileTask(WorkActivity.this, getApp().getProfile().get_id(), false, new GetUserProfileTask.onGetUserProfileListener() {
				
				@Override
				public void onGetUserProfile(UserProfileEntity newProfile) {
					if (newProfile != null) {
						newProfile.setPassword(getApp().getProfile().getPassword());

						getApp().setProfile(newProfile);
					}
				}
			}).execute();
		}
	};

	// Chat Message util
	public void receiveChatMessage(MessageItem messageItem) {
		// Only the latest message is kept; if two arrive before the handler runs, both runs see
		// the second.
		s_ChatMessageHandlerData = messageItem;
		
		HANDLER_CHATMESSAGE.sendEmptyMessage(0);
	}

	@SuppressLint("HandlerLeak")
	private final Handler HANDLER_CHATMESSAGE = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// In the chat room, a message from the open conversation's user is appended and any
			// other sender raises a notification. On the messages page the list is reloaded.
			// Anywhere else a notification is raised.
			if (mCurrentPageIndex == GOTOPAGE_CHATROOM) {
				UserProfileEntity selectedProfile = getSelectedUserProfile();
				if (selectedProfile != null && selectedProfile.get_id().equals(s_ChatMessageHandlerData.getEntity().getSender_id())) {
					((ChatRoomFragment)mCurrentFragment).addItem(s_ChatMessageHandlerData);
				} else {
					sendMessageNotification(s_ChatMessageHandlerData.getUsername());
				}
			} else if (mCurrentPageIndex == GOTOPAGE_MYMESSAGE) {
				((MyMessagesFragment)mCurrentFragment).initialize();
			} else {			
				sendMessageNotification(s_ChatMessageHandlerData.getUsername());
			}
		}
	};

	
	
	/**
	 * Gates the contacts page; it is set from the search button and from the code-10 permission
	 * answer.
	 */
	private boolean permissionflag = false;
	/** Holder for a pages history information. */
	private class HistoryPageInfo {
	    private int 			mPageIndex = 0;
	    private UserProfileEntity	mProfile = null;

	    /**
	     * Stores a copy of the profile, so later changes to the selected profile do not alter the
	     * saved entry; a null profile stays null.
	     */
	    public HistoryPageInfo(int nPageIndex, UserProfileEntity profile) {
	        this.mPageIndex = nPageIndex;
	        if (profile != null)
		        this.mProfile = new UserProfileEntity(profile);
	    }

	    /** Gets the page index * */
	    public int getPageIndex() {
	        return mPageIndex;
	    }

	    /** Gets the saved profile * */
	    public UserProfileEntity getProfile() {
	        return mProfile;
	    }
	};
}
