/*
 * Shows group messages from the manage-group-apply endpoint as a paged pull-to-refresh list. Every
 * onResume clears the group unread count and starts a refresh. onRefresh fetches the first page
 * and onLoadMore fetches the path stored in moreUrl, while handleMessageResult replaces or appends
 * rows. An empty first page shows the no-data layout, whose tap refreshes again, and hides the
 * header's batch-approval button. A non-empty first page shows that button, which opens
 * MutiApproveGroupActivity with the loaded rows and moreUrl.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.group.GroupMsg;
import com.solbedor.xgs.data.db.entity.UnReadMessage;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.adapter.GroupMsgAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupMsgActivity extends BaseActivity implements XListViewListener {

    @Bind(R.id.noDataLayout)
    LinearLayout noDataLayout;
    @Bind(R.id.noDataText)
    TextView noDataTextView;
    @Bind(R.id.swipeRefreshListView)
    SwipeRefreshListView xListView;

    /**
     * Next-page path from the last ret 1 response; read by onLoadMore, refreshListState and the
     * batch-approval button.
     */
    String moreUrl;
    GroupMsgAdapter msgAdapter;

    private void initListView() {
        msgAdapter = new GroupMsgAdapter(this);
        xListView.setAdapter(msgAdapter);
        xListView.setXListViewListener(this);
        xListView.setOnScrollListener(new XListViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                xListView.startLoadMore();
            }
        });
    }

    private void requestMessages(String url, final boolean isRefresh) {
        OkHttpUtil.getAsync(url, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity http) {
                handleMessageResult(http, isRefresh);
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onFinish() {
                // Stops both indicators after any outcome, including failure, where
                // handleMessageResult never runs.
                xListView.stopRefresh();
                xListView.stopLoadMore();
            }
        });

    }

    private void handleMessageResult(HttpEntity http, boolean isRefresh) {
        // For any ret other than 1 the rows and moreUrl stay as they were, but refreshListState
        // still runs below.
        if (http.ret == 1) {
            //更新分页链接
            moreUrl = http.moreUrl;
            List<GroupMsg> mlist = JSON.parseArray(http.data, GroupMsg.class);
            if (isRefresh) {
                // An empty refresh clears the adapter with a new empty list so stale rows
                // disappear, then resets the list state itself and returns early.
                if (NetworkUtil.isEmpty(mlist)) {
                    //无数据
                    noDataLayout.setVisibility(View.VISIBLE);
                    hideBatchApproveButton();
                    msgAdapter.replaceAndRefresh(new ArrayList<GroupMsg>());
                    refreshListState();
                    return;
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    showBatchApproveButton();
                    msgAdapter.replaceAndRefresh(mlist);
                }
            } else {
                // Appended pages change neither the no-data layout nor the header button.
                msgAdapter.addAndRefresh(mlist);
            }
        }
        refreshListState();
    }

    private void refreshListState() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        if (StringUtil.isEmpty(moreUrl)) {
            //没有更多了，关闭上拉加载
            xListView.setPullLoadEnable(false);
        } else {
            //开启上拉加载
            xListView.setPullLoadEnable(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen is opened or returned to, the group messages are counted as read
        // and the first page is reloaded.
        LocalDataStore.clearUnReadCount(UnReadMessage.TYPE_GROUP);
        xListView.startRefresh();
    }

    @Override
    public void onRefresh() {
        requestMessages("http://server.circles.example/api_v2.php/Group/Service/getManageGroupApplyList", true);
    }

    @Override
    public void onLoadMore() {
        if (!StringUtil.isEmpty(moreUrl)) {
            // moreUrl is a path, so the host is prefixed.
            requestMessages("http://server.circles.example" + moreUrl, false);
        } else {
            // With no next page, this only stops the indicators and turns pull-load off.
            refreshListState();
        }
    }


    @OnClick(R.id.noDataLayout)
    public void onClickRefresh(View v) {
        // Tapping the empty-state layout retries the first-page load.
        xListView.startRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_msg;
    }

    @Override
    public void initView() {
        setHeaderTitle("圈子消息");
        setBackButton();
        noDataTextView.setText("您还没有新的圈子消息");
        initListView();
    }

    private void showBatchApproveButton() {
        // Hides any current right button before the new one is set.
        hideBatchApproveButton();
        assert mHeaderLayout != null;
        mHeaderLayout.setRightButton("批量审批", new ClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MutiApproveGroupActivity.class);
                // moreUrl and the adapter's rows are read when the button is tapped, so the new
                // screen gets the pages loaded by then.
                intent.putExtra("moreUrl", moreUrl);
                intent.putExtra("mList", (Serializable) msgAdapter.getDatas());
                startActivity(intent);
            }
        });
    }

    private void hideBatchApproveButton() {
        mHeaderLayout.hideRightButton();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }
}
