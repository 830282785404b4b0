/*
 * Shows a pull-to-refresh list of topics in one of two modes held in listType: mode 1 lists topics
 * for the chosen city under a city-picker header, and mode 2 lists circle topics without that
 * header. Refresh and load-more requests go out through ServerApi, and their results come back
 * later as NotifyInfo events. The first onEventMainThread accepts a reply only if its count, its
 * level and the current mode match. Cached topics from LocalDataStore fill the list at startup and
 * on every mode switch, and each successful refresh writes its data back to that cache. BusEvent
 * codes change the city, switch modes or scroll to the top. The moreUrl from the latest reply
 * decides whether load-more is enabled.
 */
package com.solbedor.xgs.presentation.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.NewTopic;
import com.solbedor.xgs.data.db.entity.TopicEntity;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.adapter.TopicAdapter;
import com.solbedor.xgs.presentation.base.BaseFragment;
import com.solbedor.xgs.presentation.ui.LocationSelectCityActivity;
import com.solbedor.xgs.presentation.ui.PublishPostsActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.BannerView;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.List;

public class NewTalkingShowFragment extends BaseFragment {
    @Bind(R.id.xListView)
    SwipeRefreshListView mListView;

    @Bind(R.id.noDataLayout1)
    View noDataLayout;
    @Bind(R.id.noDataText)
    TextView noDataText;

    private TopicAdapter topicAdapter;

    private BannerView bannerView;

