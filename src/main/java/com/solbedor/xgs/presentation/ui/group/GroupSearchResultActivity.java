/*
 * Lists groups that match a keyword, fetched one page at a time, and lets the user search again
 * from the same screen. onCreate reads the keyword from the "searchStr" extra, and initSearchList
 * registers this activity as the list listener and starts a refresh. onRefresh and onLoadMore call
 * requestGroups, using the first-page address or the stored next-page path. handleSearchResult
 * replaces or appends results and stores the next-page path in nextUrl, which both onLoadMore and
 * updateLoadMoreState read. A new search from the box only updates keyword and starts another
 * refresh.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.presentation.adapter.GroupSearchAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.navigation.GroupApi;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.SoftInputActionListener;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.List;

public class GroupSearchResultActivity extends BaseActivity implements XListViewListener {

    @Bind(R.id.swipeRefreshListView)
    SwipeRefreshListView xListView;

    @Bind(R.id.searchStr)
    EditText searchStr;

    private GroupSearchAdapter searchAdapter;
    /**
     * This is sent with every request, including next-page ones, and each tap of the search button
     * overwrites it, even when the trimmed text is empty.
     */
    private String keyword;
    /**
     * The server's path for the next page, which onLoadMore appends to the host; empty means there
     * are no more pages.
     */
    private String nextUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getIntent().getStringExtra("searchStr");
        initSearchList();
    }

    @Override
    public void initView() {
    }

    private void initSearchList() {
        searchStr.setText(keyword);
        // 光标移到文本末尾
        Editable etext = searchStr.getText();
        // A selection can only be set on Spannable text; the position equals the length, for
        // example 3 for "abc".
        if (etext instanceof Spannable) {
            Selection.setSelection((Spannable) etext, etext.length());
        }

        searchAdapter = new GroupSearchAdapter(activity);
        xListView.setAdapter(searchAdapter);

        xListView.setXListViewListener(this);
        xListView.setOnScrollListener(new XListViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                // Reaching the bottom starts the list's load-more state, and onLoadMore stops it
                // again when nextUrl is empty.
                xListView.startLoadMore();
            }
        });
        xListView.startRefresh();

        searchStr.setOnEditorActionListener(new SoftInputActionListener() {
            @Override
            public void onSearchAction(TextView v) {
                onClickSearch(null);
            }
        });
    }

    private void requestGroups(String url, final boolean isRefresh) {
        // The second argument is an empty string here, and the keyword goes third.
        GroupApi.createClassGroup(url, "", keyword, new SimpleCallback() {
            @Override
            public void onResponse(final HttpEntity entity) {
                handleSearchResult(entity, isRefresh);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
                // Ends both the refresh and load-more indicators, whichever kind of request this
                // was.
                xListView.stopRefreshAndLoad();
            }
        });
    }

    private void handleSearchResult(final HttpEntity entity, boolean isRefresh) {
        // This is stopped before the ret check, so a failed page still ends the load-more
        // indicator.
        xListView.stopLoadMore();
        if (entity.ret != 1) {
            return;
        }
        // nextUrl is stored before parsing, so it reflects the latest response even when a refresh
        // finds nothing.
        nextUrl = entity.moreUrl;
        List<Group> gsGroups = JSON.parseArray(entity.data, Group.class);
        if (isRefresh) {
            // An empty first page keeps the old results on screen and returns before
            // updateLoadMoreState, so pull-to-load keeps its previous setting.
            if (NetworkUtil.isEmpty(gsGroups)) {
                ToastUtil.showToast(activity, "未搜索到该圈子");
                return;
            }
            searchAdapter.replaceAndRefresh(gsGroups);
        } else {
            // Appends the page after the rows already shown.
            searchAdapter.addAndRefresh(gsGroups);
        }
        updateLoadMoreState();
    }

    @Override
    public void onRefresh() {
        requestGroups("http://api.example/api_v2.php/Group/Service/searchGroup", true);
    }

    @Override
    public void onLoadMore() {
        // With no next path, the load-more indicator is stopped and no request is made.
        if (StringUtil.isEmpty(nextUrl)) {
            xListView.stopLoadMore();
        } else {
            // nextUrl is a path relative to the same host as the refresh address.
            requestGroups("http://api.example" + nextUrl, false);
        }
    }

    private void updateLoadMoreState() {
        // Pull-to-load is enabled only while a next path exists; for example, after a page whose
        // moreUrl is empty, it is turned off.
        if (StringUtil.isEmpty(nextUrl)) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }
    }

    @OnClick(R.id.menu_back)
    public void onClickBack(View view) {
        finish();
    }

    @OnClick(R.id.btnSearch)
    void onClickSearch(View view) {
        // The text is trimmed, so " cat " is sent as "cat".
        keyword = searchStr.getText().toString().trim();
        if (StringUtil.isEmpty(keyword)) {
            ToastUtil.showToast(getApplicationContext(), "请输入搜索内容");
        } else {
            // A new search goes through the list's refresh instead of calling requestGroups
            // directly.
            xListView.startRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_search_result;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void setStatusBarFit() {
        insertStatusBarSpacer();
    }

    private void insertStatusBarSpacer() {
        // This is the same spacer as on the category screen: a strip as tall as the status bar,
        // inserted at index 0 of contentView, which must be a LinearLayout.
        int statusBarHeight = NetworkUtil.getStatusBarHeight();
        View spacerView = new View(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        spacerView.setLayoutParams(lp);
        spacerView.setBackgroundColor(getResources().getColor(R.color.status_color));
        spacerView.setVisibility(View.VISIBLE);
        ((LinearLayout) contentView).addView(spacerView, 0);
    }
}
