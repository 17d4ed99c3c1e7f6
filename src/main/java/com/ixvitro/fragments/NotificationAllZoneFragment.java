/*
 * Shows the notifications for all zones in a list that is loaded from the server when the view is
 * built and again on each pull-to-refresh. Tapping a row reads the row's message text and routes
 * by the keywords it contains: a chat room with the named user, the thought zone, a post looked up
 * on the server, or a user's zone page. The adapter is cleared before every download, so each load
 * replaces the list rather than adding to it.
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
import com.ixvitro.ui.adapters.ArrayListAdapter;
import com.ixvitro.ui.viewbinders.NotificationAllZoneListBinder;
import com.ixvitro.utils.GSARoundButton;

import java.util.ArrayList;
import java.util.List;

public class NotificationAllZoneFragment extends BaseFragment {
    private ListView mList;
    private ArrayListAdapter<NotificationZoneItem> mAdapter;

    private NotificationViewpager mParent = null;
    private SwipeRefreshLayout swipeAll;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification_allzone, container, false);
        GSARoundButton btnAllZone = (GSARoundButton)rootView.findViewById(R.id.btn_allzone);

        btnAllZone.setBackColor(getResources().getColor(R.color.blue_button_normal_back),
                                          getResources().getColor(R.color.blue_button_normal_back));
        btnAllZone.setBorderWidth(0);

        // Rows are drawn by the notification binder; the false flag is passed through to it.
        mAdapter = new ArrayListAdapter<>(getActivity(), new NotificationAllZoneListBinder(getActivity(),false));
        mList = (ListView) rootView.findViewById(R.id.listview);
        swipeAll = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeAll);
        mList.setAdapter(mAdapter);

        swipeAll.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
                @Override
                public void onRefresh() {
                    initialize();
                }
            });

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String msg = ((TextView)view.findViewById(R.id.tv_message)).getText().toString();
                UserProfileEntity selectedUserProfile = new UserProfileEntity();
                // The checks below are independent ifs, so a message that contains several
                // keywords triggers each matching branch in turn.
                if (msg.contains("message")){
                    // Takes the last word minus its final character; for a text ending "from
                    // alice." this gives "alice".
                    String uname = msg.substring(msg.lastIndexOf(" ") + 1, msg.length() - 1);
                    // Linear search over the cached profiles; with no match the variable is left
                    // holding the last profile tried, or the empty new entity when the array is
                    // empty.
                    for (int i = 0; i < ConstData.profiles.length; i++) {
                        selectedUserProfile = ConstData.profiles[i];
                        if (uname.trim().equalsIgnoreCase(selectedUserProfile.getUsername()))
                            break;
                    }
                    // Re-checking the name catches the no-match case, where the variable holds an
                    // unrelated profile.
                    if (!uname.trim().equalsIgnoreCase(selectedUserProfile.getUsername())) return;
                    // A user who has blocked the current profile gets a toast instead of the chat
                    // room.
                    if(selectedUserProfile.isBlockedUser(getWorkActivity().getApp().getProfile().get_id())) {
                        Toast.makeText(getWorkActivity(),"Blocked by \"" + selectedUserProfile.getUsername() + "\"", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    getWorkActivity().setSelectedUserProfile(selectedUserProfile);
                    getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_CHATROOM);
                }
                if (msg.contains("thought")){
                    getWorkActivity().gotoPage(WorkActivity.GOTOPAGE_THOUGHTZONE);
                }
                if (msg.contains("like") || msg.contains("comment") || msg.contains("video")){
                    // Cleared first so the post page can only see a zone set by this lookup.
                    ConstData.zone = null;
                    // The row's hidden extra-data text is sent as the lookup query, and the first
                    // zone in the result is the one shown.
                    new GetTheZoneListTask(getWorkActivity(),((TextView)view.findViewById(R.id.tv_extra_data)).getText().toString(),new GetTheZoneListTask.onGetTheZoneListListener() {
                        @Override
                        public void onGetTheZoneList(int count, ArrayList<ZoneEntity> list) {
                           if (list.size() > 0) {
                               ZoneEntity zone = list.get(0);
                               ConstData.zone = zone;
                               Intent in = new Intent(getWorkActivity(), ShowPostActivity.class);
                               startActivity(in);
                           }else {
                               // An empty result means the post no longer exists on the server.
                               Toast.makeText(getWorkActivity(), "The post has been deleted", Toast.LENGTH_SHORT).show();
                           }
                        }
                    }).execute();

                }
                if (msg.contains("following")){
                    // A message that mentions "you" opens the current user's own zone.
                    if (! msg.contains("you")) {
                        TextView tv = (TextView)view.findViewById(R.id.tv_message);
                        String userName = tv.getText().toString();
                        // The start index has no +1, so the leading space is kept and only removed
                        // by the trim below; the final character is dropped, as above.
                        userName = userName.substring(userName.lastIndexOf(" "),userName.length()-1);
                        for (int i = 0; i < ConstData.profiles.length; i++) {
                            selectedUserProfile = ConstData.profiles[i];
                            if (userName.trim().equalsIgnoreCase(selectedUserProfile.getUsername())) {
                                getWorkActivity().gotoPageFromOtherUser(WorkActivity.GOTOPAGE_USERNAME,selectedUserProfile);
                                return;
                            }
                        }
                        // With no matching profile the tap does nothing.
                        return;
                     }else {
                        getWorkActivity().gotoPageFromOtherUser(WorkActivity.GOTOPAGE_MYZONE,TheZoneApplication.TheApp.getProfile());
                    }
                }
            }
        });


        initialize();

        return rootView;
    }

    public void initialize() {
        // Clearing first keeps a refresh from stacking the new results on top of the old ones.
        mAdapter.clear();

        downloadFromServer();
    }

    private void downloadFromServer() {
        new GetNotificationListTask(getWorkActivity(), ConstData.ALL_ZONE_NOTIFICATION, false, new GetNotificationListTask.onGetNotificationListListener() {
            @Override
            public void onGetNotificationList(List<NotificationEntity> list) {
                // Stops the refresh spinner once results arrive, whether or not the list is empty.
                swipeAll.setRefreshing(false);
                for (int i = 0; i < list.size(); i++) {
                    NotificationEntity entity = list.get(i);
                    // Entries that are null or have no sender are skipped, so the list can be
                    // shorter than the server result.
                    if(entity != null) {
                        UserProfileEntity uentitiy = entity.getSender();
                        if (uentitiy != null) {
                            mAdapter.add(new NotificationZoneItem(entity));
                        }
                    }
                }
            }
        }).execute();
    }

    public void setParent(NotificationViewpager parent) {
        mParent = parent;
    }
}
