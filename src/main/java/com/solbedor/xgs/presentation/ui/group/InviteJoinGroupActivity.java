/*
 * Shows the friends who can be invited into a group, sorted into letter sections with a side
 * letter bar, and sends the checked ones as a group invite. onCreate reads the group from the
 * intent and adds a header row whose button opens an invite web page. The list then reloads from
 * the server on every onResume. The fetched list is sorted by section letter and handed to the
 * adapter, which tracks the selection. The header's right button runs inviteSelected, which joins
 * the selected ids and closes the screen when the result is 1.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.JoinFriend;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.adapter.JoinFriendAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.presentation.navigation.GroupApi;
import com.solbedor.xgs.util.PinyinInitial;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.FriendSelectSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 邀请成员到群
 *
 */
public class InviteJoinGroupActivity extends BaseActivity {

    @Bind(R.id.friend_list)
    ListView fListView;
    @Bind(R.id.sidebar)
    FriendSelectSideBar sideBar;
    @Bind(R.id.dialog)
    TextView dialog;
    @Bind(R.id.friendLayout)
    FrameLayout friendLayout;
    @Bind(R.id.noFriendLayout)
    LinearLayout noFriendLayout;
    /**
     * Created in initFriendList. The sidebar listener, loadFriends and inviteSelected all
     * dereference it, so it must be set before any of them runs.
     */
    JoinFriendAdapter adapter = null;

    /**
     * Held per instance, so each screen keeps the group it was opened for.
     */
    private Group group;
    private List<String> selectedUsers = new ArrayList<>();

