/*
 * Searches users by keyword, lists the matches page by page, and either opens a match's profile or
 * hands it back to the caller. The search button and the keyboard search action both run
 * onClickSearch, which stores the keyword and starts the list's refresh. The list's refresh and
 * load-more callbacks call requestSearch, which passes a path, the keyword and a level to
 * ServerApi.updateNickname. After setupListeners registers with EventBusHelper, onEventMainThread
 * receives NotifyInfo events, parses them, keeps the next-page path and fills searchResults, the
 * list the adapter shows.
 */
package com.solbedor.xgs.presentation.ui.friend;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.FriendSearch;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.db.entity.Friend;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.presentation.adapter.FriendSearchAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.SoftInputActionListener;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchActivity extends BaseActivity {
    /**
     * Value of the from intent extra; the value at makes a result tap hand the user back instead
     * of opening a profile.
     */
    String fromSource;
    @Bind(R.id.noDataLayout)
    LinearLayout noDataLayout;
    @Bind(R.id.noDataText)
    TextView noDataTextView;
    @Bind(R.id.searchFriendStr)
    EditText searchFriendStr;
    /**
     * Created once in initList and only changed in place, with each change followed by
     * notifyDataSetChanged.
     */
    List<FriendSearch> searchResults;
    @Bind(R.id.swipeRefreshListView)
    SwipeRefreshListView xListView;
    private FriendSearchAdapter adapter;
    /**
     * Text from the last accepted search; the first page and every later page are requested with
     * it, so paging continues that search even after the field is edited.
     */
    private String keyword;
    /**
     * Path of the next page, taken from moreUrl in the last successful response; when it is empty,
     * pull-to-load is turned off.
     */
    private String nextPageUrl;

    // Lets the list listener reach the private search method.
    static void callRequestSearch(FriendSearchActivity target, boolean isRefresh) {
        target.requestSearch(isRefresh);
    }

    /**
     * Inserts a full-width view as tall as the status bar at the top of contentView, which must be
     * a LinearLayout for the cast to succeed.
     */
    private void addStatusBarSpacer() {
        int height = NetworkUtil.getStatusBarHeight();
        View view = new View(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        view.setBackgroundColor(getResources().getColor(R.color.status_color));
        view.setVisibility(View.VISIBLE);
        ((LinearLayout) contentView).addView(view, 0);
    }

    private void initList() {
        searchResults = new ArrayList<>();
        adapter = new FriendSearchAdapter(activity, searchResults);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(new SearchRefreshListener(this));
        xListView.setOnScrollListener(new LoadMoreScrollListener(this));
        xListView.setOnItemClickListener(new ResultClickListener(this));
    }

    private void initSearchInput() {
        searchFriendStr.setOnEditorActionListener(new SearchActionListener(this));
    }

    /**
     * A refresh queries the base search path with level 1, while load-more uses the stored
     * nextPageUrl with level 2. The response handler treats level 1 as replace and anything else
     * as append.
     */
    private void requestSearch(boolean isRefresh) {
        // Load-more appends the stored nextPageUrl to the host, so it depends on an earlier
        // response having set that path.
        if (!isRefresh) {
            ServerApi.updateNickname("http://app.service.example" + nextPageUrl, keyword, 2);
        } else {
            ServerApi.updateNickname("http://app.service.example/api_v2.php/Group/Friend/searchFriend", keyword, 1);
        }
    }

    /**
     * With clean set and a non-empty page, the list is shown and its contents replaced. With clean
     * set and an empty page, the list is hidden and the no-data layout shown, and the old items
     * stay in searchResults. Without clean the page is appended, so a 10-item page followed by a
     * 5-item page leaves 15 items.
     */
    private void showResults(List<FriendSearch> results, boolean clean) {
        if (clean) {
            if (results.size() != 0) {
                xListView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                searchResults.clear();
                for (int i = 0; i < results.size(); i++) {
                    searchResults.add(results.get(i));
                }
            } else {
                xListView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < results.size(); i++) {
                searchResults.add(results.get(i));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.search})
    public void onClickSearch() {
        // A field holding only spaces does nothing; any other text is stored as typed, surrounding
        // spaces included.
        if (searchFriendStr.getText().toString().trim().length() == 0) {
            return;
        }
        keyword = searchFriendStr.getText().toString();
        xListView.startRefresh();
    }

    @OnClick({R.id.back})
    public void onClickBack() {
        finish();
    }

    @Override
    public void onEventMainThread(NotifyInfo notifyInfo) {
        // Only notifications with count 13 are handled; this screen ignores every other count.
        if (notifyInfo.count == 13) {
            // Stops the spinners before parsing, so they stop on failures too.
            xListView.stopRefresh();
            xListView.stopLoadMore();
            if (notifyInfo.isVisible()) {
                HttpEntity result = JSON.parseObject(notifyInfo.text, HttpEntity.class);
                // When ret is 1, data holds a JSON array of results; any other ret shows the
                // server message and leaves the list unchanged.
                if (result.ret == 1) {
                    List<FriendSearch> results = JSON.parseArray(result.data, FriendSearch.class);
                    nextPageUrl = result.moreUrl;
                    // An empty moreUrl means there is no further page, so pull-to-load stays off
                    // until a response brings a path again.
                    if (StringUtil.isEmpty(nextPageUrl)) {
                        xListView.setPullLoadEnable(false);
                    } else {
                        xListView.setPullLoadEnable(true);
                    }
                    // Level 1 comes from a refresh and replaces the list; any other level appends.
                    if (notifyInfo.level == 1) {
                        showResults(results, true);
                    } else {
                        showResults(results, false);
                    }
                } else {
                    ToastUtil.showToast(activity, result.msg);
                }
            } else {
                // When isVisible is false, a generic load-failure toast is shown and nothing is
                // parsed.
                ToastUtil.showToast(activity, getString(R.string.load_fail));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_search;
    }

    @Override
    public void initView() {
        noDataTextView.setText("没有搜索到相关数据");
        initSearchInput();
        initList();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void setStatusBarFit() {
        addStatusBarSpacer();
    }

    @Override
    public void setupListeners() {
        // This registration lets onEventMainThread receive the search responses.
        EventBusHelper.register(this);
    }

    @Override
    public void setupViews() {
        fromSource = getIntent().getStringExtra("from");
    }

    static class SearchRefreshListener implements XListViewListener {
        final FriendSearchActivity searchActivity;

        SearchRefreshListener(FriendSearchActivity searchActivity) {
            this.searchActivity = searchActivity;
        }

        @Override
        public void onLoadMore() {
            FriendSearchActivity.callRequestSearch(searchActivity, false);
        }

        @Override
        public void onRefresh() {
            FriendSearchActivity.callRequestSearch(searchActivity, true);
        }
    }

    static class LoadMoreScrollListener extends XListViewScrollListener {
        final FriendSearchActivity searchActivity;

        LoadMoreScrollListener(FriendSearchActivity searchActivity) {
            this.searchActivity = searchActivity;
        }

        @Override
        public void onScrollToBottom() {
            searchActivity.xListView.startLoadMore();
        }
    }

    static class ResultClickListener implements AdapterView.OnItemClickListener {
        final FriendSearchActivity searchActivity;

        ResultClickListener(FriendSearchActivity searchActivity) {
            this.searchActivity = searchActivity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // Subtracts one from the position, so the row at position 1 maps to searchResults
            // index 0.
            FriendSearch friendSearch = searchActivity.searchResults.get(position - 1);
            // For the at caller, the tapped user becomes a one-item Friend list that is posted in
            // a BusEvent with code 15, and the screen closes. For any other caller, the profile
            // screen opens.
            if ("at".equals(searchActivity.fromSource)) {
                List<Friend> friends = new ArrayList<>();
                Friend friend = new Friend();
                friend.setUser_head(friendSearch.getUserFace());
                friend.setUser_id(friendSearch.getUserId());
                friend.setNickname(friendSearch.getNickname());
                friends.add(friend);
                BusEvent busEvent = new BusEvent(15);
                busEvent.payload = friends;
                EventBusHelper.post(busEvent);
                searchActivity.finish();
                return;
            }
            UserInfoExtra userInfoExtra = new UserInfoExtra(friendSearch.getUserId(), friendSearch.getUserFace(), friendSearch.getNickname());
            IntentNavigator.openUserInfo(searchActivity.activity, userInfoExtra);
        }
    }

    static class SearchActionListener extends SoftInputActionListener {
        final FriendSearchActivity searchActivity;

        SearchActionListener(FriendSearchActivity searchActivity) {
            this.searchActivity = searchActivity;
        }

        @Override
        public void onSearchAction(TextView view) {
            // The keyboard search action goes through the same empty check and refresh as the
            // search button.
            searchActivity.onClickSearch();
        }
    }
}
