/*
 * Lists topics for a visitor, with pull-to-refresh and paged loading. A refresh requests the first
 * page, and scrolling to the bottom triggers load-more, which requests the host plus the moreUrl
 * from the last successful response. Each NotifyInfo result with count 39 replaces or extends the
 * adapter, then turns load-more on or off depending on whether moreUrl is empty. The screen sets
 * the AppContext flag debugEnabled on every resume, and leaving through finish opens
 * VisitorLoginActivity and clears the flag.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.content.Intent;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.NewTopic;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.presentation.adapter.TopicAdapter;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.List;

public class VisitorTopicListActivity extends BaseActivity {
    @Bind(R.id.swipeRefreshListView)
    SwipeRefreshListView mListView;

    TopicAdapter topicAdapter;
    /**
     * Holds the relative path of the next page, taken from the last successful response; it is
     * null until the first one arrives.
     */
    String moreUrl;

    @Override
    public void setupListeners() {
        EventBusHelper.register(this);
    }

    @Override
    public void initView() {
        setHeaderTitle("随便逛逛");
        setBackButton();
        initList();
        mListView.startRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag stays set after this screen is paused and is cleared only in finish, so
        // VisitorLoginRedirector keeps redirecting until then.
        AppContext.getInstance().debugEnabled = true;
    }
    private void loadUrl(String url,boolean isFresh){
        ServerApi.fetchShowHot(url,isFresh);
    }

    private void initList() {
        topicAdapter = new TopicAdapter(activity);
        mListView.setAdapter(topicAdapter);

        mListView.setOnScrollListener(new XListViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                mListView.startLoadMore();
            }
        });
        mListView.setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
                loadUrl("http://backend.example/api_v2.php/Rest/Visitor/getTopicListForVisitor",true);
            }

            @Override
            public void onLoadMore() {
                loadUrl("http://backend.example" + moreUrl,false);
            }
        });
    }

    @Override
    public void onEventMainThread(NotifyInfo result) {
        // 39: topic list response
        if (result.count != 39) {
            return;
        }
        // Stops both the refresh and the load-more indicators, because this one handler serves
        // both kinds of request.
        mListView.stopRefreshAndLoad();
        if (result.visible) {
            HttpEntity entity = JSON.parseObject(result.text, HttpEntity.class);
            if (entity.ret == 1) {
                // moreUrl is stored before the list is updated, so the next onLoadMore requests
                // the page after this one. Level 1 replaces the list, and any other level appends
                // to it.
                moreUrl = entity.moreUrl;
                List<NewTopic> data = JSON.parseArray(entity.data, NewTopic.class);
                if (result.level == 1) {
                    topicAdapter.replaceAndRefresh(data);
                } else {
                    topicAdapter.addAndRefresh(data);
                }
                updatePullLoadState();
            } else {
                ToastUtil.showToast(activity, entity.msg);
            }
        } else {
            ToastUtil.showLoadFailToast(activity);
        }
    }
    private void updatePullLoadState(){
        // An empty or missing moreUrl means there is no further page, so pull-to-load is turned
        // off. For example, a response with moreUrl null leaves only refresh available.
        if (StringUtil.isEmpty(moreUrl)){
            mListView.setPullLoadEnable(false);
        }else {
            mListView.setPullLoadEnable(true);
        }
    }

    @Override
    public void finish() {
        // Every exit through finish opens VisitorLoginActivity first and then clears the flag that
        // onResume set.
        Intent intent = new Intent();
        intent.setClass(activity , VisitorLoginActivity.class);
        startActivity(intent);
        super.finish();
        AppContext.getInstance().debugEnabled = false;
    }

    @Override
    public void startMainIfEmpty() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visitor_topic_list;
    }

    @Override
    public void onDestroy() {
        if (topicAdapter != null) {
            topicAdapter.release();
        }
        super.onDestroy();
    }
}
