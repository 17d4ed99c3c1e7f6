/*
 * Shows the user's conversations, one row per message paired with the profile of the other party.
 * initialize downloads the messages, collects each partner id, then downloads those profiles and
 * matches them back in order. The message list, partner ids and profiles are kept index-aligned,
 * so row i, message i and profile i belong to the same conversation; a tap relies on this to open
 * the chat room, or shows a toast if that partner has blocked the current user. mDownloadSeq lets
 * callbacks from an older download be discarded.
 */
package com.ixvitro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvitro.R;
import com.ixvitro.WorkActivity;
import com.ixvitro.info.MessageEntity;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.MessageItem;
import com.ixvitro.tasks.GetMyMessagesTask;
import com.ixvitro.tasks.GetUsersProfileTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.MyMessagesListBinder;

import java.util.ArrayList;

public class MyMessagesFragment extends BaseFragment {
    ListView mlstMyMessages;
    ArrayListAdapter<MessageItem> mAdapter;
    ArrayList<UserProfileEntity> mUserprofiles;
    ArrayList<MessageEntity> s_list=new ArrayList<MessageEntity>();
    /**
     * Raised by each initialize; callbacks compare it with the value they captured and do nothing
     * if a newer download has started.
     */
    private int mDownloadSeq = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_mymessages, container, false);
        mlstMyMessages = (ListView) rootView.findViewById(R.id.listview);
        mAdapter = new ArrayListAdapter<>(getActivity(), new MyMessagesListBinder(getActivity()));
        mlstMyMessages.setAdapter(mAdapter);
        mlstMyMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageItem item = mAdapter.getItem(position);
                // Profiles are kept in row order, so the tapped position selects that row's
                // partner.
                UserProfileEntity selectedUserProfile = mUserprofiles.get(position);
                if(selectedUserProfile.isBlockedUser(getWorkActivity().getApp().getProfile().get_id()))
                {
                    Toast.makeText(getWorkActivity(), "Blocked by \"" + selectedUserProfile.getUsername() + "\"", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    getWorkActivity().setSelectedUserProfile(mUserprofiles.get(position));
                    getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_CHATROOM);
                }
            }
        });


        initialize();

        return rootView;
    }

    public void initialize() {
        // If initialize runs twice quickly, the captured values are 1 and 2; callbacks from the
        // first see 2 and return, so rows are not added twice.
        mDownloadSeq++;
        mAdapter.clear();
        s_list.clear();
        final int seq = mDownloadSeq;

        new GetMyMessagesTask(getWorkActivity(), true, new GetMyMessagesTask.onGetMyMessagesListener() {
            @Override
            public void onGetMyMessages(boolean isSuccess, ArrayList<MessageEntity> messages) {
                if (seq != mDownloadSeq) return;
                if (isSuccess) {
                    final ArrayList<String> partnerids = new ArrayList<>();

                    for (int i = 0; i < messages.size(); i++) {
                        MessageEntity messageEntity = messages.get(i);
                        // Null messages are skipped for both lists, so s_list and partnerids keep
                        // the same length and order.
                        if (messageEntity != null) {
                            s_list.add(messageEntity);
                            // The partner is whichever side is not the current user: the receiver
                            // normally, or the sender when the receiver is this user.
                            String partnerid = messageEntity.getReceiver_id();
                            if(partnerid.equals(getWorkActivity().getApp().getProfile().get_id()))
                                partnerid = messageEntity.getSender_id();

                            partnerids.add(partnerid);
                        }

                    }

                    new GetUsersProfileTask(getWorkActivity(), partnerids, true, new GetUsersProfileTask.onGetUsersProfileListener() {
                        @Override
                        public void onGetUsersProfile(ArrayList<UserProfileEntity> userProfiles) {
                            if (seq != mDownloadSeq) return;

                           if (userProfiles != null) {
                                mUserprofiles = new ArrayList<>();

                                // For each partner id in order, the first profile with the same id
                                // is appended; a partner without a profile is removed along with
                                // its message. With partners [a, b, c] and profiles only for a and
                                // c, b and its message are removed and c moves to index 1.
                                for (int i = 0; i < partnerids.size(); i++) {
                                    String partrenid = partnerids.get(i);

                                    for (int j = 0; j < userProfiles.size(); j++) {
                                       if (partrenid.equals(userProfiles.get(j).get_id())) {

                                           mUserprofiles.add(userProfiles.get(j));
                                          break;
                                       }
                                    }
                                    if (mUserprofiles.size() <= i) {   // no profile for this partner: drop its message
                                        s_list.remove(i);
                                        // The index is stepped back so the item that moved into
                                        // this slot is checked next.
                                        partnerids.remove(i--);
                                    }
                                }

                               // After pruning, partnerids, s_list and mUserprofiles all have the
                               // same length, so index i matches across them.
                               for (int i = 0; i < partnerids.size(); i++) {
                                   UserProfileEntity partnerProfile = mUserprofiles.get(i);
                                    MessageItem messagesItem = new MessageItem(partnerProfile.getUsername(), partnerProfile.getPhotourl(), s_list.get(i));
                                    mAdapter.add(messagesItem);
                                }
                        }
                        }

                    }).execute();
                }
            }
        }).execute();

    }
}
