/*
 * Shows a checkable list of suggested users taken from the intent and, on the button, sends a
 * greeting to every ticked user through FriendManager. The adapter owns the selection as a set of
 * user ids. The set is filled with every user's id on construction and toggled by row taps, and
 * greetSelected only reads it. finish is overridden so every way of leaving, the back button as
 * well as the close after greeting, plays the upward exit animation when isNew is set.
 */
package com.solbedor.xgs.presentation.module.im.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.db.entity.User;
import com.solbedor.xgs.domain.manager.FriendManager;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.adapter.BaseListAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Users recommended as friends (extra "newFriends"), all ticked at first; the button sends each
 * ticked user a friend request with a greeting and closes the screen. With "isNew" (a new user's
 * first start, opened sliding up) it closes sliding away upwards.
 */
public class NewFriendsActivity extends BaseActivity {

    /**
     * Read once from the intent; finish consults it to choose the exit animation.
     */
    private boolean isNew;
    private FriendsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.new_friends_activity;
    }

    @Override
    public void initView() {
        setHeaderTitle("推荐好友");
        setBackButton();
        isNew = getIntent().getBooleanExtra("isNew", false);
        // The unchecked cast assumes the extra holds a serializable List of User; a missing extra
        // becomes an empty list, so the adapter and the selection both start empty.
        List<User> users = (List<User>) getIntent().getSerializableExtra("newFriends");
        adapter = new FriendsAdapter(this, users != null ? users : new ArrayList<User>());
        ((ListView) findViewById(R.id.new_friends_list)).setAdapter(adapter);
        findViewById(R.id.new_friends_greet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                greetSelected();
            }
        });
    }

    private void greetSelected() {
        // With nothing ticked, for example an empty list or every row tapped off, nothing is sent
        // and the screen stays open.
        if (adapter.selectedIds.isEmpty()) {
            ToastUtil.showToast(activity, "请选择好友");
            return;
        }
        // Iteration follows the HashSet, not the list order; each user gets exactly one request
        // because the set holds no duplicate ids.
        for (String userId : adapter.selectedIds) {
            FriendManager.sendGreeting(userId);
        }
        ToastUtil.showToast(activity, "已发送好友请求");
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation; it has to follow super.finish so it applies to this
        // closing transition.
        if (isNew) {
            overridePendingTransition(0, R.anim.top_out);
        }
    }

    static class FriendsAdapter extends BaseListAdapter<User> {

        /**
         * Ids of ticked users, kept apart from the row views so a tick belongs to a user and
         * survives row recycling.
         */
        final Set<String> selectedIds = new HashSet<String>();

        FriendsAdapter(Context context, List<User> users) {
            super(context, users);
            for (User user : users) {
                selectedIds.add(user.getUser_id());
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final User user = getItem(position);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.new_friend_item, parent, false);
            }
            ImageLoader2.displayThumbnail(mContext, user.getUser_head(),
                    (ImageView) ViewFinder.findViewCached(convertView, R.id.new_friend_head));
            ((TextView) ViewFinder.findViewCached(convertView, R.id.new_friend_name)).setText(user.getNickname());
            final CheckBox checkBox = ViewFinder.findViewCached(convertView, R.id.new_friend_check);
            // The tick is restored from the set on every bind; without this a recycled row would
            // keep the previous user's check state.
            checkBox.setChecked(selectedIds.contains(user.getUser_id()));
            // A fresh listener is set on each bind, so a recycled row always toggles the user it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns false when the id was absent, so one tap toggles: a ticked
                    // user is removed, an unticked one is added, and the checkbox is then synced
                    // to the set.
                    if (!selectedIds.remove(user.getUser_id())) {
                        selectedIds.add(user.getUser_id());
                    }
                    checkBox.setChecked(selectedIds.contains(user.getUser_id()));
                }
            });
            return convertView;
        }
    }
}
