/*
 * Lists topics in a pull-to-refresh list with paging. A refresh requests the fixed first page, and
 * load-more requests moreUrl. This activity takes NotifyInfo events with count 26 as the results,
 * and it receives them only after setupListeners has registered it on the bus. Each successful
 * response stores its moreUrl for the next page, and that value decides whether load-more stays
 * enabled. Level 2 appends a page; any other level replaces the rows, and an empty view is shown
 * when there are none. Tapping a named topic opens TalkListActivity for it.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.Talk;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.presentation.adapter.TalkListAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;

import java.util.List;

public class MoreTalkListActivity extends BaseActivity {
    @Bind(R.id.swipeRefreshListView) SwipeRefreshListView xListView;
    TalkListAdapter adapter;
    View emptyView;
    @Bind(R.id.loadingView) View loadingView;
    /**
     * Next-page address from the last successful response; null or empty means no further page.
     */
    String moreUrl;

    @Override
    public int getLayoutId() {
        return R.layout.wgzd_ht_layout;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setHeaderTitle("更多话题");
        setBackButton();
        initAdapter();
        xListView.startRefresh();
    }

    final void loadMore() {
        // With no next page, pull-to-load is disabled and the load-more indicator is stopped.
        if (!TextUtils.isEmpty(moreUrl)) {
            loadTalks(moreUrl, true);
        } else {
            xListView.setPullLoadEnable(false);
            xListView.stopLoadMore();
        }
    }

    private void stopRefreshAndLoad() {
        xListView.stopLoadMore();
        xListView.stopRefresh();
    }

    @Override
    public void onEventMainThread(NotifyInfo notify) {
        // Events with any other count are ignored.
        switch (notify.count) {
            case 26:
                // Both indicators stop for every count-26 event, success or failure, before the
                // payload is read.
                stopRefreshAndLoad();
                // A false visible flag is treated as a failed request; notify.text is parsed only
                // when the flag is true.
                if (!notify.visible) {
                    ToastUtil.showLoadFailToast(activity);
                } else {
                    HttpEntity entity = JSON.parseObject(notify.text, HttpEntity.class);
                    // A ret of 1 is success; any other value shows entity.data as the toast text.
                    if (entity.ret == 1) {
                        loadingView.setVisibility(View.GONE);
                        // This field is overwritten on each success, so a refresh resets paging to
                        // the first page's next address.
                        moreUrl = entity.moreUrl;
                        List<Talk> talks = JSON.parseArray(entity.data, Talk.class);
                        // Level 2 appends a page; any other level replaces the list.
                        if (notify.level == 2) {
                            addTalks(talks, true);
                        } else {
                            addTalks(talks, false);
                        }
                        // Example: the first page returns a moreUrl, so load-more stays on. A
                        // later page returns an empty one, and pull-to-load turns off.
                        if (TextUtils.isEmpty(moreUrl)) {
                            xListView.setPullLoadEnable(false);
                        } else {
                            xListView.setPullLoadEnable(true);
                        }

                    } else {
                        ToastUtil.showToast(activity, entity.data);
                    }
                }

                break;
            default:
                break;
        }
    }

    private void addTalks(List<Talk> talks, boolean isMore) {
        // Appended pages never touch the empty view, so an empty extra page leaves the current
        // rows and their state as they are.
        if (isMore) {
            adapter.addAndRefresh(talks);
        } else {
            // A null or empty first page shows the empty view; replaceAndRefresh still runs with
            // that same list.
            if (talks == null || talks.size() == 0) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
            adapter.replaceAndRefresh(talks);
        }
    }

    private void showEmptyView() {
        // A parent means the empty view is already attached, so it is not configured or added a
        // second time.
        if (emptyView.getParent() == null) {
            ImageView cryIcon = (ImageView) ButterKnife.findById(emptyView, R.id.cryIV);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cryIcon.getLayoutParams();
            // 150 dp is converted to pixels for the screen density before being set as the icon's
            // top margin.
            lp.topMargin = DensityUtil.dp2px(activity, 150.0F);
            cryIcon.setLayoutParams(lp);

            TextView emptyTV = (TextView) ButterKnife.findById(emptyView, R.id.noDataText);
            emptyTV.setText("暂无话题");
            xListView.addEmptyView(emptyView);
        }
    }

    private void hideEmptyView() {
        // Removal happens only while attached, so hiding an already hidden view does nothing.
        if (emptyView.getParent() != null) {
            xListView.removeEmptyView(emptyView);
        }
    }

    private void initAdapter() {
        adapter = new TalkListAdapter(activity);
        // Inflated once without a parent and reused for every show and hide.
        emptyView = LayoutInflater.from(activity)
                .inflate(R.layout.no_data_layout, null);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts from the fixed first-page address with isMore false.
                loadTalks("http://api.sample.example/api_v2.php/Rest/Talk/getMoreTalkList", false);
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long
                    id) {
                // The click position is one past the data index: position 1 maps to the first
                // talk.
                final Talk talk = adapter.getDatas()
                        .get(position - 1);
                // Topics with an empty name are not opened.
                if (!TextUtils.isEmpty(talk.getName())) {
                    EventTracker.trackEvent(activity, "TopicList_Into_Topic");
                    Intent intent = new Intent();
                    intent.putExtra("talk_name", talk.getName());
                    intent.putExtra("talk_color", talk.getColor());
                    intent.setClass(activity, TalkListActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }

    private void loadTalks(String url, boolean isMore) {
        // Nothing is returned here; this class handles the results in onEventMainThread.
        ServerApi.fetchFlaggedList(url, isMore);
    }

    @Override
    public void setupListeners() {
        // Without this registration, onEventMainThread would receive no results and the indicators
        // would never stop.
        EventBusHelper.register(this);
    }

}
