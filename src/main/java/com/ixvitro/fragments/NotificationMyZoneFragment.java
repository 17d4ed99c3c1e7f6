/*
 * Shows the current user's zone notifications in a pull-to-refresh list and turns taps and long
 * presses into navigation or follow-request answers. initialize clears the adapter and starts
 * GetNotificationListTask, whose callback fills the list again. A tap reads the row's message text
 * and picks targets by keyword: chat with the named user, the thought zone, a post fetched by the
 * row's extra-data text, or a user's zone page. A long press on a follow request opens an
 * accept/deny dialog, and a successful answer reloads the list. Profiles are looked up in the
 * shared ConstData.profiles array.
 */
package com.ixvitro.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvitro.R;
import com.ixvitro.ShowPostActivity;
import com.ixvitro.WorkActivity;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.info.NotificationEntity;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.ZoneEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.NotificationZoneItem;
import com.ixvitro.tasks.GetNotificationListTask;
import com.ixvitro.tasks.GetTheZoneListTask;
import com.ixvitro.tasks.SetFollowingUserTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.NotificationMyZoneListBinder;
import com.ixvitro.utils.GSARoundButton;
import com.ixvitro.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationMyZoneFragment extends BaseFragment {

    SwipeRefreshLayout swipeMZone;

    private ListView mlstMyZoneNotify;

    /**
     * Created in onCreateView, so initialize and the item listeners must not run before the view
     * exists.
     */
    private ArrayListAdapter<NotificationZoneItem> mAdapter = null;
    private NotificationViewpager mParent = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification_myzone, container, false);
        final GSARoundButton btnMyZone = (GSARoundButton) rootView.findViewById(R.id.btn_myzone);
        btnMyZone.setBackColor(getResources().getColor(R.color.blue_button_normal_back), getResources().getColor(R.color.blue_button_normal_back));
        btnMyZone.setBorderWidth(0);

        // Rows are NotificationZoneItem wrappers, and the click listeners read the wrapped entity
        // or the row's text views back from them.
        mAdapter = new ArrayListAdapter<>(getActivity(), new NotificationMyZoneListBinder(getActivity(), false));
        mlstMyZoneNotify = (ListView) rootView.findViewById(R.id.listview);
        mlstMyZoneNotify.setAdapter(mAdapter);

        swipeMZone = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeMZone);
        // Pull-to-refresh reloads the whole list, and the download callback turns the spinner off
        // again.
        swipeMZone.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initialize();
            }
        });

        mlstMyZoneNotify.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                NotificationZoneItem entity = mAdapter.getItem(position);
                // Only follow requests open a dialog, but the press is still consumed so no click
                // follows it.
                showAcceptRejectNotification(entity.getNotificationInfo());
                return true;
            }
        });

        mlstMyZoneNotify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every branch below keys off words in the displayed text, and the ifs are
                // independent, so a message with several keywords runs each matching branch.
                String msg = ((TextView) view.findViewById(R.id.tv_message)).getText().toString();
                UserProfileEntity selectedUserProfile = new UserProfileEntity();
                if (msg.contains("message")) {
                    // The user name is the last word of the message, without its trailing character
                    String uname = msg.substring(msg.lastIndexOf(" ")+1, msg.length()-1);
                    // Stops at the first profile whose name matches ignoring case; if none
                    // matches, the variable is left holding the last profile.
                    for (int i=0; i < ConstData.profiles.length; i++){
                        selectedUserProfile = ConstData.profiles[i];
                        if (uname.trim().equalsIgnoreCase(selectedUserProfile.getUsername()))
                            break;
                    }
                    // Rejects the leftover profile from a loop that found no match, so chat only
                    // opens for a real match.
                    if (!uname.trim().equalsIgnoreCase(selectedUserProfile.getUsername())) return;
                    if (selectedUserProfile.isBlockedUser(getWorkActivity().getApp().getProfile().get_id())){
                        Toast.makeText(getWorkActivity(), "Blocked by \"" + selectedUserProfile.getUsername() + "\"", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    getWorkActivity().setSelectedUserProfile(selectedUserProfile);
                    getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_CHATROOM);
                }
                // Thought notifications just switch pages; no data is passed along.
                if (msg.contains("thought")) {
                    getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_THOUGHTZONE);
                }
                if (msg.contains("like") || msg.contains("comment") || msg.contains("video")) {
                    // The shared zone is cleared before the asynchronous fetch, so only the result
                    // of this request gets stored.
                    ConstData.zone = null;
                    new GetTheZoneListTask(getWorkActivity(), ((TextView) view.findViewById(R.id.tv_extra_data)).getText().toString(), new GetTheZoneListTask.onGetTheZoneListListener() {
                        @Override
                        public void onGetTheZoneList(int end_index, ArrayList<ZoneEntity> zones) {
                            // Only the first returned zone is shown; an empty result means the
                            // post no longer exists.
                            if (zones.size() > 0) {
                                ZoneEntity zone = zones.get(0);
                                ConstData.zone = zone;

                                Intent in = new Intent(getWorkActivity(), ShowPostActivity.class);
                                startActivity(in);
                            } else {
                                Toast.makeText(getWorkActivity(), "The message/post has been deleted", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).execute();
                }
                if (msg.contains("following")) {
                    // A "following" message that also contains "you" opens the current user's own
                    // zone.
                    if (msg.contains("you")) {
                        getWorkActivity().gotoPageFromOtherUser(WorkActivity.GOTOPAGE_MYZONE, TheZoneApplication.TheApp.getProfile());
                    } else {
                        TextView tv = (TextView) view.findViewById(R.id.tv_message);
                        String userName = tv.getText().toString();
                        // Unlike the chat branch, this keeps the leading space; trim below removes
                        // it. For "... started following alice." this gives " alice" and then
                        // "alice".
                        userName = userName.substring(userName.lastIndexOf(" "), userName.length()-1);

                        for (int i = 0; i < ConstData.profiles.length; i++) {
                            selectedUserProfile = ConstData.profiles[i];
                            if (userName.trim().equalsIgnoreCase(selectedUserProfile.getUsername())) {
                                // Returns on the first match; with no match nothing happens.
                                getWorkActivity().gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME, selectedUserProfile);
                                return;
                            }
                        }
                    }
                }
            }
        });
        initialize();
        return rootView;
    }

    /**
     * Called on creation, on pull-to-refresh, after a follow answer succeeds, and by the pager
     * parent. Clearing first keeps reloads from stacking duplicate rows.
     */
    public void initialize() {
        mAdapter.clear();
        downloadFromServer();
    }

    public void showAcceptRejectNotification(final NotificationEntity notify_entity) {
        // Other actions are ignored, so for them a long press does nothing.
        if (notify_entity.getExtra_action() == NotificationEntity.ACTION_REQUEST_FOLLOWING) {
            new AlertDialog.Builder(getWorkActivity())
                    .setTitle("The Zones")
                    .setMessage("Do you accept " + notify_entity.getSender().getFullname() + "'s follow request?")
                    .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setFollowingUser(notify_entity.getSender().get_id(), true);
                        }
                    })
                    .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setFollowingUser(notify_entity.getSender().get_id(), false);
                        }
                    })
                    .show();
        }
    }

    /**
     * A failed request does nothing here; the list and the local profile stay as they were.
     */
    public void setFollowingUser(final String userid_, final boolean following) {
        new SetFollowingUserTask(getWorkActivity(), userid_, following, false, new SetFollowingUserTask.onSetFollowingUserListener() {
            @Override
            public void onSetFollowingUser(boolean bIsSuccess) {
                if (bIsSuccess == true) {
                    UserProfileEntity entity = TheZoneApplication.TheApp.getProfile();
                    // Only an accepted request adds the sender to the user's local followers; a
                    // denial just reloads.
                    if (following) entity.addFollowers(userid_);
                    initialize();
                    LogUtil.d("Set following by people success.");
                }
            }
        }).execute();
    }

    /**
     * Results are appended to the adapter, so initialize clears it first.
     */
    private void downloadFromServer() {
        new GetNotificationListTask(getWorkActivity(), ConstData.MY_ZONE_NOTIFICATION, false, new GetNotificationListTask.onGetNotificationListListener() {
            @Override
            public void onGetNotificationList(List<NotificationEntity> entities) {
                swipeMZone.setRefreshing(false);
                for (int i = 0; i < entities.size(); i++) {
                    NotificationEntity entity = entities.get(i);
                    // Null entries and entries without a sender are dropped, so every listed item
                    // has a sender. The follow dialog relies on this when it reads the sender's
                    // name and id.
                    if (entity == null) continue;

                    UserProfileEntity uentitiy = entity.getSender();
                    if (uentitiy == null) {
                        continue;
                    }
                    mAdapter.add(new NotificationZoneItem(entity));
                }
            }
        }).execute();
    }

    public void setParent(NotificationViewpager parent) {
        mParent = parent;
    }
}
