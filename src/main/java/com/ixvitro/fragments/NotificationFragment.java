/*
 * Shows two server-fetched notification lists, all-zone and my-zone, each inside a
 * swipe-to-refresh layout, with two round buttons that move the parent view pager between the two
 * pages. onCreateView wires the views and handlers, then calls initialize. initialize empties both
 * adapters, resets the download flags and runs downloadFromServer; pull-to-refresh and a
 * successful follow change go through the same path. Tapping a row routes on keywords in the row's
 * displayed message text: to a chat, the thoughts page, a post opened through the shared
 * ConstData.zone, or a user's page. Long-pressing a my-zone row can accept or deny a follow
 * request. setParent must be called before either zone button is tapped, because their handlers
 * read mParent.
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
import com.ixvitro.dialog.InfoDialog;
import com.ixvitro.info.NotificationEntity;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.ZoneEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.NotificationZoneItem;
import com.ixvitro.tasks.GetNotificationListTask;
import com.ixvitro.tasks.GetTheZoneListTask;
import com.ixvitro.tasks.SetFollowingUserTask;
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.NotificationAllZoneListBinder;
import com.ixvitro.ui.viewbinders.NotificationMyZoneListBinder;
import com.ixvitro.utils.GSARoundButton;
import com.ixvitro.utils.LogUtil;
import com.ixvitro.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends BaseFragment {
    /**
     * Set only through setParent; both zone button handlers dereference it to reach the pager.
     */
    private NotificationViewpager mParent;

    private SwipeRefreshLayout swipeAllzone;
    private SwipeRefreshLayout swipeMyzone;
    private ListView mlstAllZoneNotify;
    private ListView mlstMyZoneNotify;
    private ArrayListAdapter<NotificationZoneItem> mAllZoneAdapter = null;
    private ArrayListAdapter<NotificationZoneItem> mMyZoneAdapter = null;

    /**
     * Guards for the all-zone download. Downloading blocks a second request while one is in
     * flight, and EndDownload, when true, skips the request entirely. initialize resets both so a
     * reload always starts fresh.
     */
    private boolean mbDownloading_Permanent = false;
    private boolean mbDownloading_Temporary = false;
    /**
     * Same pair of guards as above, for the my-zone download (the Temporary flags).
     */
    private boolean mbEndDownload_Permanent = false;
    private boolean mbEndDownload_Temporary = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);

        swipeAllzone = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeAllzone);
        swipeMyzone = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeMyzone);

        // The all-zone button gets its left side rounded and the my-zone button its right side;
        // both are only wired here and are not kept as fields.
        GSARoundButton mbtnAllZone = (GSARoundButton) rootView.findViewById(R.id.btn_allzone);
        mbtnAllZone.setRoundButtonType(GSARoundButton.RoundButtonType.eRoundButtonType_RoundLeft);
        GSARoundButton mbtnMyZone = (GSARoundButton) rootView.findViewById(R.id.btn_myzone);
        mbtnMyZone.setRoundButtonType(GSARoundButton.RoundButtonType.eRoundButtonType_RoundRight);

        mbtnAllZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only moves the pager to the all-zone index; the list contents are not reloaded
                // by this tap.
                mParent.getPager().setCurrentItem(NotificationViewpager.NOTIFICATION_PAGER_INDEX_PERMANENT);
            }
        });

        mbtnMyZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mParent.getPager().setCurrentItem(NotificationViewpager.NOTIFICATION_PAGER_INDEX_TEMPORARY);
            }
        });

        // Pulling either list reloads both, because initialize clears and refetches the all-zone
        // and my-zone lists together.
        swipeAllzone.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initialize();
            }
        });

        swipeMyzone.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initialize();
            }
        });

        // Rows are drawn by the all-zone binder from NotificationZoneItem wrappers added in
        // downloadFromServer.
        mAllZoneAdapter = new ArrayListAdapter<>(getActivity(), new NotificationAllZoneListBinder(getActivity(), true));
        mlstAllZoneNotify = (ListView) rootView.findViewById(R.id.lst_allzone);
        mlstAllZoneNotify.setAdapter(mAllZoneAdapter);
        // Routing reads the rendered tv_message text, not the adapter item. The keyword checks are
        // separate ifs, not else-ifs, so a text that contains more than one keyword, e.g. both
        // "message" and "like", runs every matching branch in turn.
        mlstAllZoneNotify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String msg = ((TextView) view.findViewById(R.id.tv_message)).getText().toString();
                UserProfileEntity selectedUserProfile = new UserProfileEntity();
                if (msg.contains("message")) {
                    // The sender's username is the last word of the message, without the trailing character
                    String uname = msg.substring(msg.lastIndexOf(" ")+1, msg.length() - 1);
                    // Linear search of ConstData.profiles. For "New message from alice." the last
                    // space is at index 16, so uname is substring(17, 22) = "alice". On a hit the
                    // loop breaks with that profile; otherwise it ends holding the last profile,
                    // or the empty new entity if the array is empty.
                    for (int i = 0; i < ConstData.profiles.length; i++) {
                        selectedUserProfile = ConstData.profiles[i];
                        if (uname.trim().equalsIgnoreCase(selectedUserProfile.getUsername()))
                            break;
                    }
                    // Re-tests the name because the loop leaves a non-matching profile behind when
                    // nothing matched; in that case the tap does nothing.
                    if (!uname.trim().equalsIgnoreCase(selectedUserProfile.getUsername())) return;
                    // The chosen user's block list is checked against the signed-in user's id; a
                    // blocked tap shows a toast and stops before any navigation.
                    if (selectedUserProfile.isBlockedUser(getWorkActivity().getApp().getProfile().get_id())) {
                        Toast.makeText(getWorkActivity(), "Blocked by \"" + selectedUserProfile.getUsername() + "\"", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The profile is stored on the activity before the page change to the chat
                    // room.
                    getWorkActivity().setSelectedUserProfile(selectedUserProfile);
                    getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_CHATROOM);
                }
                if (msg.contains("thought")) {
                    getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_THOUGHTZONE);
                }
                if (msg.contains("like") || msg.contains("comment") || msg.contains("video")) {
                    // Cleared before the async lookup so ConstData.zone does not keep a previously
                    // opened post. The post is looked up by the row's hidden tv_extra_data text.
                    ConstData.zone = null;
                    new GetTheZoneListTask(getWorkActivity(), ((TextView) view.findViewById(R.id.tv_extra_data)).getText().toString(), new GetTheZoneListTask.onGetTheZoneListListener() {
                        @Override
                        public void onGetTheZoneList(int count, ArrayList<ZoneEntity> zones) {
                            // Only the first returned zone is shown. An empty result is reported
                            // as a deleted post.
                            if (zones.size() > 0) {
                                ZoneEntity zone = zones.get(0);
                                ConstData.zone = zone;
                                Intent in = new Intent(getWorkActivity(), ShowPostActivity.class);
                                startActivity(in);
                            } else {
                                Toast.makeText(getWorkActivity(), "The post has been deleted", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).execute();
                }
                if (msg.contains("following")) {
                    // Check if i've clicked on me
                    if (!msg.contains("you")) {
                        // Unlike the message branch, the start index here has no +1. For "bob is
                        // following alice." the substring is " alice", and the trim() in the
                        // comparison below removes the leading space.
                        TextView tv = (TextView) view.findViewById(R.id.tv_message);
                        String userName = tv.getText().toString();
                        userName = userName.substring(userName.lastIndexOf(" "), userName.length() - 1);

                        for (int i = 0; i < ConstData.profiles.length; i++) {
                            selectedUserProfile = ConstData.profiles[i];
                            if (userName.trim().equalsIgnoreCase(selectedUserProfile.getUsername())) {
                                // Returns on the first name match; if no profile matches, the tap
                                // does nothing.
                                getWorkActivity().gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME, selectedUserProfile);
                                return;
                            }
                        }
                    } else {
                        // A text mentioning "you" opens the signed-in user's own zone, using the
                        // application's profile.
                        getWorkActivity().gotoPageFromOtherUser(WorkActivity.GOTOPAGE_MYZONE, TheZoneApplication.TheApp.getProfile());
                    }
                }
            }
        });

        // My-zone rows are drawn by their own binder over the same item type as the all-zone list.
        mMyZoneAdapter = new ArrayListAdapter<>(getActivity(), new NotificationMyZoneListBinder(getActivity(), true));
        mlstMyZoneNotify = (ListView) rootView.findViewById(R.id.lst_myzone);
        mlstMyZoneNotify.setAdapter(mMyZoneAdapter);
        // Returning true consumes the long press, so Android does not also fire the item click
        // handler below for the same gesture.
        mlstMyZoneNotify.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter item at the pressed position, unlike the click handlers, which
                // read the row's text.
                NotificationZoneItem entity = mMyZoneAdapter.getItem(position);
                showAcceptRejectNotification(entity.getNotificationInfo());
                return true;
            }
        });
        // Same keyword routing as the all-zone list handler, applied to rows of the my-zone list.
        mlstMyZoneNotify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String msg = ((TextView) view.findViewById(R.id.tv_message)).getText().toString();
                UserProfileEntity selectedUserProfile = new UserProfileEntity();
                if (msg.contains("message")) {
                    // The sender's username is the last word of the message, without the trailing character
                    String uname = msg.substring(msg.lastIndexOf(" ")+1, msg.length() - 1);
                    for (int i = 0; i < ConstData.profiles.length; i++) {
                        selectedUserProfile = ConstData.profiles[i];
                        if (uname.trim().equalsIgnoreCase(selectedUserProfile.getUsername()))
                            break;
                    }
                    if (!uname.trim().equalsIgnoreCase(selectedUserProfile.getUsername())) return;
                    if (selectedUserProfile.isBlockedUser(getWorkActivity().getApp().getProfile().get_id())) {
                        Toast.makeText(getWorkActivity(), "Blocked by \"" + selectedUserProfile.getUsername() + "\"", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    getWorkActivity().setSelectedUserProfile(selectedUserProfile);
                    getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_CHATROOM);
                }
                if (msg.contains("thought")) {
                    getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_THOUGHTZONE);
                }
                if (msg.contains("like") || msg.contains("comment") || msg.contains("video")) {
                    ConstData.zone = null;
                    new GetTheZoneListTask(getWorkActivity(), ((TextView) view.findViewById(R.id.tv_extra_data)).getText().toString(), new GetTheZoneListTask.onGetTheZoneListListener() {
                        @Override
                        public void onGetTheZoneList(int count, ArrayList<ZoneEntity> zones) {
                            if (zones.size() > 0) {
                                ZoneEntity zone = zones.get(0);
                                ConstData.zone = zone;
                                Intent in = new Intent(getWorkActivity(), ShowPostActivity.class);
                                startActivity(in);
                            } else {
                                Toast.makeText(getWorkActivity(), "The post has been deleted", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).execute();
                }
                if (msg.contains("following")) {
                    // Check if i've clicked on me
                    if (!msg.contains("you")) {
                        TextView tv = (TextView) view.findViewById(R.id.tv_message);
                        String userName = tv.getText().toString();
                        // Keeps the leading space for the same reason as in the all-zone handler;
                        // trim() in the comparison below removes it.
                        userName = userName.substring(userName.lastIndexOf(" "), userName.length() - 1);

                        for (int i = 0; i < ConstData.profiles.length; i++) {
                            selectedUserProfile = ConstData.profiles[i];
                            if (userName.trim().equalsIgnoreCase(selectedUserProfile.getUsername())) {
                                getWorkActivity().gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME, selectedUserProfile);
                                return;
                            }
                        }
                    } else {
                        getWorkActivity().gotoPageFromOtherUser(WorkActivity.GOTOPAGE_MYZONE, TheZoneApplication.TheApp.getProfile());
                    }
                }
            }
        });
        // Runs only after both adapters are created, because initialize calls clear on each.
        initialize();
        return rootView;
    }

    /**
     * Acts only on ACTION_REQUEST_FOLLOWING; any other action shows nothing. Accept calls
     * setFollowingUser with true and Deny calls it with false, so both answers reach the server.
     */
    public void showAcceptRejectNotification(final NotificationEntity entity) {
        final NotificationEntity notify_entity = entity;
        int action = entity.getExtra_action();
        if (action == NotificationEntity.ACTION_REQUEST_FOLLOWING) {
            new AlertDialog.Builder(getWorkActivity())
                .setTitle ("The Zones")
                .setMessage("Do you accept " + notify_entity.getSender().getFullname() + "'s follow request?")
                .setPositiveButton ("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setFollowingUser(notify_entity.getSender().get_id(), true);
                    }
                })
                .setNegativeButton ("Deny", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setFollowingUser(notify_entity.getSender().get_id(), false);
                    }
                })
                .show();
        }
    }

    /**
     * Dispatches on the notification's extra action. For a follow request, Accept calls the
     * server, but Deny here only closes the dialog. The two tagged-in-zone and tagged-in-comment
     * cases both open the sender's page, and any other action falls back to an info dialog.
     */
    public void showNotification(final NotificationEntity entity) {
        final NotificationEntity notify_entity = entity;
        int action = entity.getExtra_action();
        if (action == NotificationEntity.ACTION_REQUEST_FOLLOWING) {
            new AlertDialog.Builder(getWorkActivity())
                    .setTitle ("The Zones")
                    .setMessage("Do you accept " + notify_entity.getSender().getFullname() + "'s follow request?")
                    .setPositiveButton ("Accept", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setFollowingUser(notify_entity.getSender().get_id(), true);
                        }
                    })
                    .setNegativeButton ("Deny", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if (action == NotificationEntity.ACTION_TAGGED_IN_THOUGHT) {
            // Pass the thought id to the Thoughts page
            Intent intent = getWorkActivity().getIntent();
            // The id is attached to the activity's current intent rather than a new one, and
            // gotoPage follows.
            intent.putExtra("thought_id", entity.getExtra_data());
            getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_THOUGHTZONE);
        } else if (action == NotificationEntity.ACTION_TAGGED_IN_ZONE) {
            getWorkActivity().gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME, entity.getSender());
        } else if (action == NotificationEntity.ACTION_TAGGED_IN_COMMENT) {
            getWorkActivity().gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME, entity.getSender());
        } else {
            InfoDialog infoDlg = new InfoDialog(getWorkActivity());
            // The sender's photo path is appended to ConstData.SERVER_URL, and the upload time is
            // shown through MyUtils.getDiffStamp.
            infoDlg.setPhotoUrl(ConstData.SERVER_URL + entity.getSender().getPhotourl());
            infoDlg.setTitle(entity.getSender().getUsername());
            infoDlg.setUploadTime(MyUtils.getDiffStamp(entity.getUploadtime()));
            infoDlg.setContent(entity.getMessage());
            infoDlg.show();
        }
    }

    /**
     * Runs SetFollowingUserTask and, only on success, updates local state and reloads both lists.
     * On failure nothing changes and nothing is shown.
     */
    public void setFollowingUser(String userid, final boolean following) {
        // Copied into a final local so the anonymous listener can capture it.
        final String userid_ = userid;
        new SetFollowingUserTask(getWorkActivity(), userid, following, false, new SetFollowingUserTask.onSetFollowingUserListener() {
            @Override
            public void onSetFollowingUser(boolean bSuccess) {
                if (bSuccess) {
                    TheZoneApplication theApp = TheZoneApplication.TheApp;
                    UserProfileEntity entity = theApp.getProfile();
                    // Only an accept (following true) adds the id to the signed-in profile's
                    // followers; a deny changes the local profile in no way.
                    if (following) entity.addFollowers(userid_);
                    initialize();
                    LogUtil.d("Set following by people success.");
                }
            }
        }).execute();
    }

    /**
     * Clearing first makes a reload replace the lists instead of appending to them. The flags are
     * reset so downloadFromServer starts both requests.
     */
    public void initialize() {
        mAllZoneAdapter.clear();
        mMyZoneAdapter.clear();

        mbDownloading_Permanent = false;
        mbDownloading_Temporary = false;
        mbEndDownload_Permanent = false;
        mbEndDownload_Temporary = false;

        downloadFromServer();
    }

    private void downloadFromServer() {
        // The all-zone request starts only when it is neither running nor marked ended; a call
        // while one is in flight is skipped.
        if (mbEndDownload_Permanent == false && mbDownloading_Permanent == false) {
            mbDownloading_Permanent = true;
            new GetNotificationListTask(getWorkActivity(), ConstData.ALL_ZONE_NOTIFICATION, true, new GetNotificationListTask.onGetNotificationListListener() {
                @Override
                public void onGetNotificationList(List<NotificationEntity> entities) {
                    for (int i=0; i<entities.size(); i++) {
                        NotificationEntity entity = entities.get(i);
                        // Null entries and entries without a sender are skipped, so each added
                        // item has a sender for the binder.
                        if (entity != null) {
                            UserProfileEntity uentitiy = entity.getSender();
                            if (uentitiy != null) {
                                mAllZoneAdapter.add(new NotificationZoneItem(entity));
                            }
                        }
                        mbDownloading_Permanent = false;
                    }
                }
            }).execute();
        }

        // Same guard for the my-zone request. The two requests run independently, so either list
        // may fill first.
        if (mbEndDownload_Temporary == false && mbDownloading_Temporary == false) {
            mbDownloading_Temporary = true;
            new GetNotificationListTask(getWorkActivity(), ConstData.MY_ZONE_NOTIFICATION, true, new GetNotificationListTask.onGetNotificationListListener() {
                @Override
                public void onGetNotificationList(List<NotificationEntity> entities) {
                    for (int i=0; i<entities.size(); i++) {
                        NotificationEntity entity = entities.get(i);
                        if (entity != null) {
                            UserProfileEntity uentitiy = entity.getSender();
                            if (uentitiy != null) {
                                mMyZoneAdapter.add(new NotificationZoneItem(entity));
                            }
                        }
                    }
                    // Cleared once after the whole list is processed, so a later
                    // downloadFromServer call can fetch again.
                    mbDownloading_Temporary = false;
                }
            }).execute();
        }
        // Both spinners are turned off right after the tasks are started, without waiting for
        // their callbacks.
        swipeAllzone.setRefreshing(false);
        swipeMyzone.setRefreshing(false);
    }

    /**
     * Stores the pager the zone buttons drive. It must be called before either button is clicked.
     */
    public void setParent(NotificationViewpager parent) {
        this.mParent = parent;
    }
}
