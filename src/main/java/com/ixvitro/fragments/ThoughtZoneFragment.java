/*
 * Shows a feed of thoughts in a pull-to-refresh list, lets the user post a new thought from an
 * autocomplete box, and lets the user repost or open entries. onCreateView wires the views,
 * listeners and autocomplete tags, reads an optional thought id from the activity intent, and then
 * calls initialize. initialize clears state and calls downloadFromServer, whose task callback
 * fills both the adapter and the static ConstData.thoughtEntityList and opens the thought whose id
 * was passed in. The mbDownloading and mbEndDownload flags stop overlapping or further requests,
 * and mbUploading blocks a second post while one is pending.
 */
package com.ixvitro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;

import com.ixvitro.R;
import com.ixvitro.dialog.InfoDialog;
import com.ixvitro.dialog.InfoDialog_thought;
import com.ixvitro.dialog.RethoughtDialog;
import com.ixvitro.info.ThoughtInfo;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.SpaceTokenizer;
import com.ixvitro.model.ThoughtZoneItem;
import com.ixvitro.tasks.GetThoughtListTask;
import com.ixvitro.tasks.SendThoughtTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.ThoughtZoneListBinder;
import com.ixvitro.utils.MyUtils;

import java.util.ArrayList;

public class ThoughtZoneFragment extends BaseFragment{

    /**
     * Index into the adapter of the item whose upload time is sent as the download cursor;
     * initialize resets it to 0.
     */
    private int mListLastIndex = 0;
    /**
     * Set while a list request is in flight so downloadFromServer does not start a second one.
     */
    private boolean mbDownloading = false;
    /**
     * Set once a page shorter than ConstData.DOWNLOAD_LIST_COUNT arrives; later downloads are
     * skipped until initialize clears it.
     */
    private boolean mbEndDownload = false;
    /**
     * True from the post button press until SendThoughtTask reports back, so repeated taps do not
     * send the same text twice.
     */
    private boolean mbUploading = false;

    /**
     * Id of a thought to open once it appears in downloaded data, taken from the activity intent's
     * thought_id extra.
     */
    private String mTagedThoughtId = null;

    private ListView mListView;
    private EditText mEdtThought;
    private ArrayListAdapter<ThoughtZoneItem> mAdapter;
    private UserProfileEntity mProfile;