    /**
     * Receives the header row's click through its own binding, separate from the activity's bound
     * fields.
     */
    private HeadContent headContent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fListView is used right after this call, so the activity's views must already be bound
        // when super.onCreate returns.
        super.onCreate(savedInstanceState);
        // The screen needs a Group under the "group" extra, since loadFriends and inviteSelected
        // both read its id.
        group = (Group) getIntent().getSerializableExtra("group");
        headContent = new HeadContent();
        // Inflated with no parent and bound to headContent rather than the activity, so its click
        // reaches HeadContent.inviteWxClick. It occupies list position 0.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_invite_wx_friend_group,null);
        ButterKnife.bind(headContent, headerView);
        fListView.addHeaderView(headerView);
        initFriendList();
    }

    private void initFriendList() {
        sideBar.setTextView(dialog);
        //设置右侧[A-Z]快速导航栏触摸监听
        sideBar.setOnTouchingLetterChangedListener(new FriendSelectSideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no friend falls under that letter, so the list stays where
                // it is. Otherwise one is added for the header row; for example, a section
                // starting at adapter item 3 is list row 4.
                if (position != -1) {
                    fListView.setSelection(position + 1);
                }
            }
        });

        adapter = new JoinFriendAdapter(activity);
        fListView.setAdapter(adapter);
    }

    private void loadFriends() {
        // Fetches invitable friends for this group's id asynchronously. Any exception while
        // parsing or updating views in onSuccess is caught and dropped, so the previous rows stay
        // on screen.
        ServerApi.fetchFriendsToInvite(group.groupId, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                try {
                    List<JoinFriend> mList = JSON.parseArray(entity.data, JoinFriend.class);
                    mList = sortFriends(mList);
                    // A null or empty result shows the no-friends layout and hides both the list
                    // frame and the sidebar. The adapter is updated in either case.
                    if (mList == null || mList.isEmpty()) {
                        noFriendLayout.setVisibility(View.VISIBLE);
                        friendLayout.setVisibility(View.GONE);
                        sideBar.setVisibility(View.GONE);
                    } else {
                        noFriendLayout.setVisibility(View.GONE);
                        sideBar.setVisibility(View.VISIBLE);
                        friendLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.replaceAndRefresh(mList);

                } catch (Exception ignored) {}
            }

            @Override
            public void onError() {
                // On failure only a load-failure toast appears; visibility and rows are unchanged.
                ToastUtil.showLoadFailToast(activity);
            }
        });

    }

    /**
     * 按首字母为好友排序
     */
    public static List<JoinFriend> sortFriends(List<JoinFriend> list) {
        // Returns null for null input. Otherwise it sorts the given list in place and returns that
        // same list.
        if (list == null) {
            return null;
        }
        for (JoinFriend user : list) {
            // Stamps each friend with the section letter of its display name, which the comparator
            // below relies on.
            user.setSortLetter(PinyinInitial.getSectionLetter(user.getShow_name()));
        }

        // 根据a-z进行排序
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareSortLetter((JoinFriend) o1, (JoinFriend) o2);
            }

            private int compareSortLetter(JoinFriend user1, JoinFriend user2) {
                int flag = 1;
                // If either letter is null the result is 1, treating the first friend as greater.
                if (user1.getSortLetter() == null || user2.getSortLetter() == null) {
                    flag = 1;
                } else {
                    String str1 = user1.getSortLetter().toLowerCase();
                    String str2 = user2.getSortLetter().toLowerCase();

                    // Letters compare case-insensitively, so "B" and "b" tie. "#" sorts after
                    // every other letter; for example, "c", "#", "a" ends up as "a", "c", "#".
                    if (str1.equals(str2)) {
                        flag = 0;
                    } else {
                        if ("#".equals(str1)) {
                            flag = 1;
                        } else if ("#".equals(str2)) {
                            flag = -1;
                        } else {
                            flag = str1.compareTo(str2);
                        }
                    }
                }
                return flag;

            }
        });
        return list;
    }

    final void inviteSelected() {
        // With nothing selected only a toast is shown and no request is sent.
        if (adapter.getSelectedUserIds().size() == 0) {
            ToastUtil.showToast(activity, "您还没有选择用户");
        } else {
            selectedUsers = adapter.getSelectedUserIds();
            StringBuilder sb = new StringBuilder();
            // Joins ids with commas and no trailing comma; for example, ids 12, 34 and 56 become
            // "12,34,56".
            for (int i = 0; i < selectedUsers.size(); i++) {
                if (i == selectedUsers.size() - 1) {
                    sb.append(selectedUsers.get(i));
                } else {
                    sb.append(adapter.getSelectedUserIds().get(i) + ",");
                }
            }

            // Sends the group id as a string together with the current user's id. onStart shows
            // the loading dialog and onFinish dismisses it.
            GroupApi.sendGroupInvite("" + group.getGroupId(), LoginManager.getUserId(),
                    sb.toString(), new SimpleCallback() {
                        @Override
                        public void onSuccess(HttpEntity entity) {
                            // Only a ret of 1 counts as success and closes the screen. Any other
                            // value keeps it open for another try.
                            if (entity.ret == 1) {
                                ToastUtil.showToast(activity, "邀请成功");
                                finish();
                            } else {
                                ToastUtil.showToast(activity, "邀请失败,请重试");
                            }
                        }

                        @Override
                        public void onError() {
                            ToastUtil.showLoadFailToast(activity);
                        }

                        @Override
                        public void onFinish() {
                            dismissLoading();
                        }

                        @Override
                        public void onStart() {
                            showLoading(activity, "操作中...");
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        // Because the fetch runs on every resume, the list is refetched after returning from
        // another screen such as the invite web page.
        loadFriends();
        super.onResume();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("邀请好友");
        // mHeaderLayout comes from the base activity. Its right-hand confirm button runs
        // inviteSelected.
        assert mHeaderLayout != null;
        mHeaderLayout.setRightButton("确定", new ClickListener() {
            @Override
            public void onClick(View v) {
                inviteSelected();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_friend_join_group;
    }

    public class HeadContent {

        @OnClick(R.id.invite_wx_friend)
        public void inviteWxClick(View v) {
            // Opens the invite page only when LoginManager reports a user id; otherwise the tap
            // does nothing.
            if (LoginManager.getUserId() != null) {
                EventTracker.trackEvent(activity, "Sidebar_Into_InviteNewFriend");
                // 进入邀请
                {
                    // The page address is passed in the "url" extra of the web view screen's
                    // intent.
                    Intent itnt = new Intent(activity, XGSWebViewActivity.class);
                    itnt.putExtra("url", "http://app.demo.example/wap_v2.php/Business/WalletWap/myInviteV2");
                    startActivity(itnt);
                }
            }
        }
    }
}
