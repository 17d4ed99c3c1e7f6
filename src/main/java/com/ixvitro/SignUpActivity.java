/*
 * Registers a new account from form fields and an optional gallery photo. With no photo,
 * SignUpTask runs at once with an empty photo url. With a photo, UploadMediaTask uploads the file
 * first and its returned url is passed to SignUpTask. A successful sign-up goes through
 * LoginActivity.signedIn, so the new account lands in WorkActivity already remembered. mPhotoPath
 * is the only state carried from picking a photo to submitting.
 */
package com.ixvitro;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.tasks.SignUpTask;
import com.ixvitro.tasks.UploadMediaTask;

public class SignUpActivity extends Activity {

    /**
     * Matches the gallery pick to its result in onActivityResult.
     */
    private static final int REQUEST_GALLERY_PHOTO = 1;

    private EditText mTxtFullName;
    private EditText mTxtUserName;
    private EditText mTxtPassword;
    private EditText mTxtEmail;
    private RadioButton mRbMale;
    private RadioButton mRbFemale;
    private ImageView mImgvPhoto;

    /**
     * File path of the picked photo; null means no photo was chosen, which skips the upload step.
     */
    private String mPhotoPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        mTxtFullName = (EditText) findViewById(R.id.et_fullname);
        mTxtUserName = (EditText) findViewById(R.id.et_username);
        mTxtPassword = (EditText) findViewById(R.id.et_password);
        mTxtEmail = (EditText) findViewById(R.id.et_email);
        mRbMale = (RadioButton) findViewById(R.id.rb_male);
        mRbFemale = (RadioButton) findViewById(R.id.rb_female);
        mImgvPhoto = (ImageView) findViewById(R.id.iv_photo);
    }

    public void onClickPhoto(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_GALLERY_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a missing result leaves both the earlier path and the preview
        // unchanged.
        if (requestCode == REQUEST_GALLERY_PHOTO && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            // Path and preview come from the same uri: the path is what the upload reads, and the
            // uri only drives the preview.
            mPhotoPath = getPathFromUri(uri);
            mImgvPhoto.setImageURI(uri);
        }
    }

    private String getPathFromUri(Uri uri) {
        // Looks up the file path in the media provider's DATA column for this uri.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // When the provider returns no cursor, the uri's own path is used as the file path.
        if (cursor == null) {
            return uri.getPath();
        }
        // Only the first row is read, since one picked uri names one image.
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }

    public void onClickSignUpButton(View view) {
        final String szFullName = mTxtFullName.getText().toString().trim();
        final String szUserName = mTxtUserName.getText().toString().trim();
        final String szPassword = mTxtPassword.getText().toString();
        final String szEmail = mTxtEmail.getText().toString().trim();
        if (szFullName.isEmpty() || szUserName.isEmpty() || szPassword.isEmpty() || szEmail.isEmpty()) {
            Toast.makeText(this, "Please fill in full name, username, password and email.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Male wins if checked, then female; with neither radio checked the gender is
        // GENDER_UNKNOWN.
        final int nGender = mRbMale.isChecked() ? ConstData.GENDER_MALE
                : (mRbFemale.isChecked() ? ConstData.GENDER_FEMALE : ConstData.GENDER_UNKNOWN);

        if (mPhotoPath == null) {
            // An empty string, not null, is sent as the photo url when no picture was picked.
            signUp(szFullName, szUserName, "", szPassword, szEmail, nGender);
            return;
        }

        new UploadMediaTask(this, mPhotoPath, ConstData.UPLOAD_USERPHOTO_URL, ConstData.USER_PHOTO_CONTENT, true,
                new UploadMediaTask.onUploadMediaListener() {
                    @Override
                    public void onUploadMedia(String photourl, String thumburl) {
                        // A null url means the upload failed; sign-up is then skipped and this
                        // code shows nothing further.
                        if (photourl != null) {
                            signUp(szFullName, szUserName, photourl, szPassword, szEmail, nGender);
                        }
                    }
                }).execute();
    }

    /**
     * Shared by both paths, with szPhotoUrl either empty or the uploaded url.
     */
    private void signUp(final String szFullName, final String szUserName, String szPhotoUrl,
                        final String szPassword, String szEmail, int nGender) {
        new SignUpTask(this, szFullName, szUserName, szPhotoUrl, szPassword, szEmail, ConstData.NORMAL_USER, nGender, true,
                new SignUpTask.onSignUpListener() {
                    @Override
                    public void onSignUp(boolean success, UserProfileEntity user) {
                        if (success) {
                            LoginActivity.signedIn(SignUpActivity.this, user, szUserName, szPassword);
                        }
                    }
                }).execute();
    }
}