    MultiAutoCompleteTextView edt_autocom_thought;
    SwipeRefreshLayout swipeThought;
    public static int flag_close = 0;
    InfoDialog_thought infoDlgThought;
    /**
     * Entry the rethought dialog acts on, kept in a field because the dialog's OK callback reads
     * it later.
     */
    ThoughtZoneItem itemEntity;
    InfoDialog infoDlg;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_thoughtzone, container, false);

        // Current user's profile, used to tell the user's own thoughts from others' on click and
        // as the author of reposts.
        mProfile = getWorkActivity().getApp().getProfile();

        ThoughtZoneListBinder binder = new ThoughtZoneListBinder(getActivity());
        mAdapter = new ArrayListAdapter<>(getActivity(), binder);
        infoDlgThought = new InfoDialog_thought(getActivity());
        infoDlg = new InfoDialog(getActivity());
        binder.setAdapter(mAdapter);

        mListView = (ListView) rootView.findViewById(R.id.listview);
        swipeThought = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeThought);
        mEdtThought = (EditText) rootView.findViewById(R.id.edt_thought);
        edt_autocom_thought = (MultiAutoCompleteTextView) rootView.findViewById(R.id.edt_autocom_thought);

        // Pulling down reloads the whole list from scratch through initialize.
        swipeThought.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initialize();
            }
        });

        // Suggestions are the followed usernames plus every hashtag with a leading '#'; for
        // example, a tag "news" becomes "#news".
        String[] hashtags = new String[ConstData.hastag.length];
        for (int i=0;i<ConstData.hastag.length;i++)
            hashtags[i] = "#" + ConstData.hastag[i];

        String[] tags = MyUtils.join(ConstData.follwoing_users, hashtags);

        // Suggestions appear after two typed characters, and the tokenizer marks where each token
        // starts so several names or tags can be completed in one message.
        edt_autocom_thought.setThreshold(2);
        edt_autocom_thought.setAdapter(new ArrayAdapter<String>(getWorkActivity(), android.R.layout.simple_dropdown_item_1line, tags));

        edt_autocom_thought.setTokenizer(new SpaceTokenizer());

        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ThoughtZoneItem entity = mAdapter.getItem(position);

                String username = entity.getThoughtInfo().getUserid().getUsername();

                // The user's own thoughts open the dialog that has a delete button, and a fresh
                // dialog is built each time before it is shown.
                if (username.equals(mProfile.getUsername())){
                    infoDlgThought = new InfoDialog_thought(getWorkActivity());
                    showDialogwithDelButton(entity);
                }
                else{

                    itemEntity = entity;

                    final UserProfileEntity profile = itemEntity.getThoughtInfo().getUserid();

                    // For anyone else's thought, a rethought dialog previews it and reposts it on
                    // OK.
                    RethoughtDialog dialog = new RethoughtDialog(getWorkActivity(), new RethoughtDialog.onOKButtonListener() {

                        @Override
                        public void onOKButton() {

                            String szRethought = "";
                            // The text depends on whether the author id is the current user's. A
                            // thought "hi" by alice gives Reposted from alice "hi", while the
                            // own-author case gives <me> reposted a thought "hi".
                            if (profile.get_id().equals(mProfile.get_id())) {
                                szRethought = mProfile.getUsername() + " reposted a thought " +"\""+ itemEntity.getThoughtInfo().getThought()+"\"";
                            } else {
                                szRethought =
                                        "Reposted from " + profile.getUsername() + " " +"\""+itemEntity.getThoughtInfo().getThought()+"\"" ;
                            }

                            // The thought is sent without a listener, so the local copy below is
                            // inserted at the top at once with a null upload time, without waiting
                            // for the server.
                            new SendThoughtTask(getWorkActivity(), szRethought, null, false, null).execute();

                            ThoughtZoneItem ietm = new ThoughtZoneItem();
                            ietm.getThoughtInfo().setUserid(mProfile);
                            ietm.getThoughtInfo().setUploadtime(null);
                            ietm.getThoughtInfo().setThought(szRethought);

                            mAdapter.insert(0, ietm);
                        }
                    });

                    dialog.setPhotoUrl(ConstData.SERVER_URL + itemEntity.getThoughtInfo().getUserid().getPhotourl());
                    dialog.setTitle(itemEntity.getThoughtInfo().getUserid().getUsername());
                    dialog.setUploadTime(MyUtils.getDiffStamp(itemEntity.getThoughtInfo().getUploadtime()));
                    dialog.setContent(itemEntity.getThoughtInfo().getThought());

                    dialog.show();
                }
            }
        });

        rootView.findViewById(R.id.btn_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one post runs at a time. The flag is cleared in the send callback, or at
                // once when the trimmed text is empty, so a blank box never leaves posting
                // blocked.
                if (!mbUploading) {

                    mbUploading = true;

                    String szThought = edt_autocom_thought.getText().toString();
                    szThought = szThought.trim();

                    if (!szThought.isEmpty()) {

                        new SendThoughtTask(getWorkActivity(), szThought, null, true, new SendThoughtTask.onSendThoughtListener() {
                            @Override
                            public void onSendThought(boolean success) {

                                mbUploading = false;

                                // On success the input box is cleared; on failure the text stays
                                // in the box.
                                if (success) {
                                    ThoughtZoneItem entity = new ThoughtZoneItem();
                                    entity.getThoughtInfo().setUserid(getWorkActivity().getApp().getProfile());
                                    entity.getThoughtInfo().setUploadtime(null);
                                    entity.getThoughtInfo().setThought(edt_autocom_thought.getText().toString());

                                    edt_autocom_thought.setText("");
                                }
                            }
                        }).execute();
                    } else {
                        mbUploading = false;
                    }
                }
            }
        });

        // The extra is overwritten with an empty string after it is read, so a later view creation
        // from the same intent does not reopen that thought, because the isEmpty check in the
        // download callback skips it.
        Intent intent = getWorkActivity().getIntent();
        mTagedThoughtId = intent.getStringExtra("thought_id");
        intent.putExtra("thought_id", "");

        initialize();

        return rootView;
    }


    /**
     * Resets the paging flags and clears the adapter before downloading, so the list is always
     * rebuilt from the first page; the swipe handler also calls it.
     */
    public  void initialize() {

        mEdtThought.setText("");
        mListLastIndex = 0;
        mbDownloading = false;
        mbEndDownload = false;

        mAdapter.clear();
        downloadFromServer();
    }

    private void downloadFromServer() {
        // The shared list is replaced on every call, even when no request starts, so it holds only
        // items from the latest response.
        ConstData.thoughtEntityList = new ArrayList<ThoughtZoneItem>();
        if (!mbEndDownload && !mbDownloading) {
            mbDownloading = true;

            String downloadTime = "";

            // The cursor is the upload time of the item at mListLastIndex. After initialize has
            // cleared the adapter the count is 0, so an empty time is sent.
            if (mAdapter != null) {
                if (mListLastIndex < mAdapter.getCount()) {
                    ThoughtZoneItem item = mAdapter.getItemFromList(mListLastIndex);
                    downloadTime = item.getThoughtInfo().getUploadtime();
                }
            }

            new GetThoughtListTask(getWorkActivity(), downloadTime, "", ConstData.DOWNLOAD_LIST_COUNT, true, new GetThoughtListTask.onGetThoughtListListener() {
                @Override
                public void onGetThoughtList(int count, ArrayList<ThoughtInfo> list) {

                    // Getting fewer items than requested means the server has no more to send.
                    if (count < ConstData.DOWNLOAD_LIST_COUNT) {
                        mbEndDownload = true;
                    }

                    int i;
                    for (i = 0; i < count; i++) {

                        ThoughtInfo thoughtInfo = list.get(i);

                        // Null entries are skipped, and the adapter and the shared list each get
                        // their own ThoughtZoneItem wrapping the same ThoughtInfo.
                        if (thoughtInfo != null) {
                            mAdapter.add(new ThoughtZoneItem(thoughtInfo));

                            ConstData.thoughtEntityList.add(new ThoughtZoneItem(thoughtInfo));
                        }
                    }

                    mbDownloading = false;

                    // If a thought id came in through the intent, the dialog opens for each
                    // matching entry in this page.
                    if (mTagedThoughtId != null && !mTagedThoughtId.isEmpty()) {
                        for (i = 0; i < count; i++) {

                            ThoughtInfo thoughtInfo = list.get(i);

                            if (thoughtInfo != null && mTagedThoughtId.equals(thoughtInfo.get_id())) {
                                showThoughtData(new ThoughtZoneItem(thoughtInfo));
                            }
                        }
                    }
                }
            }).execute();
        }
        // This runs right after the task is started, so the refresh spinner stops without waiting
        // for the response.
        swipeThought.setRefreshing(false);
    }


    /**
     * Fills the info dialog from the entry: the photo URL is SERVER_URL joined to the author's
     * photo path, the upload time is formatted by MyUtils.getDiffStamp, and the dialog is given
     * the thought id.
     */
    public void showThoughtData(ThoughtZoneItem entity) {
        infoDlg.setPhotoUrl(ConstData.SERVER_URL + entity.getThoughtInfo().getUserid().getPhotourl());
        infoDlg.setTitle(entity.getThoughtInfo().getUserid().getUsername());
        infoDlg.setUploadTime(MyUtils.getDiffStamp(entity.getThoughtInfo().getUploadtime()));
        infoDlg.setContent(entity.getThoughtInfo().getThought());
        infoDlg.setthoughtid(entity.getThoughtInfo().get_id());
        infoDlg.show();
    }

    /**
     * Sets the same fields as showThoughtData, but on the dialog used for the user's own thoughts.
     */
    public void showDialogwithDelButton(ThoughtZoneItem entity) {
        infoDlgThought.setPhotoUrl(ConstData.SERVER_URL + entity.getThoughtInfo().getUserid().getPhotourl());
        infoDlgThought.setTitle(entity.getThoughtInfo().getUserid().getUsername());
        infoDlgThought.setUploadTime(MyUtils.getDiffStamp(entity.getThoughtInfo().getUploadtime()));
        infoDlgThought.setContent(entity.getThoughtInfo().getThought());
        infoDlgThought.setthoughtid(entity.getThoughtInfo().get_id());
        infoDlgThought.show();
    }
}
