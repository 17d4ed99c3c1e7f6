/*
 * Shows the comment thread for one zone entity in a full-screen dialog, optionally with an input
 * pane for writing a new comment. onCreate fills an autocomplete source from followed users and
 * hashtags and wires cancel and OK. It then binds a list adapter to the list view and starts
 * GetCommentListTask, whose callback appends each fetched comment to that adapter. The constructor
 * chosen sets the mode: the two-argument form hides the input pane, and only the listener form
 * reports the typed text on OK.
 */
package com.ixvitro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.ixvitro.utils.MyUtils;

import java.util.ArrayList;

public class CommentZoneDialog extends Dialog {
	public static ArrayListAdapter<CommentZoneItem> newAdapter;
	
	onOKButtonListener listener = null;
	
	private View mlvInputPane = null;
	private EditText mevComment = null;
	private MultiAutoCompleteTextView multi_autocom_comment;

	private boolean mbOnlyShowUsers = false;
	
	private ZoneEntity mZoneEntity = null;
	
	private ListView mListView = null;
	private ArrayListAdapter<CommentZoneItem> mAdapter = null;
	
	private Context mContext;
	
	public interface onOKButtonListener {
		void onOKButton(String szComment);
	}
	
	/**
	 * Read-only mode: with no listener and mbOnlyShowUsers true, onCreate hides the input pane.
	 */
	public CommentZoneDialog(Context context, ZoneEntity e) {
		super(context);
		mContext = context;
		mZoneEntity = e;
		
		mbOnlyShowUsers = true;
	}

	/**
	 * The int argument is not read. It only selects a form that keeps the input pane visible
	 * without a listener, so OK just closes.
	 */
	public CommentZoneDialog(Context context, ZoneEntity e, int n) {
		super(context);
		mContext = context;
		mZoneEntity = e;
		
		mbOnlyShowUsers = false;
	}

	public CommentZoneDialog(Context context, ZoneEntity e, onOKButtonListener listener) {
		super(context);
		mContext = context;
		mZoneEntity = e;
		
		this.listener = listener;
		mbOnlyShowUsers = false;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.dialog_commentzone);
		
		// Stretches the window to fill the screen in both directions, and keeps the keyboard
		// hidden when the dialog opens.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		mlvInputPane = (View)findViewById(R.id.lv_inputpane);
		
		multi_autocom_comment = (MultiAutoCompleteTextView) findViewById(R.id.multi_autocom_comment);
		mevComment = (EditText) findViewById(R.id.ev_comment);	
		
		// Suggestions mix user names with hashtags. For example, a tag "news" in ConstData.hastag
		// becomes "#news" in the joined array.
		String[] followingtagName = new String[ConstData.hastag.length];
		
		for(int i=0; i<ConstData.hastag.length; i++){
			followingtagName[i]="#"+ConstData.hastag[i];
		}
		
		String[] values= MyUtils.join(ConstData.follwoing_users,followingtagName);

		// Suggestions appear once two characters of the current token are typed, with tokens split
		// by SpaceTokenizer.
		multi_autocom_comment.setThreshold(2); 
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
			    mContext, android.R.layout.simple_dropdown_item_1line, values);
		multi_autocom_comment.setAdapter(adapter);
		multi_autocom_comment.setTokenizer(new SpaceTokenizer()); 
		
		if (mbOnlyShowUsers)
			mlvInputPane.setVisibility(View.GONE);
		
		findViewById(R.id.lv_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		findViewById(R.id.lv_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null){
					// The submitted text is the autocomplete field's content, including any chosen
					// user names or hashtags.
					listener.onOKButton(multi_autocom_comment.getText().toString());
				}
				
				dismiss();
			}
		});
		
		mAdapter = new ArrayListAdapter<CommentZoneItem>(TheZoneApplication.TheApp.getWorkActivity(),
                new CommentZoneListBinder(this));	
		newAdapter = new ArrayListAdapter<CommentZoneItem>(TheZoneApplication.TheApp.getWorkActivity(),
                new CommentZoneListBinder(this));	
		
		mListView = (ListView) findViewById(R.id.lst_commentzone);
		mListView.setAdapter(mAdapter);
		// Get all comments of thezone from server
		newAdapter = mAdapter;	
        // Needs a non-null zone entity, whose id selects which thread the task fetches.
        new GetCommentListTask(mContext, mZoneEntity.get_id(), false, new GetCommentListTask.onGetCommentListListener() {
			
			@Override
			public void onGetCommentList(int count, ArrayList<GetMessageListForZoneResponse.CommentInfo> lst) {
				int i;
				CommentZoneItem commentZoneItem = null;
				// Walks the received list from last to first. With count 3, rows are added from
				// indices 2, 1, 0, so the list shows them in reverse of the received order. count
				// must not exceed lst.size().
				for (i = count-1; i >= 0; i--) {
					commentZoneItem = new CommentZoneItem(lst.get(i).getUserid(), lst.get(i).getMsg());
					mAdapter.add(commentZoneItem);
				}
			}
		}).execute();

	}
	
	public void onBackPressed() {
		cancel();
	}
	
}
