/*
 * Shows the members of the group passed in the intent as a paged pull-to-refresh list, and lets a
 * member with role 10 remove other members. onCreate reads the group, wires the adapter and
 * listeners, then starts a refresh. Refresh and load-more both go through requestMembers, whose
 * result handler replaces or appends rows and stores the server's next-page path in moreUrl. That
 * path alone decides whether more pages may be loaded. Long-pressing an eligible row opens a
 * delete dialog, and a successful removal drops that row from the adapter.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.data.bean.group.GroupMemberUser;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.adapter.GroupMemberUserListAdapter;
import com.solbedor.xgs.presentation.adapter.PositionFilter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.navigation.GroupApi;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.List;

public class GroupMemberUserActivity extends BaseActivity implements XListViewListener {

    /**
     * Read from the "group" Serializable extra in initListView; its id goes with every member
     * request and its role gates deletion.
     */
    Group group;
    @Bind(R.id.swipeRefreshListView)
    SwipeRefreshListView xlistview;

    /**
     * First-page endpoint used on every pull-down refresh; later pages use moreUrl instead.
     */
    private String memberListUrl = "http://server.circles.example/api_v2.php/Group/Service/getGroupMembers";
    /**
     * Relative next-page path from the server, empty when there is nothing more; because it starts
     * empty, a load-more before the first response only turns pull-load off.
     */
    private String moreUrl = "";

    GroupMemberUserListAdapter memberAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before refreshList, since requests read group and results go into the adapter
        // created there.
        initListView();
        refreshList();
    }

    public void initListView() {
        // getExtras() is not null-checked, so the activity expects to be started with a "group"
        // extra.
        group = (Group) getIntent().getExtras().getSerializable("group");
        memberAdapter = new GroupMemberUserListAdapter(activity);
        xlistview.setAdapter(memberAdapter);
        xlistview.setXListViewListener(this);
        xlistview.setOnScrollListener(new XListViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                xlistview.startLoadMore();
            }
        });

        memberAdapter.setLongClickListener(new PositionFilter() {
            @Override
            public boolean isSelectable(int position) {
                // Returns true only for role 10 and a member other than the current user; the
                // delete dialog is opened here as a side effect, so a true result always comes
                // with the dialog shown.
                boolean r;
                //角色为10时可删除除自己以外的成员
                if (group.getMyRole() != 10) {
                    r = false;
                } else {
                    GroupMemberUser member = (GroupMemberUser) memberAdapter.getItem(position);
                    if (member.getUserId().equals(LoginManager.getCurrentUserId())) {
                        r = false;
                    } else {
                        showDeleteDialog(position);
                        r = true;
                    }
                }
                return r;
            }
        });

    }

    private void showDeleteDialog(final int position) {
        new AlertDialog.Builder(activity).setItems(new CharSequence[]{"删除成员"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GroupApi.removeGroupMember(group.getGroupId(), ((GroupMemberUser) memberAdapter.getItem(position))
                        .getUserId(), new SimpleCallback() {
                    @Override
                    public void onSuccess(HttpEntity http) {
                        // Only ret 1 counts as removed; any other value leaves the list unchanged
                        // and shows no message.
                        if (http.ret == 1) {
                            ToastUtil.showToast(activity, "删除成功");
                            // Removes by the position captured when the dialog opened, which is
                            // the row that was long-pressed.
                            memberAdapter.remove(position);
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.showLoadFailToast(activity);
                    }

                    @Override
                    public void onStart() {
                        showLoading(activity, "操作中...");
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });

            }
        }).show();
    }

    private void refreshList() {
        // Does nothing if the list view is not bound.
        if (xlistview != null) {
            xlistview.startRefresh();
        }
    }

    private void handleMemberResult(HttpEntity http, boolean isRefresh) {
        // Stops the load-more indicator first, so it ends even when ret is not 1.
        xlistview.stopLoadMore();
        if (http.ret == 1) {

            //更新分页链接
            moreUrl = http.moreUrl;

            List<GroupMemberUser> mlist = JSON.parseArray(http.data, GroupMemberUser.class);

            if (isRefresh) {
                // An empty first page keeps the rows already shown and returns before
                // updatePullLoadState, so the pull-load switch keeps its old setting.
                if (NetworkUtil.isEmpty(mlist)) {
                    return;
                }
                memberAdapter.replaceAndRefresh(mlist);
            } else {
                //添加到Adapter
                memberAdapter.addAndRefresh(mlist);
            }
            // Runs after both replace and append, so the switch follows the newest moreUrl.
            updatePullLoadState();
        }
    }

    private void requestMembers(String url, final boolean isRefresh) {

        // Every page is requested with the group id, whether url is the first-page endpoint or a
        // moreUrl page.
        GroupApi.submitGroupId(url, group.getGroupId(), new SimpleCallback() {

            @Override
            public void onSuccess(HttpEntity http) {
                handleMemberResult(http, isRefresh);
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onFinish() {
                // Both indicators stop whatever the outcome, since either a refresh or a load-more
                // may have started this request.
                xlistview.stopRefresh();
                xlistview.stopLoadMore();
            }
        });
    }

    /**
     * 设置XListView是否能进行上拉加载操作
     */
    private void updatePullLoadState() {

        if (StringUtil.isEmpty(moreUrl)) {
            //没有更多了，关闭上拉加载
            xlistview.setPullLoadEnable(false);
        } else {
            //开启上拉加载
            xlistview.setPullLoadEnable(true);
        }
    }

    @Override
    public void onRefresh() {
        //下拉刷新回调
        requestMembers(memberListUrl, true);
    }

    @Override
    public void onLoadMore() {
        //上拉加载回调
        if (!StringUtil.isEmpty(moreUrl)) {
            // moreUrl holds a path, so the host is prefixed to form the full next-page address.
            requestMembers("http://server.circles.example" + moreUrl, false);
        } else {
            //没有更多，关闭上拉加载
            updatePullLoadState();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_user;
    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("成员列表");
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }
}
