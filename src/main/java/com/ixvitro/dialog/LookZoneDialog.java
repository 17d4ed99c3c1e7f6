/*
 * Full-screen list of the users who looked at a zone, filled by GetLookListTask for the zone's id.
 * The close control, the cancel control and back press all cancel the dialog. The list adapter is
 * also published in the static mLAdapter.
 */
package com.ixvitro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;

import com.ixvitro.R;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.ZoneEntity;
import com.ixvitro.model.LookZoneItem;
import com.ixvitro.tasks.GetLookListTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.LookZoneListBinder;

import java.util.ArrayList;

public class LookZoneDialog extends Dialog {

    private ListView mListView;

    private Context  mContext;
    /**
     * Static, so it refers to the adapter of the most recently created dialog until another
     * onCreate replaces it.
     */
    public static  ArrayListAdapter<LookZoneItem>  mLAdapter;
    private ArrayListAdapter<LookZoneItem>         mAdapter;

    private ZoneEntity mZoneEntity;

    public LookZoneDialog(Context context, ZoneEntity entity) {
        super(context);
        this.mContext    = context;
        this.mZoneEntity = entity;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_lookzone);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Close and cancel behave the same way: both cancel, so any cancel listener runs either
        // way.
        findViewById(R.id.lv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        findViewById(R.id.lv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // The adapter's context is the work activity from TheZoneApplication, not mContext.
        mAdapter  = new ArrayListAdapter<LookZoneItem>(
                TheZoneApplication.TheApp.getWorkActivity(),
                new LookZoneListBinder(TheZoneApplication.TheApp.getWorkActivity()));

        mLAdapter  = new ArrayListAdapter<LookZoneItem>(
                TheZoneApplication.TheApp.getWorkActivity(),
                new LookZoneListBinder(TheZoneApplication.TheApp.getWorkActivity()));

        mListView = (ListView) findViewById(R.id.lst_lookzone);
        mListView.setAdapter(mAdapter);
        // From here mLAdapter is the adapter bound to the ListView.
        mLAdapter  = mAdapter;

        // The list stays empty until the task's callback adds one row per user; users must hold at
        // least nCount entries.
        GetLookListTask  task = new GetLookListTask(mContext, mZoneEntity.get_id(), false, new GetLookListTask.onGetLookListListener() {
            public void onGetLookList(int nCount, ArrayList<UserProfileEntity> users) {
                for(int i = 0; i < nCount; i++) {
                    mAdapter.add(new LookZoneItem(users.get(i)));
                }
            }
        });
        task.execute();
    }

    /**
     * Back always cancels here, whatever the cancelable setting is.
     */
    @Override
    public void onBackPressed() {
        cancel();
    }

}
