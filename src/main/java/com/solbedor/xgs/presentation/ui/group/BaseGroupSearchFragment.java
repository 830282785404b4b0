/*
 * Lists groups matching a search id taken from the fragment arguments, using paged loading. A
 * refresh fetches the first page from a fixed search URL. Each later page uses the relative
 * moreUrl from the last successful reply, joined to the host. Replies fill the adapter, replacing
 * its rows on a refresh or appending them on a page load. Pull-to-load is enabled only while a
 * next-page URL is known.
 */
package com.solbedor.xgs.presentation.ui.group;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.data.request.HttpCallback;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.presentation.adapter.GroupSearchAdapter;
import com.solbedor.xgs.presentation.base.BaseFragment;
import com.solbedor.xgs.presentation.navigation.GroupApi;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.List;

public class BaseGroupSearchFragment extends BaseFragment implements XListViewListener {
    @Bind(R.id.swipeRefreshListView)
    SwipeRefreshListView xListView;
    private GroupSearchAdapter adapter;
    private String moreUrl;
    private String searchId;

    @Override
    public void initView() {
        // The "id" argument is required, because getArguments() is dereferenced without a check.
        searchId = getArguments().getString("id");
        adapter = new GroupSearchAdapter(getActivity());
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
        // Scrolling to the bottom starts a load-more, which reaches onLoadMore through the
        // listener set above.
        xListView.setOnScrollListener(new XListViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                xListView.startLoadMore();
            }
        });

        // The first page is requested as a refresh as soon as the view is set up.
        xListView.startRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_type_search;
    }

    @Override
    public void initData() {
        EventBusHelper.register(this);
    }

    private void loadGroups(String url, final boolean beginning) {

        // The beginning flag is captured for the callback so the reply knows whether to replace or
        // append.
        GroupApi.createClassGroup(url, searchId, "", new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity h) {
                handleResult(h, beginning);
            }

            @Override
            public void onFailure() {

                // The list is touched only while the activity is still alive.
                if (!NetworkUtil.isActivityGone(getActivity())) {
                    xListView.stopRefreshAndLoad();
                }
            }
        });
    }

    private void handleResult(HttpEntity h, boolean beginning) {
        if (!NetworkUtil.isActivityGone(getActivity())) {
            xListView.stopRefreshAndLoad();
            if (h.ret == 1) {
                // moreUrl is updated only on ret == 1; a failed reply keeps the previous next-page
                // URL.
                moreUrl = h.moreUrl;
                List<Group> articles = JSON.parseArray(h.data, Group.class);
                if (beginning) {
                    // An empty first page returns early. The old rows stay in the adapter and the
                    // pull-load state is not updated.
                    if (NetworkUtil.isEmpty(articles)) {
                        return;
                    }
                    adapter.replaceAndRefresh(articles);
                } else {
                    adapter.addAndRefresh(articles);
                }
                updatePullLoadState();
            }
        }
    }

    @Override
    public void onRefresh() {
        loadGroups("http://app.circle-service.example/api_v2.php/Group/Service/searchGroup", true);
    }

    @Override
    public void onLoadMore() {
        // With no next-page URL, no request is sent and pull-load is disabled.
        if (StringUtil.isEmpty(moreUrl)) {
            updatePullLoadState();
        } else {
            loadGroups("http://app.circle-service.example" + moreUrl, false);
        }
    }

    private void updatePullLoadState() {
        // Pull-load is on exactly when moreUrl is non-empty, so the last page turns it off.
        if (StringUtil.isEmpty(moreUrl)) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }
    }
}
