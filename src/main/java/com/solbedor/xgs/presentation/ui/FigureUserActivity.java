/*
 * Shows a pageable list of figure users. Pull-to-refresh and load-more call
 * ServerApi.fetchFlagged64, and the results come back as NotifyInfo events on the main thread
 * rather than through a callback. The event handler parses the response, replaces or appends the
 * adapter's items, stores the next-page path and enables or disables load-more from it. Every
 * resume also clears the unread count for this message type.
 */
package com.solbedor.xgs.presentation.ui;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.FigureUser;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.db.entity.UnReadMessage;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.adapter.CommuneFigureAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.List;

public class FigureUserActivity extends BaseActivity implements XListViewListener {
    @Bind(R.id.swipeRefreshListView)
    SwipeRefreshListView listView;

    CommuneFigureAdapter adapter;
    /**
     * Relative path of the next page, taken from the last response's moreUrl. When empty,
     * load-more is disabled; onLoadMore appends it to the host.
     */
    private String nextPageUrl;

    @Override
    public void initView() {
        setHeaderTitle("公社人物");
        setBackButton();
        initList();
    }

    private void initList() {
        adapter = new CommuneFigureAdapter(activity);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.startRefresh();
        listView.setOnScrollListener(new XListViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                listView.startLoadMore();
            }
        });
    }

    @Override
    public void setupListeners() {
        // Registration is what lets onEventMainThread receive the list responses.
        registerEventBus();
    }

    @Override
    public void onEventMainThread(NotifyInfo info) {
        // 64: result of the figure list request
        if (info.count != 64) return;
        // visible false is treated as a failed request and shows the load-fail toast. In every
        // case both the refresh and load-more indicators stop at the end.
        if (info.visible) {
            HttpEntity entity = JSON.parseObject(info.text, HttpEntity.class);
            // nextPageUrl is taken before ret is checked, so even an error response decides
            // whether load-more stays enabled.
            nextPageUrl = entity.moreUrl;
            if (entity.ret == 1) {
                List<FigureUser> records = JSON.parseArray(entity.data, FigureUser.class);
                // level 2 appends the records as a further page; any other level replaces the
                // whole list.
                if (info.level == 2) {
                    updateList(true, records);
                } else {
                    updateList(false, records);
                }
            } else {
                ToastUtil.showToast(activity,entity.msg);
            }
            // Runs only when a response arrived; after a failure the previous load-more state is
            // kept.
            updateLoadMoreState();
        } else {
            ToastUtil.showLoadFailToast(activity);
        }
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private void updateList(boolean morePage, List<FigureUser> list) {
        if (morePage) {
            adapter.addAndRefresh(list);
        } else {
            adapter.replaceAndRefresh(list);
        }
    }

    private void updateLoadMoreState() {
        if (StringUtil.isEmpty(nextPageUrl)) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the unread count is also reset when returning to this screen
        // from another one.
        LocalDataStore.clearUnReadCount(UnReadMessage.TYPE_GSRW);
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.figure_user_layout;
    }

    @Override
    public void onRefresh() {
        // The boolean separates a refresh request (false) from a load-more request (true); the
        // reply arrives later through onEventMainThread.
        ServerApi.fetchFlagged64("http://app.campus.example/api_v2.php/Business/Find/getFigureList", false);
    }

    @Override
    public void onLoadMore() {
        // Builds the next-page address by appending the stored relative path to the host.
        ServerApi.fetchFlagged64("http://app.campus.example" + nextPageUrl, true);
    }
}
