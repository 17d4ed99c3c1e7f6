/*
 * Runs a one-to-one chat screen between the signed-in profile and the partner selected in
 * WorkActivity. onCreateView builds the input and send controls and a bottom-anchored list, then
 * initialize clears the list and downloadFromServer fetches a page of messages through
 * GetMessagesTask. Text and camera results are sent through SendMessageTask, and each successful
 * send reloads the whole list through initialize. mDownloadSeq is a generation counter shared by
 * these methods: each initialize bumps it, and a response carrying an older number is dropped.
 */
package com.ixvitro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvitro.R;
import com.ixvitro.WorkActivity;
import com.ixvitro.dialog.CameraKindDialog;
import com.ixvitro.info.MessageEntity;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.MessageItem;
import com.ixvitro.tasks.GetMessagesTask;
import com.ixvitro.tasks.SendMessageTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.ChatRoomListBinder;
import com.ixvitro.utils.MyUtils;

import java.util.ArrayList;

public class ChatRoomFragment extends BaseFragment {
    private ArrayListAdapter<MessageItem> mAdapter;
    private EditText medtMessage;
    private ListView mlstChatRoom;

    private UserProfileEntity mMyProfile;
    private UserProfileEntity mPartnerProfile;

    /**
     * Index of the message whose upload time anchors the next download; initialize sets it to 0.
     */
    private int mListLastIndex = 0;
    /**
     * mbDownloading blocks overlapping requests, and mbEndDownload stops requests after a short
     * page.
     */
    private boolean mbDownloading = false;
    private boolean mbEndDownload = false;
    /**
     * Bumped by each initialize so callbacks from earlier requests can tell they are stale.
     */
    private int mDownloadSeq = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chatroom, container, false);
        // Resize mode shrinks the window above the soft keyboard so the message field stays
        // visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mMyProfile = getWorkActivity().getApp().getProfile();
        mPartnerProfile = getWorkActivity().getSelectedUserProfile();

        medtMessage = (EditText) rootView.findViewById(R.id.tv_message);
        rootView.findViewById(R.id.lv_addinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The kind picked in the dialog decides whether the activity opens the photo
                    // camera, the gallery or the video camera, each tagged with GOTOPAGE_CHATROOM.
                    CameraKindDialog dialog = new CameraKindDialog(getWorkActivity(), false, true,
                            new CameraKindDialog.onCameraKindListener() {
                                @Override
                                public void onCameraKind(int kind) {
                                    // 1: photo, 2: gallery, 3: video; request code 7 for the chat room
                                    switch (kind) {
                                        case CameraKindDialog.KIND_CAMERA_PHOTO:
                                            getWorkActivity().startCamera(WorkActivity.GOTOPAGE_CHATROOM, false);
                                            break;
                                        case CameraKindDialog.KIND_GALLERY:
                                            getWorkActivity().startGallery(WorkActivity.GOTOPAGE_CHATROOM);
                                            break;
                                        case CameraKindDialog.KIND_CAMERA_VIDEO:
                                            getWorkActivity().startCamera(WorkActivity.GOTOPAGE_CHATROOM, true);
                                            break;
                                    }
                                }
                            });
                    dialog.setCancelable(true);
                    dialog.show();
            }
        });

        rootView.findViewById(R.id.lv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is ignored, and the field is cleared as soon as the send is queued,
                // before the server replies.
                if(!medtMessage.getText().toString().isEmpty()) {
                    SendMessage("text", medtMessage.getText().toString(), "");
                    medtMessage.setText("");
                }
            }
        });

        mAdapter = new ArrayListAdapter<MessageItem>(
                getWorkActivity(), new ChatRoomListBinder(getWorkActivity()));
        mlstChatRoom = (ListView) rootView.findViewById(R.id.lv_chatroom);
        // Together these keep the list pinned to its bottom, so the newest rows stay in view as
        // items are added.
        mlstChatRoom.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mlstChatRoom.setStackFromBottom(true);

        mlstChatRoom.setAdapter(mAdapter);

        initialize();

        return rootView;
    }

    public void initialize() {
        // Incrementing first makes any request still in flight from before this call ignore its
        // result.
        mDownloadSeq++;
        mListLastIndex = 0;
        mbDownloading = false;
        mbEndDownload = false;

        mAdapter.clear();

        downloadFromServer();
    }

    private void downloadFromServer() {
        // Returns early while a request is running or after the server has sent a short page.
        if(mbEndDownload || mbDownloading) return;

        mbDownloading = true;
        final int seq = mDownloadSeq;

        String downloadTime = "";
        // When called from initialize, the list was just cleared, so the anchor time stays empty;
        // otherwise the upload time of the item at mListLastIndex is sent.
        if (mAdapter != null) {
            if (mListLastIndex < mAdapter.getCount()) {
                MessageItem itemPermanent = mAdapter.getItemFromList(mListLastIndex);
                downloadTime = itemPermanent.getEntity().getUpload_time();
            }
        }
        new GetMessagesTask(getWorkActivity(), mPartnerProfile.get_id(),
                downloadTime, "down", ConstData.DOWNLOAD_LIST_COUNT, true,
                new GetMessagesTask.onGetMessagesListener() {
                    @Override
                    public void onGetMessages(boolean bSuccess, ArrayList<MessageEntity> list) {
                        // A newer initialize has run since this request started, so these rows
                        // would mix into the fresh list.
                        if (seq != mDownloadSeq) return;
                        if (bSuccess) {
                            int nCount = list.size();
                            // A page smaller than DOWNLOAD_LIST_COUNT means there is nothing more;
                            // for example, if the count were 20, a page of 7 marks the end.
                            if (nCount < ConstData.DOWNLOAD_LIST_COUNT) {
                                mbEndDownload = true;
                            }
                            MessageEntity entity;
                            for (int i = 0; i<nCount; i++) {
                                entity = list.get(i);
                                if (entity != null) {
                                    // Messages whose sender id matches the signed-in profile take
                                    // its name and photo; all others take the partner's.
                                    boolean bSend = mMyProfile.get_id().equals(entity.getSender_id());
                                    MessageItem item = new MessageItem(
                                            bSend ? mMyProfile.getUsername() : mPartnerProfile.getUsername(),
                                            bSend ? mMyProfile.getPhotourl() : mPartnerProfile.getPhotourl(),
                                            entity);
                                    // Each entity goes to index 0, so the list shows them in
                                    // reverse of the received order: [A, B, C] is shown as C, B,
                                    // A.
                                    mAdapter.insert(0, item);
                                }
                            }
                            mbDownloading = false;
                        }
                    }
                }).execute();
    }

    public void setUrlFromCamera(boolean isVideo, String photourl, String thumburl)  {
        // Camera results are sent as a "video" or "image" message, with the URL as content and the
        // thumbnail URL alongside.
        SendMessage(isVideo?"video":"image", photourl, thumburl);
    }

    private void SendMessage(String chatKind, String szContent, String thumburl) {
        // The entity is stamped with local time from MyUtils.getTimeStamp and passed as is to
        // SendMessageTask.
        MessageEntity messageEntity = new MessageEntity(mMyProfile.get_id(),
                mPartnerProfile.get_id(), chatKind, szContent,
                thumburl, MyUtils.getTimeStamp());

        MessageItem itemActive = new MessageItem(
                mMyProfile.getUsername(),
                mMyProfile.getPhotourl(),
                messageEntity);

        new SendMessageTask(getWorkActivity(), messageEntity, true,
                new SendMessageTask.onSendMessageListener() {
                    @Override
                    public void onSendMessage(boolean success) {
                        if (success) {
                            // Rather than appending, a successful send clears and downloads the
                            // conversation again, so the sent message appears once the server
                            // returns it.
                            initialize();
                        }
                    }
                }).execute();
    }
    public void addItem(MessageItem item) {
        // Appends to the end of the list; does nothing before onCreateView has created the
        // adapter.
        if (mAdapter != null) {
            mAdapter.add(item);
        }
    }
}
