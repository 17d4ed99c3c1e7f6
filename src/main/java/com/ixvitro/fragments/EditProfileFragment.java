/*
 * Shows the signed-in user's profile in editable fields and saves changes back to the server.
 * onCreateView reads the app's profile, binds views and listeners, stores the photo path in the
 * static mPhotoImgURL and calls initialize, which fills the fields and records the starting email
 * and username. Privacy and gender live in fields and are only mirrored on their switch images,
 * while setPhotoUri uploads a new picture and swaps mPhotoImgURL when the server answers.
 * finishEditProfile either leaves without saving or uploads an updated UserProfileEntity,
 * confirming first when the email changed, and replaces the app profile only after a successful
 * update.
 */
package com.ixvitro.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.ixvitro.LoginActivity;
import com.ixvitro.R;
import com.ixvitro.WorkActivity;
import com.ixvitro.dialog.CameraKindDialog;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.tasks.UpdateUserProfileTask;
import com.ixvitro.tasks.UploadMediaTask;
import com.ixvitro.utils.BitmapHelper;
import com.ixvitro.utils.GSAEditText;
import com.ixvitro.utils.GSAShapeImageView;
import com.ixvitro.utils.PrefManager;

public class EditProfileFragment extends BaseFragment {
	private final static String TAG = "";
	private Context mContext;
	private UserProfileEntity mProfile = null;
	/**
	 * Static, so the value is shared by all instances; it holds a server-relative path that
	 * initialize prefixes with ConstData.SERVER_URL and that every save uploads.
	 */
	public static String mPhotoImgURL = null;

	private GSAShapeImageView mImgvPhoto;
	private GSAEditText mTxtFullName;
	private GSAEditText mTxtUserName;
	private GSAEditText mTxtBio;
	private boolean mPrivacy = true;
	/**
	 * -1 means no gender chosen; setSwitchGender shows the neutral image for it.
	 */
	private int mGender = -1;
	private ImageView mImgBtnPrivacy;
	private ImageView mImgBtnGender;
	private GSAEditText mTxtEmail;

