/*
 * Lets the user choose group members as administrators and submit the choice. The current admin
 * list arrives in the launching intent and is copied, so the entries present on entry stay fixed
 * and only later picks can be removed here. The shared members list grows through updateSelection
 * and shrinks through taps on avatar heads, and each change is followed by refreshSelectedHeads,
 * which redraws both avatar rows and both submit counts. Members come from a paged,
 * pull-to-refresh list or from a nickname search, each shown by a GroupManagerSetAdapter built
 * with this activity. Submitting sends every selected id after entry 0 and hands the whole list
 * back as the result.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hyphenate.util.NetUtils;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.group.GroupMemberUser;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.navigation.GroupApi;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.StatusBarTint;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群聊管理员设置。
 */
public class GroupManagerSetActivity extends BaseActivity implements XListViewListener {
    @Bind(R.id.swipeRefreshListView)
    SwipeRefreshListView xListView;
    @Bind(R.id.searchResultLv)
    ListView searchResultLv;
    @Bind(R.id.sLL)
    LinearLayout sLL;
    @Bind(R.id.mLL1)
    LinearLayout mLL1;
    @Bind(R.id.mLL2)
    LinearLayout mLL2;
    //已选择加载
    @Bind(R.id.bLL1)
    LinearLayout bLL1;
    @Bind(R.id.bLL2)
    LinearLayout bLL2;
    @Bind(R.id.inputEt)
    EditText inputEt;
    @Bind(R.id.selectBtn1)
    Button selectBtn1;
    @Bind(R.id.selectBtn2)
    Button selectBtn2;

