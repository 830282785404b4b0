/*
 * Shows the groups a user belongs to in a pull-to-refresh list with load-more paging. The user id
 * comes from the "user_id" intent extra. When it matches the logged-in user, the screen titles
 * itself for the owner, adds a header button to GroupPizzActivity and tells the adapter it is the
 * owner's list. Refresh and load-more both call ServerApi.fetchUserFlagged, and results come back
 * as NotifyInfo events on the main thread, filtered by count 25, the same number finish passes to
 * OkHttpUtil.cancelByTag. The server's moreUrl decides whether another page can be loaded.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.group.MyGroup;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.adapter.UserGroupAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的圈子列表
 */
public class UserGroupListActivity extends BaseActivity {

    private String userId;
    private boolean isSelf;

    private UserGroupAdapter adapter;
    private List<MyGroup> groups;
    /**
     * Path of the next page from the last successful response; load-more appends it to the host.
     */
    String moreUrl;

    @Bind(R.id.swipeRefreshListView) SwipeRefreshListView xListView;
    @Bind(R.id.noDataLayout) LinearLayout noDataLayout;
    @Bind(R.id.noDataText) TextView noDataText;
    @Bind(R.id.loadingView) View loadingView;


    @Override public void setupViews() {
        userId = getIntent().getStringExtra("user_id");
        // The intent must carry user_id, or equals is called on null and throws.
        if (userId.equals(LoginManager.getUserId())) {
            setHeaderTitle("我的圈子");
            isSelf = true;
            initHeader();
            noDataText.setText("你暂时还没加入圈子，去右上角圈子广场逛逛吧");
        }else {
            setHeaderTitle("TA的圈子");
            isSelf = false;
            noDataText.setText("TA暂时还没加入圈子");
        }
    }

    @Override public boolean hasBackButton() {
        return true;
    }

    @Override public int getLayoutId() {
        return R.layout.activity_user_group_list;
    }

    @Override public void initView() {
        setBackButton();
        initList();
        // Starting a refresh fires onRefresh, which loads the first page.
        xListView.startRefresh();
    }

    private void initHeader() {
        mHeaderLayout.setRightButton("圈子广场", new ClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, GroupPizzActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    private void initList() {
        groups = new ArrayList<>();
        // initList reads isSelf, so setupViews must have run first for the adapter to get the
        // right value.
        adapter = new UserGroupAdapter(this, groups, isSelf);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(new XListViewListener() {
            @Override public void onRefresh() {
                loadGroups("http://server.example/api_v2.php/Group/Service/getUserGroups", false);
            }

            @Override public void onLoadMore() {
                loadGroups("http://server.example"+moreUrl, true);
            }
        });
        xListView.setOnScrollListener(new XListViewScrollListener() {
            @Override public void onScrollToBottom() {
                // Reaching the bottom of the list starts a load-more, which requests moreUrl.
                xListView.startLoadMore();
            }
        });
    }

    private void loadGroups(String url, boolean more) {
        ServerApi.fetchUserFlagged(url, userId, more);
    }

    @Override public void setupListeners() {
        EventBusHelper.register(this);
    }

    /**
     * 关闭当前的页面同时，结束请求
     */
    @Override public void finish() {
        // Requests tagged 25 are cancelled before closing, so no result arrives for a finished
        // screen.
        OkHttpUtil.cancelByTag(25);
        super.finish();
    }

    @Override
    public void onEventMainThread(NotifyInfo info) {
        // Events with any other count belong to other screens and are ignored.
        if (info.count == 25) {
            // Both indicators stop, whichever request finished.
            stopLoading();
            if (info.isVisible()) {
                HttpEntity entity = JSON.parseObject(info.text, HttpEntity.class);
                if (entity.ret == 1) {
                    moreUrl = entity.moreUrl;
                    // A null or empty moreUrl marks the last page and turns off pull-to-load.
                    if (TextUtils.isEmpty(moreUrl)) {
                        xListView.setPullLoadEnable(false);
                    } else {
                        xListView.setPullLoadEnable(true);
                    }
                    loadingView.setVisibility(View.GONE);
                    List<MyGroup> result = JSON.parseArray(entity.data, MyGroup.class);
                    // Level 2 appends a further page; any other level replaces the list.
                    if (info.level == 2) {
                        adapter.addAndRefresh(result);
                    } else {
                        // A first page with null or zero groups shows the empty layout and clears
                        // the adapter's old contents.
                        if (result == null || result.size() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            adapter.replaceAndRefresh(new ArrayList<MyGroup>());
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                            adapter.replaceAndRefresh(result);
                        }
                    }
                } else {
                    // When ret is not 1, the server's own message is shown and the list is left
                    // unchanged.
                    ToastUtil.showToast(activity, entity.msg);
                }
            } else {
                // A failed request gets the generic load-failure toast.
                ToastUtil.showLoadFailToast(activity);
            }
        }
    }

    private void stopLoading() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }
}
