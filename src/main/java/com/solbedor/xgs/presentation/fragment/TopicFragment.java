/*
 * Shows a pull-to-refresh list of topic posts under a header of recommended topics. The list
 * listener fetches the first page, or the page at moreUrl, through ServerApi, and a NotifyInfo
 * event with count 19 carries the reply. That reply is parsed with fastjson and either replaces or
 * extends the adapter data, then the header is rebound. The inherited isLoaded and isPrepared
 * flags decide whether startLoading may fetch.
 */
package com.solbedor.xgs.presentation.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.GSTopic;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.Talk;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.presentation.adapter.TopicAdapter;
import com.solbedor.xgs.presentation.base.BaseFragment;
import com.solbedor.xgs.presentation.ui.MeMyTalksActivity;
import com.solbedor.xgs.presentation.ui.MoreTalkListActivity;
import com.solbedor.xgs.presentation.ui.TalkListActivity;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.xlistview.XListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题界面
 */
public class TopicFragment extends BaseFragment {


    @Bind(R.id.loadingView)
    View loadingView;

    @Bind(R.id.listView)
    XListView xListView;

    /**
     * Next-page address from the last successful reply; empty or null means no further pages and
     * turns load-more off.
     */
    String moreUrl;
    GSTopic topic;
    /**
     * Placeholder added as an extra list header when the first page has no posts; it is inflated
     * once and reused.
     */
    View emptyView;

    TopicAdapter adapter;
    TopicHead topicHead;

    /**
     * List header with up to three recommended topics, a more-topics entry and the myTalkCount
     * text.
     */
    static class TopicHead {
        @Bind(R.id.topicLL)
        View topicLL;
        @Bind(R.id.topicNumTv)
        TextView topicNumTv;
        @Bind({R.id.topic1Tv, R.id.topic2Tv, R.id.topic3Tv, R.id.topic4Tv})
        List<TextView> textViews;

        View headerView;

        final TopicFragment parentFragment;

        @OnClick(R.id.wgzdhtLL)
        public void onwgzdhtClick() {
            Intent intent = new Intent(parentFragment.context, MeMyTalksActivity.class);
            parentFragment.startActivity(intent);
        }

        /**
         * The parent's layoutInflater must already be set, because the header is inflated and
         * bound here.
         */
        public TopicHead(TopicFragment parentFragment) {
            this.parentFragment = parentFragment;
            headerView = this.parentFragment.layoutInflater.inflate(R.layout.topic_head, null);
            ButterKnife.bind(this, headerView);
        }

        /**
         * Example: myTalkCount 5 shows "5个", while 0 clears the text instead of showing a zero.
         */
        public void bindTopic(GSTopic topic) {
            if (topic.myTalkCount != 0) {
                topicNumTv.setText(topic.myTalkCount + "个");
            } else {
                topicNumTv.setText("");
            }
            showRecommendTalks(topic.recommendTalk);
        }

