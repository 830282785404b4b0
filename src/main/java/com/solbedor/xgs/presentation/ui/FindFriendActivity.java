/*
 * Shows a paged list of recommended contacts, with a header row that opens friend search.
 * onRefresh fetches the first page and onLoadMore fetches the page named by nextPageUrl. Replies
 * come back through the event bus, registered in setupListeners, as NotifyInfo events with count
 * 63. Each reply sets nextPageUrl from the server's moreUrl, then either appends to or replaces
 * the adapter's items. Pull-to-load stays on only while a next-page link exists.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.MayKnowFriend;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.presentation.adapter.MayKnowFriendAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.ui.friend.FriendSearchActivity;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.List;

public class FindFriendActivity extends BaseActivity implements XListViewListener {

    @Bind(R.id.swipeRefreshListView)
    SwipeRefreshListView listView;
    MayKnowFriendAdapter adapter;
    /**
     * Path of the next page relative to the host, taken from the last reply's moreUrl; onLoadMore
     * puts the host in front of it.
     */
    String nextPageUrl;

    @Override
    public void initView() {
        setHeaderTitle("发现人脉");

        setBackButton();
        initListView();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    private void initListView() {
        View headerView = LayoutInflater.from(activity).inflate(R.layout.activity_friend_list_header, null);
        listView.addHeader(headerView);

        adapter = new MayKnowFriendAdapter(activity);
        listView.setAdapter(adapter);

        listView.setXListViewListener(this);

        // Reaching the bottom of the list starts a load-more, without waiting for a pull gesture.
        listView.setOnScrollListener(new XListViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                listView.startLoadMore();
            }
        });

        // Starts a refresh as soon as the list is ready, so the screen opens already loading.
        listView.startRefresh();

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFriendSearch();
            }
        });
    }

    public void openFriendSearch() {
        Intent intent = new Intent();
        intent.setClass(activity, FriendSearchActivity.class);
        startActivity(intent);
    }


    @Override
    public void onEventMainThread(NotifyInfo info) {

        // 推荐人脉列表
        if (info.count == 63) {
            if (info.visible) {  // 成功
                HttpEntity payload = JSON.parseObject(info.text, HttpEntity.class);
                // This is set before ret is checked, so an error reply also replaces the next-page
                // link, and updateLoadMoreState then acts on the new value.
                nextPageUrl = payload.moreUrl;
                if (payload.ret == 1) {
                    List<MayKnowFriend> items = JSON.parseArray(payload.data, MayKnowFriend.class);
                    // Level 2 replies are appended to the current items; a reply of any other
                    // level replaces them.
                    if (info.level == 2) {
                        updateList(true, items);
                    } else {
                        updateList(false, items);
                    }
                } else {
                    ToastUtil.showToast(activity, payload.msg);
                }
                updateLoadMoreState();

            } else {
                ToastUtil.showLoadFailToast(activity);
            }
            // Ends the spinners in every branch, including a network failure.
            listView.stopLoadMore();
            listView.stopRefresh();
        }
    }

    private void updateList(boolean isLoadMore, List<MayKnowFriend> list) {
        if (isLoadMore) {
            adapter.addAndRefresh(list);
        } else {
            // Once a full list has been shown, pull-to-refresh is turned off, so further data
            // comes only through load-more.
            listView.setPullRefreshEnable(false);
            adapter.replaceAndRefresh(list);
        }
    }

    private void updateLoadMoreState() {
        // For example, a null or empty moreUrl turns pull-load off, while a path such as one
        // ending in page=2 turns it back on.
        if (StringUtil.isEmpty(nextPageUrl)) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    @Override
    public void setupListeners() {
        registerEventBus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.find_friend_layout;
    }

    @Override
    public void onRefresh() {
        String apiUrl = "http://service.example/api_v2.php/General/UserRecommend/getRecommendFriend";
        // The false flag marks this as a first-page fetch, as opposed to the true passed by
        // onLoadMore.
        ServerApi.fetchFlagged63(apiUrl, false);
    }

    @Override
    public void onLoadMore() {
        // nextPageUrl is added straight after the host, so this relies on load-more being off
        // whenever updateLoadMoreState found it empty.
        ServerApi.fetchFlagged63("http://service.example" + nextPageUrl,  true);
    }
}
