/*
 * Lists one hashtag's posts and thoughts. Posts come from the static ConstData.arrtrendinghashtag
 * filled before launch. Thoughts load asynchronously into a second grid. The screen registers
 * itself with the application on create so other code can reach it, and unregisters on destroy.
 */
package com.ixvitro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.Trending_HashTag_SetGet;
import com.ixvitro.tasks.GetThoughtHashtagListTask;
import com.ixvitro.ui.adapters.TrandingHashtagAdapter;

import java.util.ArrayList;

/**
 * Posts and thoughts of one hashtag; opened by TrendingHasTagTask once it has filled ConstData.arrtrendinghashtag
 */
public class Trending_HashTag_Details extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_hashtag_details);

        TheZoneApplication.TheApp.setTrending_HashTag_Details(this);

        String szTagName = getIntent().getStringExtra("tagname");
        ((TextView) findViewById(R.id.tv_tagname)).setText("#" + szTagName);

        // TrendingHasTagTask starts this screen even when its request failed
        ArrayList<Trending_HashTag_SetGet> posts = ConstData.arrtrendinghashtag == null
                ? new ArrayList<Trending_HashTag_SetGet>() : ConstData.arrtrendinghashtag;
        ((GridView) findViewById(R.id.gv_posts)).setAdapter(new TrandingHashtagAdapter(this, posts));

        // The task fills the thoughts grid itself; this screen keeps no reference to the result.
        new GetThoughtHashtagListTask((GridView) findViewById(R.id.gv_thoughts), this, szTagName, null).execute();
    }

    public void onClickBackButton(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if this instance is still the registered one, so destroying an older screen
        // never drops a newer screen's registration.
        if (TheZoneApplication.TheApp.getTrending_HashTag_Details() == this) {
            TheZoneApplication.TheApp.setTrending_HashTag_Details(null);
        }
        super.onDestroy();
    }
}
