/*
 * Shows the visitor's topic feed in a pull-to-refresh list with a banner header and a city header.
 * initData registers for bus events, and initView fills the adapter from topics cached by
 * LocalDataStore, adds the headers and starts a refresh, whose listener calls loadTopics.
 * Responses arrive as NotifyInfo events: a level-1 result replaces the list and is cached again,
 * and other results are appended. Once the list has items, one footer is added that opens the
 * visitor login, and tapping the city header opens VisitorLoginActivity too.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.NewTopic;
import com.solbedor.xgs.data.db.entity.TopicEntity;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.adapter.TopicAdapter;
import com.solbedor.xgs.presentation.base.BaseFragment;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.BannerView;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;

import java.util.List;

public class VisitorTalkingShowFragment extends BaseFragment {

    private TopicAdapter topicAdapter;
    @Bind(R.id.xListView)
    SwipeRefreshListView mListView;
    private BannerView bannerView;
    @Override
    public void initData() {
        EventBusHelper.register(this);
    }

    @Override
    public void initView() {
        // setupAdapter must run before the refresh starts, because loadTopics uses bannerView and
        // the response handler uses topicAdapter, and both are created there.
        setupAdapter();
        addCityHeader();
        mListView.startRefresh();
    }

    public void onEventMainThread(BusEvent event) {
        // 22: request to scroll the list back to the top
        if (event.code == 22) {
            scrollToTop();
        }
    }

    void loadTopics() {
        ServerApi.fetchShowHot("http://backend.example/api_v2.php/Rest/Visitor/getTopicListForVisitor", true);
        bannerView.refreshIfStale();
    }


    @Override
    public void onEventMainThread(NotifyInfo result) {
        // 39: topic list response
        if (result.count != 39) {
            return;
        }
        // The refresh indicator stops for every response of this kind, success or failure, before
        // the result is inspected.
        mListView.stopRefresh();
        if (result.visible) {
            // The body is parsed as an HttpEntity envelope. When ret is 1, data holds a JSON array
            // of NewTopic; any other ret shows msg as a toast.
            HttpEntity entity = JSON.parseObject(result.text, HttpEntity.class);
            if (entity.ret == 1) {
                List<NewTopic> data = JSON.parseArray(entity.data, NewTopic.class);
                // Level 1 replaces the adapter contents and overwrites the cache with the raw
                // JSON, so the next start shows this page. Other levels are only appended and are
                // not cached.
                if (result.level == 1) {
                    topicAdapter.replaceAndRefresh(data);
                    LocalDataStore.saveTopic(context, TopicEntity.TYPE_SYS, entity.data);
                } else {
                    topicAdapter.addAndRefresh(data);
                }
                addFooterView();
            } else {
                ToastUtil.showToast(context, entity.msg);
            }
        } else {
            // A result with visible false counts as a failed load and gets the generic failure
            // toast.
            ToastUtil.showLoadFailToast(context);
        }
    }

    private void scrollToTop() {
        mListView.setSelection(0);
    }

    private void addFooterView(){
        int count=topicAdapter.getCount();
        // An empty adapter gets no footer, and the footer-count check keeps later calls, made
        // after each response, from attaching a second footer once one is present.
        if (count==0){
            return;
        }

        if (mListView.getListView().getFooterViewsCount()==0){
            View view= LayoutInflater.from(context).inflate(R.layout.visitor_gs_foot_layout,null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openVisitorLogin(getActivity(),false);
                }
            });
            mListView.addFooterView(view);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_talkingnow_latest;
    }

    private void setupAdapter() {
        bannerView=new BannerView(context);
        bannerView.setListView(mListView);
        mListView.addHeader(bannerView.rootView);
        topicAdapter = new TopicAdapter(context);
        // A null result means nothing is cached, so the list starts empty and gets no footer until
        // the first successful response.
        List<NewTopic> topics = LocalDataStore.getTopics(context, TopicEntity.TYPE_SYS);
        if (topics != null) {
            topicAdapter.addAll(topics);
            addFooterView();
        }
        mListView.setAdapter(topicAdapter);
        mListView.setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
                loadTopics();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    final void goToLogin(){
        startActivity(new Intent(context, VisitorLoginActivity.class));
    }

    @Override
    public void onDestroy() {
        // topicAdapter is still null if initView never ran, hence the check; bannerView is guarded
        // the same way in destroyBanner.
        if (topicAdapter != null) {
            topicAdapter.release();
        }
        super.onDestroy();
        destroyBanner();
    }
    private void destroyBanner(){
        if (bannerView!=null){
            bannerView.release();
        }
    }
    private void addCityHeader(){
        View headerView=LayoutInflater.from(getActivity()).inflate(R.layout.choose_city_layout, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               goToLogin();
            }
        });
        mListView.addHeader(headerView);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
