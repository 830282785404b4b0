/*
 * Lets the user pick pending join requests and approve them in one batch. onCreate takes an
 * initial list and a next-page path from the intent, marks each initial item as checked and starts
 * a refresh. A refresh loads the first page from a fixed address, while load-more follows the path
 * the server returned. Tapping a row flips its checked flag. The header's confirm button, shown
 * after a refresh returns items, sends every checked group and user pair. nextPageUrl is the
 * shared state that decides whether more pages can load.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.group.GroupMsg;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.presentation.adapter.GroupMutiMsgAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.navigation.GroupApi;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MutiApproveGroupActivity extends BaseActivity implements XListViewListener {


    GroupMutiMsgAdapter adapter;
    @Bind(R.id.swipeRefreshListView)
    SwipeRefreshListView xListView;
    @Bind(R.id.noDataText)
    TextView noDataTextView;
    @Bind(R.id.noDataLayout)
    LinearLayout noDataLayout;

    /**
     * Starts as the intent's "mList" extra, or as an empty list if that extra is absent.
     */
    private List<GroupMsg> approvalMembers;

    /**
     * Relative path of the next page, as last returned by the server. An empty or null value makes
     * finishLoad disable load-more.
     */
    private String nextPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        approvalMembers = (List<GroupMsg>) getIntent().getSerializableExtra("mList");
        nextPageUrl = getIntent().getStringExtra("moreUrl");
        initList();
        xListView.startRefresh();

    }

    private void initList() {
        if (null == approvalMembers) {
            approvalMembers = new ArrayList<>();
        } else {
            // Items passed in through the intent arrive pre-checked, so confirming straight away
            // would approve all of them.
            for (GroupMsg item : approvalMembers) {
                item.setChecked(true);
            }
        }

        adapter = new GroupMutiMsgAdapter(this);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
        adapter.replaceAndRefresh(approvalMembers);
        // Reaching the bottom of the list starts a load-more on the list view.
        xListView.setOnScrollListener(new XListViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                xListView.startLoadMore();
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts the tapped position down by one to skip the leading row and clamps
                // position 0 to the first item. For example, position 3 toggles adapter item 2.
                int index = position - 1;
                if (index < 0) {
                    index = 0;
                }
                List<GroupMsg> dataList = adapter.getDatas();
                if (dataList.get(index).isChecked()) {
                    dataList.get(index).setChecked(false);
                } else {
                    dataList.get(index).setChecked(true);
                }
                // Redraws the list so the row shows the flipped flag.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadApplyList(String url, final boolean refresh) {
        // Results go to handleResponse. Whether the request succeeds or fails, onFinish stops both
        // the refresh and the load-more indicators.
        OkHttpUtil.getAsync(url, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                handleResponse(entity, refresh);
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

    private void handleResponse(HttpEntity entity, boolean refresh) {
        // A ret other than 1 leaves the rows and nextPageUrl untouched and only runs finishLoad.
        if (entity.ret == 1) {
            // Stored before parsing, so the next load-more uses this response's path even when its
            // list is empty.
            nextPageUrl = entity.moreUrl;
            List<GroupMsg> groupMsgList = JSON.parseArray(entity.data, GroupMsg.class);

            if (refresh) {
                // An empty refresh shows the empty view and hides the confirm button. It calls
                // finishLoad before returning.
                if (NetworkUtil.isEmpty(groupMsgList)) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    hideHeaderButton();
                    adapter.replaceAndRefresh(new ArrayList<GroupMsg>());
                    finishLoad();
                    return;
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
                showConfirmHeader();
                // A non-empty refresh replaces every row, including the pre-checked items from the
                // intent. A load-more page is appended instead.
                adapter.replaceAndRefresh(groupMsgList);
            } else {
                adapter.addAndRefresh(groupMsgList);
            }
        }
        finishLoad();
    }

    private void finishLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        // For example, after a response whose moreUrl is empty, pull-to-load stays off until a
        // later response supplies a path.
        if (StringUtil.isEmpty(nextPageUrl)) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }
    }

    @Override
    public void onRefresh() {
        loadApplyList("http://app.demo.example/api_v2.php/Group/Service/getManageGroupApplyList", true);
    }

    @Override
    public void onLoadMore() {
        if (!StringUtil.isEmpty(nextPageUrl)) {
            // nextPageUrl is a path appended to the same host that onRefresh uses.
            loadApplyList("http://app.demo.example" + nextPageUrl, false);
        } else {
            // With no next page, the load-more indicator is simply stopped.
            finishLoad();
        }
    }

    @OnClick(R.id.noDataLayout)
    public void onClickRefresh(View view) {
        xListView.startRefresh();
    }

    public void submitApproval() {
        List<GroupMsg> mList = adapter.getDatas();
        List<GroupMsg> selected = new ArrayList<>();
        // Reads checked rows from the adapter's current data, not from approvalMembers.
        for (GroupMsg item : mList) {
            if (item.isChecked()) {
                selected.add(item);
            }
        }
        if (selected.size() == 0) {
            ToastUtil.showToast(getApplicationContext(), "请选择成员");
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selected.size(); i++) {
                // Each entry is the group id, a bar, the user id and a comma, with the trailing
                // comma kept. For example, group 7 with users 3 and 5 gives "7|3,7|5,".
                sb.append(selected.get(i).getGroupId() + "|" + selected.get(i).getUserId() + ",");
            }

            GroupApi.approveJoinGroupBatch(sb.toString(), new SimpleCallback() {
                @Override
                public void onSuccess(HttpEntity entity) {
                    // Only ret 1 shows the success toast and closes the screen; any other value
                    // shows no message.
                    if (entity.ret == 1) {
                        ToastUtil.showToast(activity, "审批成功");
                        finish();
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
                    showLoading(activity);
                }
            });
        }
    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("选择成员");
        noDataTextView.setText("您还没有新的圈子消息");
        initList();
    }

    private void showConfirmHeader() {
        // Clears any current right button before setting the confirm button that calls
        // submitApproval.
        hideHeaderButton();
        assert mHeaderLayout != null;
        mHeaderLayout.setRightButton("确定", new ClickListener() {
            @Override
            public void onClick(View v) {
                submitApproval();
            }
        });
    }

    private void hideHeaderButton() {
        mHeaderLayout.hideRightButton();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_muti_approve;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }
}