    /**
     * memberAdapter backs the paged list and lives for the whole screen; searchAdapter is replaced
     * by a new one on every successful search and on every clear or close of the search panel.
     */
    public GroupManagerSetAdapter memberAdapter;
    public GroupManagerSetAdapter searchAdapter;
    List<GroupMemberUser> members;//已选管理员列表，第 0 项不计入
    List<GroupMemberUser> initialMembers;//进入界面时已有的成员，不能在此移除
    /**
     * Relative path taken from the server's moreUrl and appended to the host when loading more;
     * when it is empty, finishRefresh turns pull-to-load off.
     */
    String nextPageUrl;
    int groupId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The extras must hold "qzList" and "groupId"; a missing bundle or list makes the next
        // lines throw, while a missing groupId reads as 0.
        Bundle extras = getIntent().getExtras();
        members = (List<GroupMemberUser>) extras.getSerializable("qzList");
        // The copy is taken element by element into a new list, so adding to or removing from
        // members later leaves this baseline unchanged; with 3 entries on entry, indices 0 to 2
        // stay fixed.
        initialMembers = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            initialMembers.add(members.get(i));
        }
        groupId = extras.getInt("groupId");
        initViews();
    }

    @OnClick(R.id.searchClearIv)
    public void onSearchClearClick(View view) {
        inputEt.setText("");
        // The new adapter has no rows, so old results disappear, and the member list is notified
        // so its rows redraw from the current selection.
        searchAdapter = new GroupManagerSetAdapter(this, this);
        searchResultLv.setAdapter(searchAdapter);
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the first page; the refresh flag is passed through to onMembersLoaded unchanged.
     */
    public void loadMembers(final boolean refresh) {
        String url = "http://service.example/api_v2.php/Group/Service/getGroupMembers";
        GroupApi.submitGroupId(url, groupId, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity result) {
                onMembersLoaded(result, refresh);
            }

            @Override
            public void onError() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onFinish() {
                // Runs after success and after error alike, so the refresh spinner always stops.
                xListView.stopRefresh();
            }
        });
    }

    public void loadMoreMembers(final boolean refresh) {
        // nextPageUrl is appended to the host as is, so it must begin with the path.
        String url = "http://service.example" + nextPageUrl;
        GroupApi.submitGroupId(url, groupId, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity result) {
                onMembersLoaded(result, refresh);
            }

            @Override
            public void onError() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onFinish() {
                xListView.stopRefresh();
                xListView.stopLoadMore();
            }
        });
    }

    /**
     * Only ret == 1 changes anything; any other result keeps the rows and paging state, and the
     * callback's onFinish still stops the spinners.
     */
    private void onMembersLoaded(HttpEntity result, boolean refresh) {
        if (result.ret == 1) {
            nextPageUrl = result.moreUrl;
            List<GroupMemberUser> list = JSON.parseArray(result.data, GroupMemberUser.class);
            if (refresh) {
                // An empty first page keeps the old rows and returns before finishRefresh, so
                // pull-to-load is left as it was.
                if (NetworkUtil.isEmpty(list)) {
                    return;
                }
                memberAdapter.replaceAndRefresh(list);
            } else {
                memberAdapter.addAndRefresh(list);
            }

            finishRefresh();
        }
    }

    /**
     * Starts at index 1, so entry 0 never matches; the loop does not stop early and returns true
     * if any later entry has the same user id.
     */
    public boolean isInInitialMembers(GroupMemberUser user) {
        boolean flag = false;
        for (int i = 1; i < initialMembers.size(); i++) {
            if (user.getUserId().equals(initialMembers.get(i).getUserId())) {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * Same id scan as above but over the live selection, so newly picked members count as well.
     */
    public boolean isSelected(GroupMemberUser user) {
        boolean flag = false;
        for (int i = 1; i < members.size(); i++) {
            if (user.getUserId().equals(members.get(i).getUserId())) {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * The adapter and the scroll and refresh listeners are attached before startRefresh, and heads
     * from the intent list are drawn first.
     */
    public void initViews() {
        memberAdapter = new GroupManagerSetAdapter(this, activity);
        xListView.setXListViewListener(this);
        xListView.setAdapter(memberAdapter);
        // Reaching the bottom starts load-more, which goes through onLoadMore and only fetches
        // when a next page path exists.
        xListView.setOnScrollListener(new XListViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                xListView.startLoadMore();
            }
        });
        refreshSelectedHeads();
        xListView.startRefresh();
    }

    /**
     * Looks for the user's id from index 1. When adding, a user already present is not added
     * twice; when removing, an absent user changes nothing. For example, with members [x, a] and
     * remove = false, user b is appended to give [x, a, b].
     */
    void updateSelection(GroupMemberUser user, boolean remove) {
        boolean flag = false;
        for (int i = 1; i < members.size(); i++) {
            if (members.get(i).getUserId().equals(user.getUserId())) {
                if (remove) {
                    members.remove(i);
                }
                flag = true;
            }
        }
        if (!flag && !remove) {
            members.add(user);
        }
        refreshSelectedHeads();
    }

    final void refreshSelectedHeads() {
        // Heads appear only when there are more entries than on entry; with 3 initial and 5
        // current, indices 3 and 4 are drawn and both buttons read 提交(2). Removing the last new
        // pick hides both rows.
        if (members != null && members.size() > initialMembers.size()) {
            mLL1.setVisibility(View.VISIBLE);
            mLL2.setVisibility(View.VISIBLE);
            bLL1.removeAllViews();
            bLL2.removeAllViews();
            //每次刷新加载完所有头像就全部清空重新加载
            for (int i = initialMembers.size(); i < members.size(); i++) {
                View view = LayoutInflater.from(activity).inflate(R.layout.head_image, null);
                ImageView headIv = (ImageView) view.findViewById(R.id.headIv);
                ImageLoader2.displayThumbnail(activity, members.get(i).getUserFace(), headIv);

                view.setTag(members.get(i));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the exact object stored in the tag, then redraws heads and both
                        // lists so their selection marks match.
                        members.remove(view.getTag());
                        refreshSelectedHeads();
                        if (memberAdapter != null) {
                            memberAdapter.notifyDataSetChanged();
                        }
                        if (searchAdapter != null) {
                            searchAdapter.notifyDataSetChanged();
                        }
                    }
                });
                bLL1.addView(view);
            }
            // The same heads are built a second time for bLL2, because an inflated view can be
            // added to only one parent.
            for (int i = initialMembers.size(); i < members.size(); i++) {
                View view = LayoutInflater.from(activity).inflate(R.layout.head_image, null);
                ImageView headIv = (ImageView) view.findViewById(R.id.headIv);
                ImageLoader2.displayThumbnail(activity, members.get(i).getUserFace(), headIv);

                view.setTag(members.get(i));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        members.remove(view.getTag());
                        refreshSelectedHeads();
                        if (memberAdapter != null) {
                            memberAdapter.notifyDataSetChanged();
                        }
                        if (searchAdapter != null) {
                            searchAdapter.notifyDataSetChanged();
                        }
                    }
                });
                bLL2.addView(view);
            }
            // Counts only picks made here, not the entries present on entry.
            selectBtn1.setText("提交(" + (members.size() - initialMembers.size()) + ")");
            selectBtn2.setText("提交(" + (members.size() - initialMembers.size()) + ")");
        } else {
            mLL1.setVisibility(View.GONE);
            mLL2.setVisibility(View.GONE);
        }
    }


    final void showSubmitProgress() {
        showLoading(activity, "提交中...");
    }

    final void hideSubmitProgress() {
        dismissLoading();
    }

    @OnClick(R.id.search1Btn)
    public void onSearchBtnClick(View view) {
        // A blank or whitespace-only query does nothing, not even the network check.
        if (inputEt.getText().toString().trim().length() == 0) {
            return;
        }
        if (!NetUtils.hasNetwork(activity)) {
            ToastUtil.showToast(activity, "网络未连接");
        } else {
            searchMembers();
        }
    }

    public void searchMembers() {

        // Uses the member-list endpoint with a trimmed nickname filter; a failed request leaves
        // the results unchanged and shows no message.
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId + "");
        params.put("nickname", inputEt.getText().toString().trim());

        OkHttpUtil.getWithParams("http://service.example/api_v2.php/Group/Service/getGroupMembers", params, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity result) {
                onSearchResult(result);
            }

            @Override
            public void onError() {
            }
        });
    }

    private void onSearchResult(HttpEntity result) {

        if (result.ret == 1) {
            List<GroupMemberUser> list = JSON.parseArray(result.data, GroupMemberUser.class);
            if (NetworkUtil.isEmpty(list)) {
                ToastUtil.showToast(activity, "没有搜索到成员");
            } else {
                // A fresh adapter per search, so earlier results are never merged in.
                searchAdapter = new GroupManagerSetAdapter(this, activity);
                searchAdapter.replaceAndRefresh(list);
                searchResultLv.setAdapter(searchAdapter);
            }
        }
    }

    @OnClick(R.id.searchLL)
    public void onSearchClick(View view) {
        sLL.setVisibility(View.VISIBLE);
        inputEt.requestFocus();
        // Focus goes to the input before the keyboard helper runs.
        NetworkUtil.hideKeyboard(this);
    }

    @OnClick(R.id.cancleBtn)
    public void onCancleClick(View view) {
        closeSearch();
    }

    @OnClick({R.id.selectBtn1, R.id.selectBtn2})
    public void submitSelect(View view) {
        if (!NetUtils.hasNetwork(activity)) {
            ToastUtil.showToast(activity, "网络未连接");
            return;
        }
        // A size of 1 or less means nothing exists after entry 0; initial admins past entry 0 also
        // satisfy this check.
        if (members.size() <= 1) {
            ToastUtil.showToast(activity, "至少选择一个管理员");
            return;
        }
        submitAdmins();
    }

    public void submitAdmins() {

        StringBuilder builder = new StringBuilder();
        // Joins ids from index 1 with commas and no trailing comma; members [x, a, b] give "a,b"
        // using their user ids.
        for (int i = 1; i < members.size(); i++) {
            builder.append(members.get(i).getUserId());
            if (i != members.size() - 1) {
                builder.append(",");
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId + "");
        params.put("adminId", builder.toString());

        OkHttpUtil.getWithParams("http://service.example/api_v2.php/Group/Service/addGroupAdmin", params, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity result) {
                if (result.ret == 1) {
                    ToastUtil.showToast(activity, "添加成功");
                    Intent mIntent = new Intent();
                    // The full list, entry 0 included, is returned under "qzList" with result code
                    // 10010 before the screen closes.
                    mIntent.putExtra("qzList", (Serializable) members);
                    setResult(10010, mIntent);
                    finish();
                } else {
                    ToastUtil.showToast(activity, "添加失败");
                }
            }

            @Override
            public void onError() {
                ToastUtil.showLoadFailToast(activity);
            }

            // The progress dialog opens when the request starts and closes in onFinish whatever
            // the outcome.
            @Override
            public void onStart() {
                showSubmitProgress();
            }

            @Override
            public void onFinish() {
                hideSubmitProgress();
            }
        });
    }

    /**
     * Does the same reset as the clear button and also hides the search panel.
     */
    private void closeSearch() {
        sLL.setVisibility(View.GONE);
        inputEt.setText("");
        searchAdapter = new GroupManagerSetAdapter(this, this);
        searchResultLv.setAdapter(searchAdapter);
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search panel and only leaves the screen when the panel is
        // hidden.
        if (sLL.getVisibility() == View.VISIBLE) {
            closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.menu_back)
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onRefresh() {
        loadMembers(true);
    }

    /**
     * With no next page path, the spinners are stopped and pull-to-load is switched off instead of
     * requesting.
     */
    @Override
    public void onLoadMore() {
        if (!StringUtil.isEmpty(nextPageUrl)) {
            loadMoreMembers(false);
        } else {
            finishRefresh();
        }
    }

    /**
     * Stops both indicators and enables pull-to-load only while a next page path exists.
     */
    private void finishRefresh() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        if (StringUtil.isEmpty(nextPageUrl)) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_manager_set_layout;
    }

    @Override
    public void setStatusBarColor(int color) {
        // Translucent status bars need KITKAT or later; the tint colours the status bar, and
        // fitsSystemWindows keeps content from being drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarTint systemBarTintManager = new StatusBarTint(this);
            systemBarTintManager.setNavigationBarTintEnabled(false);
            systemBarTintManager.setStatusBarTintEnabled(true);
            systemBarTintManager.setStatusBarTintColor(getResources().getColor(color));
            contentView.setFitsSystemWindows(true);
        }
    }

}
