/*
 * Shows a single post full screen with no title bar. If ConstData.zone is set, it is wrapped in a
 * ZoneItem, added to an ArrayListAdapter that uses TheZonePermanentListBinder, and shown in the
 * list. The activity registers itself with the application on create and removes that registration
 * on destroy.
 */
package com.ixvitro;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.ZoneItem;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.TheZonePermanentListBinder;

public class ShowPostActivity extends Activity {

    private ArrayListAdapter<ZoneItem> mAdapter;
    ListView list;
    private String extra_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.show_post_item);
        TheZoneApplication theApp=(TheZoneApplication)getApplication();
        theApp.setShowPostActivity(ShowPostActivity.this);
        list = (ListView) findViewById(R.id.list);
        TheZonePermanentListBinder binder=new TheZonePermanentListBinder(ShowPostActivity.this,false,null);
        mAdapter = new ArrayListAdapter<>(ShowPostActivity.this,binder);
        // With no zone loaded the list gets no adapter and stays empty.
        if (ConstData.zone !=null){
            mAdapter.add(new ZoneItem(ConstData.zone));
            list.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TheZoneApplication theApp=(TheZoneApplication)getApplication();
        // The registration is cleared only if it still points at this instance, so a newer
        // ShowPostActivity that registered later stays registered.
        if (theApp.getShowPostActivity() == this) theApp.setShowPostActivity(null);
    }
}
