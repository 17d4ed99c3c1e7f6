/*
 * Full-screen list of the users who liked a zone, loaded by GetLikeListTask, with an optional like
 * toggle. The four-argument constructor turns the toggle on and reports the like state to
 * onOKButtonListener. The two-argument constructor hides the toggle and only shows users. The
 * loaded count goes into the static total_likes and the list adapter into the static newLAdapter.
 */
package com.ixvitro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.ZoneEntity;
import com.ixvitro.model.LikeZoneItem;
import com.ixvitro.tasks.GetLikeListTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.LikeZoneListBinder;

import java.util.ArrayList;

public class LikeZoneDialog extends Dialog {
    public interface onOKButtonListener {
        public void onOKButton(boolean LikeFlag);
    }

    /**
     * Null in users-only mode; the like pane is hidden then, and the OK handler checks for null.
     */
    onOKButtonListener listener = null;

    private ListView mListView;
    private View     mlvLikePane;
    private ImageView   mivLikeMark;
    private TextView mtvLike;

    private Context  mContext;
    public static  ArrayListAdapter<LikeZoneItem> newLAdapter;
    private ArrayListAdapter<LikeZoneItem>         mAdapter;

    private ZoneEntity mZoneEntity;
    /**
     * Picks the mode in onCreate: true hides the like pane, false paints it from mbLikeFlag.
     */
    private boolean    mbOnlyShowUsers = false;

    private boolean    mbLikeFlag = false;
    /**
     * Static, so it holds the count from the latest load across instances; it is 0 until a load
     * completes.
     */
    public static int total_likes = 0;

    public LikeZoneDialog(Context context, ZoneEntity entity, boolean bLikeFlag, onOKButtonListener listener) {
        super(context);
        this.mContext    = context;
        this.mZoneEntity = entity;
        this.mbLikeFlag  = bLikeFlag;
        this.listener    = listener;

        this.mbOnlyShowUsers = false;
    }

    public LikeZoneDialog(Context context, ZoneEntity entity) {
        super(context);
        this.mContext    = context;
        this.mZoneEntity = entity;

        this.mbOnlyShowUsers = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_likezone);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        mlvLikePane = (View) findViewById(R.id.lv_likepane);
        mivLikeMark = (ImageView)  findViewById(R.id.iv_likemark);
        mtvLike     = (TextView) findViewById(R.id.tv_like);

        // In users-only mode setLikeButtonState is never called, because the pane is gone.
        if( mbOnlyShowUsers ) mlvLikePane.setVisibility(View.GONE);
        else                  setLikeButtonState();

        findViewById(R.id.lv_likepane).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // One tap flips the flag, repaints, reports and closes, so a dialog opened with
                // bLikeFlag false reports true here.
                mbLikeFlag = !mbLikeFlag;
                setLikeButtonState();
                listener.onOKButton(mbLikeFlag);
                dismiss();
            }
        });

        findViewById(R.id.lv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // OK reports the current flag unchanged, unlike the pane, which flips it first.
        findViewById(R.id.lv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onOKButton(mbLikeFlag);
                dismiss();
            }
        });

        // The adapters take the work activity from TheZoneApplication as their context, not
        // mContext.
        mAdapter  = new ArrayListAdapter<LikeZoneItem>(
                TheZoneApplication.TheApp.getWorkActivity(),
                new LikeZoneListBinder(TheZoneApplication.TheApp.getWorkActivity()));

        newLAdapter  = new ArrayListAdapter<LikeZoneItem>(
                TheZoneApplication.TheApp.getWorkActivity(),
                new LikeZoneListBinder(TheZoneApplication.TheApp.getWorkActivity()));

        mListView = (ListView) findViewById(R.id.lst_likezone);
        mListView.setAdapter(mAdapter);
        // newLAdapter ends up pointing at the same adapter as the ListView, so items added through
        // either reference show in this list.
        newLAdapter  = mAdapter;

        // Runs after the adapter is attached, so rows appear as the callback adds them.
        GetLikeListTask  task = new GetLikeListTask(mContext, mZoneEntity.get_id(), false, new GetLikeListTask.onGetLikeListListener() {
            public void onGetLikeList(int nCount, ArrayList<UserProfileEntity> users) {
                // Reset to 0, then set to nCount after the loop; the loop reads users.get(i) for
                // every i below nCount, so users must hold at least nCount entries.
                total_likes = 0;
                for(int i = 0; i < nCount; i++) mAdapter.add(new LikeZoneItem(users.get(i)));
                total_likes = nCount;

            }
        });
        task.execute();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    /**
     * Liked shows a filled green background, the selected mark and white text; not liked shows the
     * outlined background, the plain mark and text rgb(0,128,0).
     */
    private void setLikeButtonState(){
        mlvLikePane.setBackgroundResource(mbLikeFlag ?  R.drawable.green_round_rect_fill_green: R.drawable.green_round_rect);
        mivLikeMark.setImageResource     (mbLikeFlag ?  R.drawable.like_selected_mark: R.drawable.like_mark);
        mtvLike.setTextColor             (mbLikeFlag ?  Color.WHITE: Color.rgb(0, 0x80, 0));
    }
}