	/**
	 * The old values are snapshots taken in initialize; the new ones are read when Enter/Done or
	 * save runs, and only the email pair decides whether a confirmation dialog appears.
	 */
	String oldEmail = "", newEmail = "", oldusername = "", newusername = "";

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_editprofile,
				container, false);
		mContext = getActivity();
		mProfile = getWorkActivity().getApp().getProfile();

		mImgvPhoto = (GSAShapeImageView) rootView.findViewById(R.id.v_userphoto);
		mImgvPhoto
				.setBorderType(GSAShapeImageView.BorderType.eBorderType_Circle);

		mTxtFullName = (GSAEditText) rootView.findViewById(R.id.edt_name);
		mTxtUserName = (GSAEditText) rootView.findViewById(R.id.edt_user_name);
		mTxtBio = (GSAEditText) rootView.findViewById(R.id.edt_bio);
		mImgBtnPrivacy = (ImageView) rootView.findViewById(R.id.ib_privacy);
		mImgBtnGender = (ImageView) rootView.findViewById(R.id.ib_gender);
		mTxtEmail = (GSAEditText) rootView.findViewById(R.id.edt_email);

		rootView.findViewById(R.id.btn_camera).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						new CameraKindDialog(getActivity(), false, false,
								new CameraKindDialog.onCameraKindListener() {

									@Override
									public void onCameraKind(int nKind) {
										// Both choices tag the request with GOTOPAGE_EDITPROFILE;
										// any other kind does nothing.
										if (nKind == CameraKindDialog.KIND_CAMERA_PHOTO) { // Camera
											getWorkActivity().startCamera(
													WorkActivity.GOTOPAGE_EDITPROFILE,
													false);
										} else if (nKind == CameraKindDialog.KIND_GALLERY) { // Gallery
											getWorkActivity().startGallery(
													WorkActivity.GOTOPAGE_EDITPROFILE);
										}
									}
								}).show();
					}
				});
		mTxtUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

	        	// Reacts to a hardware Enter key or the IME Done action, and only shows a toast
	        	// comparing the trimmed text with the loaded username.
	        	if((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE){
	        		newusername = mTxtUserName.getText().toString().trim();
					
					if(!newusername.equals(oldusername))
						Toast.makeText(getActivity(), "Username Changed", Toast.LENGTH_LONG).show();
					else
						Toast.makeText(getActivity(), "Username not Changed", Toast.LENGTH_LONG).show();
	        	}
	        	// Returning false leaves the event unconsumed, so the default editor handling
	        	// still runs.
	        	return false;
	          }
	   });
		// Logout
		rootView.findViewById(R.id.lv_signout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						new AlertDialog.Builder(getWorkActivity())
								.setTitle("The Zones")
								.setMessage("Are you sure to sign out?")
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The Facebook session is ended only for
												// FACEBOOK_USER accounts; every account clears the
												// signin flag.
												if (mProfile.getUsertype() == ConstData.FACEBOOK_USER) {
													LoginManager instance = LoginManager
															.getInstance();
													instance.logOut();
												}
												PrefManager.savePrefBoolean(
														getWorkActivity(),
														"signin", false);
												// Opens LoginActivity with a right slide and
												// finishes this activity so Back does not return to
												// the signed-in screens.
												startActivity(new Intent(
														getWorkActivity(),
														LoginActivity.class));
												getWorkActivity()
														.overridePendingTransition(
																R.anim.move_in_right,
																R.anim.move_out_right);
												getWorkActivity().finish();
											}
										}).setNegativeButton("No", null).show();
					}
				});

		// Privacy
		mImgBtnPrivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the local flag and image change here; the server gets the value on save.
				mPrivacy = !mPrivacy;
				setSwitchPrivacy(mPrivacy);
			}
		});

		// Gender
		mImgBtnGender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Any value other than male, including the unset -1, becomes male, so tapping
				// never returns to unselected: -1 to male, male to female, female to male.
				if (mGender == ConstData.GENDER_MALE)
					mGender = ConstData.GENDER_FEMALE;
				else
					mGender = ConstData.GENDER_MALE;

				setSwitchGender(mGender);
			}
		});

		// Cancel and save
		rootView.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finishEditProfile(false);
					}
				});

		rootView.findViewById(R.id.btn_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finishEditProfile(true);
					}
				});

		// Must be set before initialize, which draws the photo from this path.
		mPhotoImgURL = mProfile.getPhotourl();

		initialize();
		return rootView;
	}

	public void initialize() {
		// The stored path is relative, so the server base URL is prepended before Picasso loads
		// it.
		BitmapHelper.drawImageUrlFromPicasso(mContext, ConstData.SERVER_URL + mPhotoImgURL, mImgvPhoto);
		mTxtFullName.setText(mProfile.getFullname());
		mTxtUserName.setText(mProfile.getUsername());
		mTxtBio.setText(mProfile.getBio());
		mPrivacy = mProfile.getPrivacy();
		setSwitchPrivacy(mPrivacy);
		mGender = mProfile.getGender();
		setSwitchGender(mGender);
		mTxtEmail.setText(mProfile.getEmail());
		
		// Taken after filling the fields; finishEditProfile and the username editor compare
		// against these.
		oldEmail = mProfile.getEmail();
		oldusername = mProfile.getUsername();
	}

	/**
	 * set switch states Privacy controls
	 * 
	 * @param status
	 *            privacy flag
	 */
	public void setSwitchPrivacy(boolean status) {
		if (status) {
			mImgBtnPrivacy.setImageResource(R.drawable.switch_on);
		} else {
			mImgBtnPrivacy.setImageResource(R.drawable.switch_off);
		}
	}

	/**
	 * set switch states Gender controls
	 * 
	 * @param gender
	 *            (1, 2, others: not selected)
	 */
	public void setSwitchGender(int gender) {
		// Male shows the off image and female the on image, so the gender control reuses the
		// switch graphics.
		if (gender == ConstData.GENDER_MALE) {
			mImgBtnGender.setImageResource(R.drawable.switch_off);
		} else if (gender == ConstData.GENDER_FEMALE) {
			mImgBtnGender.setImageResource(R.drawable.switch_on);
		} else { // not selected
			mImgBtnGender.setImageResource(R.drawable.switch_not);
		}
	}

	/**
	 * finished edit profile if save, updates user profile.
	 * 
	 * @param bSave
	 *            (true: save, false: just finished)
	 */
	private void finishEditProfile(boolean bSave) {
		// Cancel discards every edit, including privacy and gender, and returns to
		// GOTOPAGE_MYZONE.
		if (!bSave) {
			getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_MYZONE);
		} else {

			// Trimmed before comparing, so added surrounding spaces alone do not count as a
			// change.
			newEmail = mTxtEmail.getText().toString().trim();
			
				// A changed email needs explicit confirmation; setCancelable(false) means Back or
				// an outside tap cannot dismiss the dialog.
				if(!newEmail.equals(oldEmail)) {
				
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		 
					// set title
					alertDialogBuilder.setTitle("Email Changed");
		 
					// set dialog message
					alertDialogBuilder
						.setMessage("Your email has been changed, press yes to continue and check your email for verification link")
						.setCancelable(false)
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// Writes back the trimmed email so the uploaded value has no
								// surrounding whitespace.
								mTxtEmail.setText(newEmail);
								// Built from the current profile, then overwritten field by field;
								// the app profile is replaced with it only on success.
								final UserProfileEntity entityForUpload = new UserProfileEntity(mProfile);
								entityForUpload.setPhotourl(mPhotoImgURL);
								entityForUpload.setFullname(mTxtFullName.getText().toString());
								entityForUpload.setUsername(mTxtUserName.getText().toString());
								entityForUpload.setBio(mTxtBio.getText().toString());
								entityForUpload.setPrivacy(mPrivacy);
								entityForUpload.setGender(mGender);
								entityForUpload.setEmail(mTxtEmail.getText().toString());
					
								new UpdateUserProfileTask(mContext, entityForUpload, true,
								new UpdateUserProfileTask.onUpdateUserProfileListener() {
									@Override
									public void onUpdateUserProfile(boolean bSucess) {
										// On failure nothing is replaced and the user stays on
										// this page with the edits still in the fields.
										if (bSucess) {
											getWorkActivity().getApp().setProfile(entityForUpload);
											PrefManager.savePrefString(getWorkActivity(), "username", entityForUpload.getUsername());	// the next start signs in with it

											getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_MYZONE);
										}
									}
								}).execute();
								// The dialog closes once the update has been started; the listener
								// handles the result.
								dialog.cancel();
							}
						})
			
						.setNegativeButton("No",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// if this button is clicked,
							// just close dialog
								
								mTxtEmail.setText(oldEmail);
								// Choosing No restores the old email and drops the whole save, so
								// no other edited field is uploaded either.
								dialog.cancel();
							}
						});
			 
						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();
			 
						// show it
						alertDialog.show();
		
				}				
				else {
					// Same upload as the confirmed branch, just without the dialog.
					final UserProfileEntity entityForUpload = new UserProfileEntity(mProfile);
					entityForUpload.setPhotourl(mPhotoImgURL);
					entityForUpload.setFullname(mTxtFullName.getText().toString());
					entityForUpload.setUsername(mTxtUserName.getText().toString());
					entityForUpload.setBio(mTxtBio.getText().toString());
					entityForUpload.setPrivacy(mPrivacy);
					entityForUpload.setGender(mGender);
					entityForUpload.setEmail(mTxtEmail.getText().toString());
		
					new UpdateUserProfileTask(mContext, entityForUpload, true,
					new UpdateUserProfileTask.onUpdateUserProfileListener() {
						@Override
						public void onUpdateUserProfile(boolean bSucess) {
							if (bSucess) {
								getWorkActivity().getApp().setProfile(entityForUpload);
								PrefManager.savePrefString(getWorkActivity(), "username", entityForUpload.getUsername());	// the next start signs in with it
		
								getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_MYZONE);
							}
						}
					}).execute();
				}
		}
	}

	public void setPhotoUri(final Uri uri) {
		// The local image is shown at once, before the upload reports back.
		mImgvPhoto.setImageURI(uri);
		String szImgPath =uri.getPath();
		UploadMediaTask uploadTask = new UploadMediaTask(getWorkActivity(),
				szImgPath, ConstData.UPLOAD_USERPHOTO_URL, "userphoto",
				true, new UploadMediaTask.onUploadMediaListener() {
					@Override
					public void onUploadMedia(String photourl,String thumburl) {
						// A null URL keeps the previous path; until a URL arrives, a save still
						// sends the old photo path.
						if (photourl != null) {
							mPhotoImgURL = photourl;
						}
					}
				});
		uploadTask.execute();
	}
}
