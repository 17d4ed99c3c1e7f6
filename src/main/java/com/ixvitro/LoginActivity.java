/*
 * Signs a user in with a username and password. Sign-in runs through LoginUserTask as a normal
 * user, and a successful callback hands off to signedIn. The forgot button opens an email dialog
 * that starts ForgotTask. signedIn is static so that SignUpActivity can reuse the same hand-off
 * after a registration. It stores the credentials in preferences, keeps the profile in the
 * application, opens WorkActivity and closes both this screen and any registered main activity.
 */
package com.ixvitro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.tasks.ForgotTask;
import com.ixvitro.tasks.LoginUserTask;
import com.ixvitro.utils.PrefManager;

public class LoginActivity extends Activity {

    private EditText mTxtUserName;
    private EditText mTxtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mTxtUserName = (EditText) findViewById(R.id.et_username);
        mTxtPassword = (EditText) findViewById(R.id.et_password);
    }

    public void onClickSignInButton(View view) {
        // The username is trimmed but the password is not, so spaces in a password are sent and
        // saved exactly as typed.
        final String szUserName = mTxtUserName.getText().toString().trim();
        final String szPassword = mTxtPassword.getText().toString();
        // No request is made while either field is empty; a password of only spaces still passes
        // because it is not trimmed.
        if (szUserName.isEmpty() || szPassword.isEmpty()) {
            Toast.makeText(this, "Please enter your username and password.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The listener reacts only to success; a failed login does nothing here, so any error
        // message is left to the task.
        new LoginUserTask(this, szUserName, szPassword, ConstData.NORMAL_USER, true,
                new LoginUserTask.onLoginUserListener() {
                    @Override
                    public void onLoginUser(boolean login, UserProfileEntity user) {
                        if (login) {
                            // The username and password passed on are the values captured at click
                            // time, not re-read from the fields, so edits made while the request
                            // runs are not saved.
                            signedIn(LoginActivity.this, user, szUserName, szPassword);
                        }
                    }
                }).execute();
    }

    public void onClickForgotButton(View view) {
        // The field is built in code and captured by the listener, so the Send handler can still
        // read it once the dialog closes.
        final EditText txtEmail = new EditText(this);
        txtEmail.setHint("Email");
        new AlertDialog.Builder(this)
                .setTitle("Forgot password")
                .setView(txtEmail)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String szEmail = txtEmail.getText().toString().trim();
                        // The positive button has already dismissed the dialog, so after this
                        // toast the user must press the forgot button again.
                        if (szEmail.isEmpty()) {
                            Toast.makeText(LoginActivity.this, "Please enter your email.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        new ForgotTask(LoginActivity.this, szEmail).execute();
                        // This toast appears as soon as the task starts, before the request's
                        // result is known.
                        Toast.makeText(LoginActivity.this, "Password reset requested for " + szEmail, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * remember the account for the next start (MainActivity.exitSplash), keep the profile and go to WorkActivity
     */
    static void signedIn(Activity activity, UserProfileEntity user, String szUserName, String szPassword) {
        // The user type is stored as NORMAL_USER for every caller, including a sign-up.
        PrefManager.savePrefBoolean(activity, "signin", true);
        PrefManager.savePrefString(activity, "username", szUserName);
        PrefManager.savePrefString(activity, "password", szPassword);
        PrefManager.savePrefInt(activity, "usertype", ConstData.NORMAL_USER);

        // The profile from the server gets the typed password before it becomes the app-wide
        // profile.
        user.setPassword(szPassword);
        TheZoneApplication.TheApp.setProfile(user);

        // WorkActivity is started before anything is finished, so there is always a screen to
        // show.
        activity.startActivity(new Intent(activity, WorkActivity.class));
        activity.overridePendingTransition(R.anim.move_in_left, R.anim.move_out_left);
        if (TheZoneApplication.TheApp.getMainActivity() != null) {
            TheZoneApplication.TheApp.getMainActivity().finish(); // as exitSplash does: quitting WorkActivity leaves the app
        }
        activity.finish();
    }
}
