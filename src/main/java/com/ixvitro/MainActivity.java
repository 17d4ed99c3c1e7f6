/*
 * Splash screen that starts the app. It goes full screen, computes the shared resolution scale
 * once, initialises the Facebook SDK and starts two background searches, the first of which fills
 * ConstData with parallel arrays of "@"-prefixed usernames and their profiles. After a delay it
 * either logs in again with credentials saved in preferences and moves on to WorkActivity, or
 * reveals the sign pane. The pane's buttons open SignUpActivity or LoginActivity on top of the
 * splash.
 */
package com.ixvitro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.FacebookSdk;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.tasks.LoginUserTask;
import com.ixvitro.tasks.SearchHasTagTask;
import com.ixvitro.tasks.SearchUserTask;
import com.ixvitro.utils.PrefManager;
import com.ixvitro.utils.ResolutionSet;

import java.util.ArrayList;

public class MainActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window changes come before setContentView, because requesting a window feature
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // An fPro of zero or below means the scale has not been computed yet, so it is worked out
        // from this activity once and reused while the process lives.
        if (ResolutionSet.fPro <= 0) {
            ResolutionSet._instance.setResolution(MainActivity.this);
        }

        FacebookSdk.sdkInitialize(getApplicationContext());

        setContentView(R.layout.activity_main);

        final TheZoneApplication theApp = (TheZoneApplication) this.getApplication();
        theApp.setMainActivity(this);

        // search all users
        new SearchUserTask(this, true, new SearchUserTask.onSearchUserListener() {
            @Override
            public void onSearchUser(ArrayList<UserProfileEntity> users) {
                // A null list leaves any earlier ConstData arrays untouched. Otherwise index i
                // matches across both arrays: a username "demo" at position 0 becomes "@demo" in
                // users[0], with its entity in profiles[0].
                if (users != null) {
                    ConstData.users = new String[users.size()];
                    ConstData.profiles = new UserProfileEntity[users.size()];
                    for (int i = 0; i < users.size(); i++) {
                        UserProfileEntity item = users.get(i);
                        ConstData.profiles[i] = users.get(i);
                        ConstData.users[i] = "@" + item.getUsername();
                    }
                }
            }
        }).execute();

        // The listener does nothing, so this task's result is discarded and it is only started.
        new SearchHasTagTask(this, true, new SearchHasTagTask.onSearchUserListener() {
            @Override
            public void onSearchUser(ArrayList<UserProfileEntity> users) {

            }
        }).execute();

        Handler handler;
        handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                exitSplash();
            }
        };


        // A saved sign-in shortens the splash to 1000 ms before the automatic login runs; without
        // one, the splash lasts 3000 ms before the sign pane appears.
        handler.postDelayed(r, (PrefManager.readPrefBoolean(this, "signin") ? 1000 : 3000));
    }

    private void gotoWorkActivity() {
        Intent intent = new Intent(this, WorkActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.move_in_left,
                R.anim.move_out_left);
        // finish removes the splash from the back stack, so pressing Back in WorkActivity does not
        // return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation: only Yes finishes the activity, and No just dismisses the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle("The Zones")
                .setMessage("Are you sure to quit?")
                .setPositiveButton("Yes", new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * quit splash Screen
     */
    private void exitSplash() {
        // The username, password and user type stored by an earlier sign-in are replayed through
        // LoginUserTask.
        if (PrefManager.readPrefBoolean(this, "signin")) {
            final String szUserName = PrefManager.readPrefString(this, "username");
            final String szPassword = PrefManager.readPrefString(this, "password");
            int userType = PrefManager.readPrefInt(this, "usertype");

            new LoginUserTask(this, szUserName, szPassword, userType, false,
                    new LoginUserTask.onLoginUserListener() {
                        @Override
                        public void onLoginUser(boolean login, UserProfileEntity user) {
                            if (login) {
                                // The returned profile is given the stored password before being
                                // saved as the application's current profile.
                                user.setPassword(szPassword);
                                TheZoneApplication.TheApp.setProfile(user);
                                gotoWorkActivity();
                            } else {
                                // A failed replay clears the saved flag, so the next launch uses
                                // the 3000 ms delay and skips the automatic login.
                                PrefManager.savePrefBoolean(MainActivity.this, "signin", false);
                                showSignPane();
                            }
                        }
                    }).execute();
        } else {
            showSignPane();
        }
    }

    private void showSignPane() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.lv_sign);

        // Repeated calls are harmless, because an already visible pane is left as it is.
        if (layout.getVisibility() != View.VISIBLE) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    public void onClickMainPane(View view) {
        // Tapping the main pane reveals the sign options early only when no sign-in is saved; with
        // one saved, the pending automatic login is left to finish.
        if (!PrefManager.readPrefBoolean(this, "signin")) {
            showSignPane();
        }
    }

    public void onClickSignUpButton(View view) {
        startActivity(new Intent(this, SignUpActivity.class));
        overridePendingTransition(R.anim.move_in_left,
                R.anim.move_out_left);
    }

    public void onClickSignInButton(View view) {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.move_in_left,
                R.anim.move_out_left);
    }
}