        /**
         * A null or empty list hides the whole topic row; otherwise all four slots are cleared
         * before refilling, so text from a longer earlier list does not stay.
         */
        public void showRecommendTalks(List<Talk> talks) {
            if (talks == null || talks.size() == 0) {
                topicLL.setVisibility(View.GONE);
                return;
            }
            topicLL.setVisibility(View.VISIBLE);
            ButterKnife.apply(textViews, new ButterKnife.Action<View>() {
                @Override
                public void apply(View view, int index) {
                    clearText(((TextView) view), index);
                }

                public void clearText(TextView textView, int index) {
                    textView.setText("");
                }
            });
            textViews.get(3).setText("更多话题");
            textViews.get(3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(parentFragment.context, MoreTalkListActivity.class);
                    parentFragment.context.startActivity(intent);
                }
            });
            // Only the first three talks fill slots 0 to 2, so with two talks slot 2 stays blank.
            // Each listener captures its own talk, and tapping a talk with an empty name does
            // nothing.
            for (int i = 0; i < talks.size(); i++) {
                if (i < 3) {
                    final Talk talk = talks.get(i);
                    textViews.get(i).setText("#" + talk.getName() + "#");
                    textViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(talk.getName())) {
                                Intent intent = new Intent();
                                intent.putExtra("talk_name", talk.getName());
                                intent.setClass(parentFragment.context, TalkListActivity.class);
                                parentFragment.context.startActivity(intent);
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * initViews runs first so the adapter, header and list listener exist before startLoading asks
     * for a refresh.
     */
    @Override
    public void initView() {
        initViews();
        startLoading();
    }

    private void startLoading() {
        // Skips the load when the list is not bound yet, when a load is running (isLoaded), or
        // when a reply has already succeeded (isPrepared).
        if (xListView != null && !isLoaded && !isPrepared) {
            isLoaded = true;
            xListView.startRefresh();
        }
    }

    /**
     * Starts the first fetch of a fragment that becomes visible before it has loaded; after a
     * successful reply the guard makes this call do nothing.
     */
    @Override
    public void onVisible() {

        startLoading();
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.release();
        }

        super.onDestroy();
    }

    private void initViews() {
        emptyView = layoutInflater.inflate(R.layout.no_data_layout, null);
        topicHead = new TopicHead(this);
        adapter = new TopicAdapter(context);
        xListView.addHeaderView(topicHead.headerView);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(new XListViewListener() {

            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onRefresh() {
                loadTopic("http://app.topics.example/api_v2.php/Rest/Talk/Gstopic", false);
            }
        });
        xListView.setOnScrollListener(new XListViewScrollListener() {

            @Override
            public void onScrollToBottom() {
                xListView.startLoadMore();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Once the first visible row passes index 5, a code 13 event is posted. This
                // happens only once, because the sys_show_to_top preference is then stored as
                // true.
                if (firstVisibleItem > 5) {
                    if (!PrefUtil.getBoolean(getActivity(), "sys_show_to_top", false)) {
                        EventBusHelper.post(new BusEvent(13));
                        PrefUtil.putBoolean(getActivity(), "sys_show_to_top", true);
                    }
                }
            }
        });
    }

    /**
     * Code 12 scrolls back to the first row; other codes are ignored.
     */
    public void onEventMainThread(BusEvent event) {
        switch (event.code) {
            case 12:
                scrollToTop();
                break;
        }
    }

    public void scrollToTop() {
        if (xListView != null) {
            xListView.setSelection(0);
        }
    }

    /**
     * With a next-page address it fetches that page with checked true. Without one it turns off
     * load-more and stops the footer spinner so it does not keep waiting.
     */
    final void loadMore() {
        if (!TextUtils.isEmpty(moreUrl)) {
            loadTopic(moreUrl, true);
        } else {
            xListView.setPullLoadEnable(false);
            xListView.stopLoadMore();
        }
    }

    private void hideLoading() {
        xListView.stopLoadMore();
        xListView.stopRefresh();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Handles only count 19. It stops loading and clears isLoaded first, so a new load can start
     * even after a failure. visible false is treated as a failed request, ret 1 as success, and
     * any other ret shows entity.data as the message.
     */
    @Override
    public void onEventMainThread(NotifyInfo info) {
        switch (info.count) {
            case 19:
                hideLoading();
                isLoaded = false;
                if (info.visible) {
                    String result = info.text;
                    HttpEntity entity = JSON.parseObject(result, HttpEntity.class);
                    if (entity.ret == 1) {
                        // Once set, startLoading will not fetch again on later visibility changes.
                        isPrepared = true;
                        moreUrl = entity.moreUrl;
                        GSTopic topic = JSON.parseObject(entity.data, GSTopic.class);
                        // level 2 means a further page was loaded
                        if (info.level == 2) {
                            appendTopic(topic);
                        } else {
                            showTopic(topic);
                        }
                        // Pull-to-load stays on only while the reply gives another page.
                        if (TextUtils.isEmpty(moreUrl)) {
                            xListView.setPullLoadEnable(false);
                        } else {
                            xListView.setPullLoadEnable(true);
                        }
                    } else {
                        ToastUtil.showToast(context, entity.data);
                    }
                } else {
                    ToastUtil.showLoadFailToast(context);
                }
                break;
        }

    }

    /**
     * A null getParent means the placeholder is not in the list yet, which keeps it from being
     * added twice. Each time it is added, its image gets a top margin of 60dp converted to pixels
     * and its caption is set.
     */
    private void showEmptyView() {
        if (emptyView.getParent() == null) {
            ImageView cryImageView = ButterKnife.findById(emptyView, R.id.cryIV);
            LinearLayout.LayoutParams cryLP = (LinearLayout.LayoutParams) cryImageView
                    .getLayoutParams();
            cryLP.topMargin = DensityUtil.dip2px(context, 60f);
            cryImageView.setLayoutParams(cryLP);
            TextView noDataTextView = ButterKnife.findById(emptyView, R.id.noDataText);
            noDataTextView.setText("去关注话题,更多精彩");
            xListView.addHeaderView(emptyView);
        }
    }

    private void hideEmptyView() {
        if (emptyView.getParent() != null) {
            xListView.removeHeaderView(emptyView);
        }
    }

    /**
     * A first-page reply replaces all posts; with no posts the placeholder appears and the adapter
     * gets an empty list, so old rows disappear.
     */
    private void showTopic(GSTopic topic) {
        if (topic.myTalkDyList == null || topic.myTalkDyList.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
        this.topic = topic;
        if (topic.myTalkDyList != null) {
            adapter.replaceAndRefresh(topic.myTalkDyList);
        } else {
            adapter.replaceAndRefresh(new ArrayList<>());
        }
        topicHead.bindTopic(topic);
    }

    /**
     * A further page only adds posts and leaves the placeholder as it is. A null list adds
     * nothing, but the header is still rebound from this page.
     */
    private void appendTopic(GSTopic topic) {
        this.topic = topic;
        if (topic.myTalkDyList != null) {
            adapter.addAndRefresh(topic.myTalkDyList);
        }
        topicHead.bindTopic(topic);
    }

    private void loadTopic(String url, boolean checked) {
        ServerApi.fetchChecked(url, checked);
    }

    /**
     * Registration lets both onEventMainThread handlers receive BusEvent and NotifyInfo.
     */
    @Override
    public void initData() {
        EventBusHelper.register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gs_topic_layout;
    }
}
