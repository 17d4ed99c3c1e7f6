/*
 * Turns a tapped user-name callout into navigation. The span's text without its first character is
 * used as the user name. The secondary activities held by the application are finished, then
 * GetUserProfileByNameTask looks the name up. The callback moves WorkActivity to the viewer's own
 * zone or to the named user's page, and dismisses the parent dialog if one was given.
 */
package com.ixvitro.hashtag;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixvitro.Comments_Likes;
import com.ixvitro.SearchActivity;
import com.ixvitro.ShowPostActivity;
import com.ixvitro.Trending_HashTag_Details;
import com.ixvitro.WorkActivity;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.tasks.GetUserProfileByNameTask;

/** Clickable span for a user-name callout in text.
 *  On click it closes the open secondary screens and opens the named user's profile.
 */

public class CalloutLink extends ClickableSpan{

    private Context mContext = null;
    /**
     * Optional dialog, dismissed only after a profile has been found.
     */
    private Dialog mParentDlg = null;

    public CalloutLink(Context ctx, Dialog parentDialog) {
        mContext = ctx;
        mParentDlg = parentDialog;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overwritten at once by the fixed ARGB colour below. Without a call to super, the default
        // underline is not applied.
        ds.setColor(ds.linkColor);


        ds.setARGB(255, 30, 144, 255);
        ds.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onClick(View widget) {
        // Assumes the span sits in a TextView whose text is Spanned.
        TextView tv = (TextView) widget;
        Spanned s = (Spanned) tv.getText();
        // Example: "@user" spanning 4 to 9 gives subSequence(5, 9), which is "user".
        int start = s.getSpanStart(this);
        int end = s.getSpanEnd(this);
        // Skip the leading callout character
        String theWord = s.subSequence(start+1, end).toString();

        // Activity references held by the application singleton; any of them may be null.
        WorkActivity workActivity = TheZoneApplication.TheApp.getWorkActivity();
        Comments_Likes comment_like = TheZoneApplication.TheApp.getComments_likes();
        SearchActivity searchActivity = TheZoneApplication.TheApp.getSearchActivity();
        Trending_HashTag_Details trending_hashTag_details = TheZoneApplication.TheApp.getTrending_HashTag_Details();
        ShowPostActivity showPostActivity = TheZoneApplication.TheApp.getShowPostActivity();

        // Each finish has its own try, so a null reference or a failure in one does not stop the
        // others.
        try
        {
            comment_like.finish();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            showPostActivity.finish();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            searchActivity.finish();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            trending_hashTag_details.finish();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // The lookup runs with WorkActivity as its context, not the stored mContext.
        new GetUserProfileByNameTask(workActivity, theWord, false, new GetUserProfileByNameTask.onGetUserProfileByNameListener() {
            @Override
            public void onGetUserProfileByName(UserProfileEntity profile) {
                UserProfileEntity myProfile = TheZoneApplication.TheApp.getProfile();


                // No matching profile means nothing happens and the dialog stays open.
                if (profile != null) {
                    if (profile.get_id().equals(myProfile.get_id())) {
                        workActivity.gotoPage(WorkActivity.GOTOPAGE_MYZONE);
                    } else {
                        // For another user, navigation goes to the MYZONE page with that profile,
                        // then to the USERNAME page.
                        workActivity.gotoPageFromOtherUser(WorkActivity.GOTOPAGE_MYZONE, profile);
                        workActivity.gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME, profile);

                    }
                    if(mParentDlg != null) {
                        mParentDlg.dismiss();
                    }
                }
            }

        }).execute();

    }
}
