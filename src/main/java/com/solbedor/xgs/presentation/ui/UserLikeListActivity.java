/*
 * Lists the likes the logged-in user has received. Rows cached from the last refresh are shown at
 * once, and then a refresh is fetched from the server. Requests go through ServerApi, and replies
 * come back as NotifyInfo bus events, which are received once setupListeners registers for them;
 * only events with count 58 are handled. Level 2 appends a page and other levels replace the rows,
 * while moreUrl from each reply drives paging. A successful non-empty refresh also overwrites the
 * cache, and opening the screen clears the unread-like counter.
 */
package com.solbedor.xgs.presentation.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.bean.UserLike;
import com.solbedor.xgs.data.db.DbManager;
import com.solbedor.xgs.data.db.entity.CacheEntity;
import com.solbedor.xgs.data.db.entity.UnReadMessage;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.adapter.UserLikeAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLikeListActivity extends BaseActivity implements XListViewListener {

    @Bind(R.id.user_like_list)
    SwipeRefreshListView xListView;
    @Bind(R.id.noDataLayout)
    LinearLayout noDataLayout;
    @Bind(R.id.noDataText)
    TextView noDataText;

    private UserLikeAdapter adapter = null;

    /**
     * Next-page path from the latest reply with ret 1. It stays null until such a reply arrives.
     */
    private String moreUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalDataStore.clearUnReadCount(UnReadMessage.TYPE_LIKE);
        initListView();
    }

    /**
     * Reads the row stored under the likes cache key and parses its data, giving null when no
     * cache entry exists.
     */
    private List<UserLike> loadCachedLikes(){
        CacheEntity cacheEntity = DbManager.getSession(activity).getCacheEntityDao().load
            (CacheEntity.TYPE_LIKES);
        List<UserLike> list = null;
        if(cacheEntity != null){
            list = JSON.parseArray(cacheEntity.getData(),UserLike.class);
        }
        return list;
    }

    private void initListView(){
        adapter = new UserLikeAdapter(this);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
        List<UserLike> list = loadCachedLikes();
        // Cached rows are shown before the network refresh starts, and when nothing is cached the
        // adapter receives null.
        adapter.replaceAndRefresh(list);
        xListView.setOnScrollListener(new XListViewScrollListener() {
            @Override
            public void onScrollToBottom() {
            xListView.startLoadMore();
            }
        });
        xListView.startRefresh();
    }

    /**
     * 请求点赞列表
     */
    private void requestLikes(String url , boolean isRefresh) {
        String userId = LoginManager.getUserId();
        // The reply is not returned here; it arrives later in onEventMainThread.
        ServerApi.fetchUserFlaggedE(url,userId,isRefresh);
    }


    @Override
    public void setupListeners(){
        // This registration is what lets onEventMainThread receive request results.
        registerEventBus();
    }

    @Override
    public void onEventMainThread(NotifyInfo notifyInfo) throws JSONException {
        // Events with any other count belong to other requests and leave the list and its
        // indicators untouched.
        if(notifyInfo.count == 58){
            xListView.stopLoadMore();
            // When visible is false, the reply is treated as a failed request and only a
            // load-failure toast is shown.
            if(notifyInfo.visible){
                HttpEntity response = JSON.parseObject(notifyInfo.text,HttpEntity.class);
                if(response.ret == 1){
                    List<UserLike> list = JSON.parseArray(response.data, UserLike.class);
                    JSONObject jsonObject = new JSONObject(notifyInfo.text);
                    // optString gives an empty string when more_url is absent, which turns
                    // load-more off in finishRefresh.
                    moreUrl = jsonObject.optString("more_url");
                    // Level 2 appends the page, and every other level is handled as a refresh.
                    if (notifyInfo.level == 2) {
                        adapter.addAndRefresh(list);
                    } else {
                        // A refresh with rows replaces both the list and the cache. An empty or
                        // null refresh shows the no-data view but keeps the old rows and the
                        // cache.
                        if(list != null && list.size() > 0){
                            noDataLayout.setVisibility(View.GONE);
                            adapter.replaceAndRefresh(list);
                            LocalDataStore.saveCache(CacheEntity
                                .TYPE_LIKES,response.data);
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    // When ret is not 1, only level 1 shows the no-data view, and other levels
                    // leave the screen as it was.
                    if(notifyInfo.level == 1){
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                ToastUtil.showLoadFailToast(activity);
            }
            // Reached on every branch of a count-58 event, so both indicators stop and the
            // pull-load setting is recomputed.
            finishRefresh();
        }
    }

    private void finishRefresh(){
        xListView.stopRefreshAndLoad();
        // Pull-up loading stays enabled only while a next-page path is known.
        if (StringUtil.isEmpty(moreUrl)) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }
    }


    @Override
    public void onRefresh() {
        requestLikes("http://app.sample.example/api.php/Profile/get_user_like",true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadMore() {
        if (!StringUtil.isEmpty(moreUrl)) {
            // With no next page, no request is sent and the list's load-more is closed right away.
            requestLikes("http://app.sample.example" + moreUrl, false);
        } else {
            finishRefresh();
        }
    }


    @OnClick(R.id.noDataLayout)
    public void onClickRefresh(View v) {
        // The no-data view is hidden and the list is shown again before the refresh starts, so new
        // rows appear in a visible list.
        noDataLayout.setVisibility(View.GONE);
        xListView.setVisibility(View.VISIBLE);
        xListView.startRefresh();
    }


    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("茶来了");
        noDataText.setText("暂时还没有人给你沏茶哦");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_like_list;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }
}