    private View cityPickerView;
    private TextView cityTextView;
    private String cityName;
    private int listType = 1;//1:最新说,2:圈子说
    /**
     * This is the path of the next page from the latest successful reply, and it is appended to a
     * fixed host in loadMoreTopics. When it is empty, load-more is turned off.
     */
    private String moreUrl;
    /** listType when the last load-more was sent; its reply comes as count 32, level 2. */
    private int moreListType = 1;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_talkingnow_latest;
    }

    /**
     * The adapter is set up before the city header, so the banner header sits above the city
     * picker. The city header also has to run before the first refresh, because mode 1 sends
     * cityName with its request.
     */
    @Override
    public void initView() {
        initAdapter();
        initCityHeader();
        mListView.startRefresh();
    }

    /**
     * Mode 1 requests topics for cityName, and any other mode requests circle topics. Every
     * refresh also asks the banner to reload if its content is stale.
     */
    final void refreshTopics() {
        if (listType == 1) {
            EventTracker.trackEvent(context, "PeopleTalk_Refresh");
            ServerApi.requestCityTopics(cityName);
        } else {
            EventTracker.trackEvent(context, "CircleTalk_Refresh");
            ServerApi.requestCircleTopics();
        }
        bannerView.refreshIfStale();
    }

    /**
     * The mode is recorded before sending, so the reply can be dropped if the user switches modes
     * while the request is pending.
     */
    final void loadMoreTopics() {
        moreListType = listType;
        ServerApi.requestMoreTopics("http://app.talkshow.example" + moreUrl);
    }

    private void updatePullLoadEnable() {
        if (StringUtil.isEmpty(moreUrl)) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
    }

    @Override
    public void onEventMainThread(NotifyInfo info) {
        // A count-32 refresh reply (level 1) is used only while in mode 1. A count-32 load-more
        // reply is used only if the mode is unchanged since loadMoreTopics ran. For example, a
        // load-more sent in mode 1 with its reply arriving after a switch to mode 2 gives
        // moreListType 1 and listType 2, so it is ignored.
        if (info.count == 32 && (info.level == 1 ? listType == 1 : moreListType == listType)) {
            // The refresh or load indicator stops before parsing, so it also stops when the
            // request failed or the server rejected it.
            mListView.stopRefreshAndLoad();
            if (info.visible) {
                HttpEntity entity = JSON.parseObject(info.text, HttpEntity.class);
                // A ret of 1 means success. Any other value shows the server's msg instead of
                // touching the list.
                if (entity.ret == 1) {
                    moreUrl = entity.moreUrl;
                    List<NewTopic> topics = JSON.parseArray(entity.data, NewTopic.class);
                    if (info.level == 1) {//level为1 表示下拉刷新
                        topicAdapter.replaceAndRefresh(topics);
                        // Only refresh results are cached. They are stored under TYPE_SYS, which
                        // reloadTopics and initAdapter read back for mode 1.
                        LocalDataStore.saveTopic(context, TopicEntity.TYPE_SYS, entity.data);
                    } else {
                        topicAdapter.addAndRefresh(topics);
                    }
                    updatePullLoadEnable();
                } else {
                    ToastUtil.showToast(context, entity.msg);
                }
            } else {
                ToastUtil.showLoadFailToast(context);
            }
        } else if (info.count == 50 && listType != 1) {//圈子说消息处理
            mListView.stopRefreshAndLoad();
            if (info.visible) {
                HttpEntity entity = JSON.parseObject(info.text, HttpEntity.class);
                if (entity.ret == 1) {
                    moreUrl = entity.moreUrl;
                    List<NewTopic> topics = JSON.parseArray(entity.data, NewTopic.class);
                    if (info.level == 1) {//level为1 表示下拉刷新
                        if (listType == 2) {
                            // An empty or null refresh result in circle mode shows the no-data
                            // hint, which initAdapter filled with the join-circles text.
                            if (topics == null || topics.size() == 0) {
                                //没有数据,显示提示
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                        }
                        topicAdapter.replaceAndRefresh(topics);
                        // Circle results are cached under TYPE_QYS, the type reloadTopics reads
                        // when listType is 2.
                        LocalDataStore.saveTopic(context, TopicEntity.TYPE_QYS, entity.data);
                    } else {
                        topicAdapter.addAndRefresh(topics);
                    }
                    updatePullLoadEnable();
                } else {
                    ToastUtil.showToast(context, entity.msg);
                }
            } else {
                ToastUtil.showLoadFailToast(context);
            }
        }
    }

    @Override
    public void initData() {
        // Events posted before this registration are not received, including the replies to the
        // first refresh if they arrive earlier.
        EventBusHelper.register(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(BusEvent event) {
        // Code 57 carries a new city name, and an empty name is ignored. Codes 20 and 21 switch to
        // mode 1 or mode 2 and reload. Code 22 only scrolls to the top.
        if (event.code == 57) {
            String text = event.text;
            if (!StringUtil.isEmpty(text)) {
                setCity(text);
            }
        } else if (event.code == 20) {
            EventTracker.trackEvent(context, "CircleTalk_Into_PeopleTalk");
            listType = 1;
            reloadTopics();
        } else if (event.code == 21) {
            EventTracker.trackEvent(context, "PeopleTalk_Into_CircleTalk");
            listType = 2;
            reloadTopics();
        } else if (event.code == 22) {
            scrollToTop();
        }
    }

    private void scrollToTop() {
        mListView.setSelection(0);
    }

    @OnClick(R.id.addTopic)
    public void onClickAddTopic() {
        Intent i = new Intent();
        i.setClass(getActivity(), PublishPostsActivity.class);
        startActivity(i);
        // The publish screen slides in from the bottom, and the exit animation of 0 means none for
        // the outgoing screen.
        getActivity().overridePendingTransition(R.anim.bottom_in, 0);
    }

    /**
     * cityName is compared without a null check, so this relies on initCityHeader having set it.
     * Picking the current city again does nothing. A new city is saved under myCity, so the next
     * startup reads it back.
     */
    public void setCity(String city) {
        if (!cityName.equals(city)) {
            cityTextView.setText(city);
            AppUtil.savePreference(context, "myCity", city);
            cityName = city;
            reloadTopics();
        }
    }

    /**
     * Load-more stays off until a reply supplies a fresh moreUrl. The getParent check keeps the
     * city header from being added a second time when mode 1 is entered while it is already shown.
     */
    private void reloadTopics() {
        // 1.清除现有数据
        topicAdapter.clear();
        // 2.设置是否可以加载更多
        mListView.setPullLoadEnable(false);
        //3.隐藏无数据提示
        noDataLayout.setVisibility(View.GONE);
        if (listType == 2) {//去掉select city
            mListView.removeHeader(cityPickerView);
        } else if (listType == 1) {//若是最新说,加上select city
            if (cityPickerView.getParent() == null) {
                mListView.addHeader(cityPickerView);
            }
        }
        // 4.加载缓存
        List<NewTopic> topics = LocalDataStore.getTopics(context, listType == 1 ? TopicEntity.TYPE_SYS : TopicEntity.TYPE_QYS);
        if (topics != null) {
            topicAdapter.replaceAndRefresh(topics);
        }
        // 5.回到列表顶部
        mListView.setSelection(0);
        mListView.scrollTo(0, 0);
        //6.刷新
        mListView.startRefresh();
    }

    /**
     * The cache is read with TYPE_SYS because listType starts at 1.
     */
    private void initAdapter() {
        noDataText.setText("加入圈子,更多精彩");
        bannerView = new BannerView(context);
        bannerView.setListView(mListView);
        mListView.addHeader(bannerView.rootView);
        topicAdapter = new TopicAdapter(context);
        List<NewTopic> topics = LocalDataStore.getTopics(context, TopicEntity.TYPE_SYS);
        if (topics != null) {
            topicAdapter.addAll(topics);
        }
        mListView.setAdapter(topicAdapter);
        mListView.setXListViewListener(new XListViewListener() {

            @Override
            public void onRefresh() {
                refreshTopics();
            }

            @Override
            public void onLoadMore() {
                loadMoreTopics();
            }

        });

        mListView.setOnScrollListener(new XListViewScrollListener() {

            @Override
            public void onScrollToBottom() {
                // Reaching the bottom of the list starts a load-more, which leads to
                // loadMoreTopics through the listener above.
                mListView.startLoadMore();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (topicAdapter != null) {
            topicAdapter.release();
        }
        super.onDestroy();
        // The banner is released after the superclass teardown, and this needs initView to have
        // created bannerView.
        releaseBanner();
    }

    private void releaseBanner() {
        bannerView.release();
    }

    private void initCityHeader() {
        // When no city is saved, a fixed default name is used, so cityName is never empty once
        // this has run.
        cityName = AppUtil.getPreference(context, "myCity");
        if (StringUtil.isEmpty(cityName)) {
            cityName = "全国";
        }
        cityPickerView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_city_layout, null);
        cityTextView = (TextView) cityPickerView.findViewById(R.id.textview_location_selected);
        cityTextView.setText(cityName);
        cityPickerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getActivity(), LocationSelectCityActivity.class);
                i.putExtra("type", "is_talkshow");
                startActivity(i);
            }
        });
        // This header is added here once, and later adding or removing it is done only in
        // reloadTopics when the mode changes.
        mListView.addHeader(cityPickerView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
