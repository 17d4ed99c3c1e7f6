/*
 * Shows one zone's comments from the static adapter on CommentZoneDialog and lets the user post a
 * new one. onCreateView builds a hashtag-and-user autocomplete and registers an observer that
 * keeps the total-count label in step with that adapter; onDestroyView removes it.
 * onActivityCreated reads the item position and entity id from the activity's intent and wires the
 * post button. The button updates the cached zone data in the two pager fragments reached through
 * SearchTrendingPostsListBinder.newmViewpager, sends SetZoneCommentTask, then clears and reloads
 * the shared adapter.
 */
package com.ixvitro.fragments;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvitro.Comments_Likes;
import com.ixvitro.R;
import com.ixvitro.dialog.CommentZoneDialog;
import com.ixvitro.info.zone.GetMessageListForZoneResponse;
import com.ixvitro.model.CommentZoneItem;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.SpaceTokenizer;
import com.ixvitro.tasks.GetCommentListTask;
import com.ixvitro.tasks.SetZoneCommentTask;
import com.ixvitro.ui.viewbinders.SearchTrendingPostsListBinder;
import com.ixvitro.utils.MyUtils;

import java.util.ArrayList;

public class CommentsFragment extends Fragment{
    ListView lv_comments;
    Button bt_post;
    EditText et_post_comments;
    TextView tv_total_comments;
    MultiAutoCompleteTextView tv_multi_post_comments;
    int pos = 0;
    String comment = "";
    String entity = "";
    DataSetObserver countObserver;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.comments_fragment, container, false);
        bt_post = (Button) rootView.findViewById(R.id.bt_post);
        tv_total_comments = (TextView) rootView.findViewById(R.id.tv_total_comments);
        et_post_comments = (EditText) rootView.findViewById(R.id.et_post_comments);
        // Prefixes each hashtag with '#', so "food" becomes "#food", then joins them with the
        // followed user names into one suggestion list.
        String[] hashtags = new String[ConstData.hastag.length];
        for(int i=0;i<ConstData.hastag.length;i++){
            hashtags[i] = "#"+ConstData.hastag[i];
        }
        String[] tags = MyUtils.join(ConstData.follwoing_users,hashtags);
        tv_multi_post_comments = (MultiAutoCompleteTextView) rootView.findViewById(R.id.tv_multi_post_comments);
        // Suggestions appear after two typed characters.
        tv_multi_post_comments.setThreshold(2);
        tv_multi_post_comments.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, tags));
        tv_multi_post_comments.setTokenizer(new SpaceTokenizer());

        tv_total_comments.setText(Comments_Likes.comment_count+" comments total");
        lv_comments = (ListView) rootView.findViewById(R.id.lst_commentzone);
        // CommentZoneDialog.newAdapter must already exist when this view is created, since it is
        // both the list's adapter and the observer's source.
        lv_comments.setAdapter(CommentZoneDialog.newAdapter);
        CommentZoneDialog.newAdapter.registerDataSetObserver(countObserver = new DataSetObserver() {
            @Override
            public void onChanged() {   // the comments may arrive after the page opened
                // Updates the shared static Comments_Likes.comment_count from the adapter's row
                // count as well as the label.
                Comments_Likes.comment_count = CommentZoneDialog.newAdapter.getCount();
                tv_total_comments.setText(Comments_Likes.comment_count+" comments total");
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        lv_comments.getAdapter().unregisterDataSetObserver(countObserver);    // the adapter it was registered on
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the intent has no extras bundle, the exception is swallowed and pos stays 0 and
        // entity stays "".
        try {
            pos = getActivity().getIntent().getExtras().getInt("item_pos");
            entity = getActivity().getIntent().getExtras().getString("entity");
        }catch (Exception e){

        }
        bt_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    comment = tv_multi_post_comments.getText().toString();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Text that is only whitespace counts as empty and shows an error instead of
                // posting.
                if(comment.trim().length() > 0){

                    // Shows the count plus one at once; the observer replaces it with the
                    // adapter's size whenever the adapter reports a change.
                    tv_total_comments.setText((Comments_Likes.comment_count+1)+" comments total");
                    tv_multi_post_comments.setError(null);
                    tv_multi_post_comments.setText("");
                    // Adds the comment to the zone at pos in both pager fragments' adapters and
                    // refreshes them, so they show it without waiting for the server; pos must be
                    // a valid index in both.
                    SearchTrendingPostsListBinder.newmViewpager.mFragMain.getPermanentAdapter().getItem(pos).getZone().getComments().add(comment);
                    SearchTrendingPostsListBinder.newmViewpager.mFragPermanent.getAdapter().getItem(pos).getZone().getComments().add(comment);
                    SearchTrendingPostsListBinder.newmViewpager.mFragMain.getPermanentAdapter().notifyDataSetChanged();
                    SearchTrendingPostsListBinder.newmViewpager.mFragPermanent.getAdapter().notifyDataSetChanged();
                    // No callback is passed, so this screen does not react to the save's outcome.
                    new SetZoneCommentTask(getActivity(), entity, comment, false ,null).execute();

                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View layout = inflater.inflate(R.layout.layout_toast,(ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
                    Toast toast = new Toast(getActivity());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                    // The shared adapter is emptied before the reload starts, so the list stays
                    // blank until the task's callback refills it.
                    CommentZoneDialog.newAdapter.clearList();
                    new GetCommentListTask(getActivity(), entity, false, new GetCommentListTask.onGetCommentListListener() {
                        @Override
                        public void onGetCommentList(int nCount, ArrayList<GetMessageListForZoneResponse.CommentInfo> list) {

                            // Walks the received list from the end, so [c1, c2, c3] is added as
                            // c3, c2, c1, the reverse of the order TagDialog uses.
                            for (int i = nCount-1; i >= 0; i--){
                                CommentZoneDialog.newAdapter.add(new CommentZoneItem(list.get(i).getUserid(),list.get(i).getMsg()));
                            }

                        }
                    }).execute();

                }else{
                    tv_multi_post_comments.setError("Please enter your comment");
                }
            }
        });
    }
}
