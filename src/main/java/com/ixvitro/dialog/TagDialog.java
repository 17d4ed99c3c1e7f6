/*
 * Shows a full-screen dialog that lists a zone's comments and can also show an input pane whose
 * autocompleting text is handed back as tags. The constructor chosen sets the mode: the
 * three-argument one keeps the input pane, and the two-argument one sets mbOnlyShowUsers so
 * onCreate hides it. onCreate wires the buttons, creates the list adapter and publishes it through
 * the static newAdapter field. It then starts a GetCommentListTask whose callback fills that
 * adapter.
 */
package com.ixvitro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;

import com.ixvitro.R;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.info.ZoneEntity;
import com.ixvitro.info.zone.GetMessageListForZoneResponse;
import com.ixvitro.model.CommentZoneItem;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.SpaceTokenizer;
import com.ixvitro.tasks.GetCommentListTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.CommentZoneListBinder;

import java.util.ArrayList;

public class TagDialog extends Dialog {
    /**
     * Stays null when the two-argument constructor is used; the OK handler checks for null before
     * calling it.
     */
    onOKButtonListener listener = null;
    private ListView mListView;
    private ArrayListAdapter<CommentZoneItem> mAdapter;
    /**
     * Static, so it outlives the dialog; after onCreate it refers to the same adapter the list
     * shows.
     */
    public static ArrayListAdapter<CommentZoneItem> newAdapter;
    private Context mContext;


    private ZoneEntity mZoneEntity;

    private MultiAutoCompleteTextView tv_comment_autocom;

    private EditText mevComment;
    private View mlvInputPane;
    private boolean mbOnlyShowUsers = false;



    public interface onOKButtonListener {
        public void onOKButton(String tags);
    }
    public TagDialog(Context context, ZoneEntity entity, onOKButtonListener listener) {
        super(context);

        mContext = context;
        mZoneEntity = entity;
        this.listener = listener;
        mbOnlyShowUsers = false;
    }
    /**
     * No listener is stored here, so OK only dismisses the dialog.
     */
    public TagDialog(Context context, ZoneEntity entity) {
        super(context);

        mContext = context;
        mZoneEntity = entity;
        mbOnlyShowUsers = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.tag_dialog);
        this.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mlvInputPane = findViewById(R.id.lv_inputpane);
        mevComment = (EditText) findViewById(R.id.ev_comment);
        tv_comment_autocom = (MultiAutoCompleteTextView) findViewById(R.id.tv_comment_autocom);
        // Suggestions come from ConstData.follwoing_users and appear after one typed character.
        tv_comment_autocom.setThreshold(1);
        tv_comment_autocom.setAdapter(new ArrayAdapter<String>(mContext,
                android.R.layout.simple_dropdown_item_1line,ConstData.follwoing_users));
        tv_comment_autocom.setTokenizer(new SpaceTokenizer());

        if (mbOnlyShowUsers) mlvInputPane.setVisibility(View.GONE);

        findViewById(R.id.lv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagDialog.this.cancel();
            }
        });
        findViewById(R.id.lv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the autocomplete field's full text, not mevComment, and dismisses even
                // when no listener is set.
                if (TagDialog.this.listener != null) TagDialog.this.listener.onOKButton(tv_comment_autocom.getText().toString());
                TagDialog.this.dismiss();
            }
        });

        // Rows are bound by CommentZoneListBinder, with the app's work activity as the context
        // rather than the dialog's own context.
        mAdapter = new ArrayListAdapter<CommentZoneItem>(
                TheZoneApplication.TheApp.getWorkActivity(), new CommentZoneListBinder(this));
        // This instance is replaced by mAdapter a few lines below, so it is never displayed.
        newAdapter = new ArrayListAdapter<CommentZoneItem>(
                TheZoneApplication.TheApp.getWorkActivity(), new CommentZoneListBinder(this));
        mListView = (ListView) findViewById(R.id.lst_commentzone);

        mListView.setAdapter(mAdapter);
        // share the displayed adapter with other screens
        newAdapter= mAdapter;

        new GetCommentListTask(mContext, mZoneEntity.get_id(), false, new GetCommentListTask.onGetCommentListListener() {
            @Override
            public void onGetCommentList(int nCount, ArrayList<GetMessageListForZoneResponse.CommentInfo> list) {

                // Only the first nCount entries are read, and they are appended in the order
                // received; for example, nCount 3 adds list[0], list[1] and list[2] to the end.
                for (int i=0; i<nCount; i++){
                    mAdapter.add(new CommentZoneItem(list.get(i).getUserid(),list.get(i).getMsg()));
                }
            }
        }).execute();

}

    @Override
    public void onBackPressed() {
        // Back cancels rather than dismisses, so the OK listener is not called.
        cancel();
    }
}
