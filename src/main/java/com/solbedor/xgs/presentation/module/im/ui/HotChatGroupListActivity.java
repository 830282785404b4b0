/*
 * Shows a pull-to-refresh list of chat groups with paging and lets the user join one. Refresh and
 * load-more requests go out through ServerApi.fetchFlagged66. Replies are taken from NotifyInfo
 * events with count 66; they replace or extend the adapter's list and set nextUrl. nextUrl then
 * decides whether load-more is enabled and whether the end-of-list footer shows. A BusEvent with
 * code 62 that carries a ChatGroup starts a join request, and its outcome updates that group in
 * place.
 */
package com.solbedor.xgs.presentation.module.im.ui;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.db.entity.ChatGroup;
import com.solbedor.xgs.data.db.entity.MyChatGroup;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.im.adapter.HotChatGroupAdapter;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;

import java.util.List;

public class HotChatGroupListActivity extends BaseActivity implements XListViewListener {

    @Bind(R.id.swipeRefreshListView)
    SwipeRefreshListView refreshListView;

    HotChatGroupAdapter adapter;
    View          footerView;
    /**
     * Server-supplied path of the next page, taken from moreUrl. It is relative to the API host,
     * and null or empty means there are no more pages.
     */
    private String nextUrl;

    /**
     * isLoadMore is only passed on; the reply handler appends when NotifyInfo.level is 2 and
     * replaces the list otherwise.
     */
    private void requestGroups(String url, boolean isLoadMore) {
        ServerApi.fetchFlagged66(url, isLoadMore);
    }

    @Override
    public void initView() {
        // Set before initAdapter because the adapter and every toast and dialog in this class use
        // activity as their context.
        activity = this;
        setHeaderTitle("热门城市群聊");
        setBackButton();
        initAdapter();
    }

    @Override
    public void setupListeners() {
        registerEventBus();
    }

    private void initAdapter() {
        adapter = new HotChatGroupAdapter(activity);
        refreshListView.setAdapter(adapter);
        // Registered with the list so that its pull gestures reach this activity's onRefresh and
        // onLoadMore.
        refreshListView.setXListViewListener(this);
        refreshListView.startRefresh();
    }

    @Override
    public void onEventMainThread(NotifyInfo notifyInfo) {
        // Only count 66 events belong to this list. visible false marks a failed request, so both
        // the refresh and load indicators stop and a failure toast shows.
        if (notifyInfo.count == 66) {
            if (notifyInfo.visible) {
                handleGroupList(notifyInfo);
            } else {
                refreshListView.stopRefreshAndLoad();
                ToastUtil.showLoadFailToast(activity);
            }
        }
    }

    private void joinGroup(BusEvent event) {
        // The payload must be a ChatGroup; any other payload with code 62 throws
        // ClassCastException here.
        final ChatGroup group = (ChatGroup) event.payload;
        ServerApi.joinGroup("http://api.groupchat.example/api_v2.php/Chat/Group/joinGroup", group.getCgId(), new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                // On ret 1 the group is flagged as joined and the row redraws. A deep copy is
                // saved among the user's own groups, and the chat opens with the group's loop
                // message id, name and avatar.
                if (entity.ret == 1) {
                    group.setJoin(true);
                    adapter.notifyDataSetChanged();
                    LocalDataStore.saveMyChatGroup(MyChatGroup.deepCopy(group));
                    IntentNavigator.openChat(activity, new ChatExtra(2, group.getLoopMsgId(),
                        group.getName(), group.getAvatar()), true);
                } else {
                    // "is_in" marks the group joined without opening the chat. "is_full" sets the
                    // current member count to the maximum so the row shows a full group. Every
                    // non-1 result toasts the server message.
                    if ("is_in".equals(entity.data)) {
                        group.setJoin(true);
                        adapter.notifyDataSetChanged();
                    } else if ("is_full".equals(entity.data)) {
                        group.setNowUserNum(group.getMaxUserNum());
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtil.showToast(activity, entity.msg);
                }
            }

            @Override
            public void onError() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onFinish() {
                // Closes the dialog that onStart opened.
                dismissLoading();
            }

            @Override
            public void onStart() {
                showLoading(activity, "", false);
            }
        });
    }

    public void onEventMainThread(BusEvent event) {
        // Other event codes are ignored by this screen.
        if (event.code == 62) {
            joinGroup(event);
        }
    }

    private void handleGroupList(NotifyInfo notifyInfo) {
        // stopRefresh runs whatever ret is. On a failed ret nextUrl keeps its previous value, so
        // the footer and load-more state stay as they were.
        HttpEntity entity = JSON.parseObject(notifyInfo.text, HttpEntity.class);
        refreshListView.stopRefresh();
        if (entity.ret == 1) {
            List<ChatGroup> groups = JSON.parseArray(entity.data, ChatGroup.class);
            nextUrl = entity.moreUrl;
            // Level 2 marks a next-page reply that is appended; any other level replaces the whole
            // list.
            if (notifyInfo.level == 2) {
                adapter.addAndRefresh(groups);
            } else {
                adapter.replaceAndRefresh(groups);
            }
            // Only the page just received is cached, not the adapter's full list.
            LocalDataStore.saveChatGroups(groups);
        } else {
            ToastUtil.showToast(entity.msg);
        }
        updateFooter();
    }

    private void updateFooter() {
        // An empty nextUrl means the last page is shown: load-more is turned off and the end
        // footer appears. A non-empty nextUrl reverses both.
        if (StringUtil.isEmpty(nextUrl)) {
            refreshListView.setPullLoadEnable(false);
            showFooter();
        } else {
            refreshListView.setPullLoadEnable(true);
            hideFooter();
        }
    }

    private void showFooter() {
        // The null check keeps repeated refreshes from adding a second footer. hideFooter nulls
        // the field so that a later showFooter inflates a new one.
        if (footerView == null) {
            footerView = LayoutInflater.from(activity).inflate(R.layout.hot_chat_group_foot_more_layout, null);
            refreshListView.addFooterView(footerView);
        }
    }

    private void hideFooter() {
        if (footerView != null) {
            refreshListView.removeFooterView(footerView);
            footerView = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.hot_chat_group_list_layout;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void onRefresh() {
        // A refresh always starts from the first page at this fixed endpoint, whatever page is
        // loaded.
        String url = "http://api.groupchat.example/api_v2.php/Chat/Group/getGroups";
        requestGroups(url, false);
    }

    @Override
    public void onLoadMore() {
        if (!StringUtil.isEmpty(nextUrl)) {
            // nextUrl is a path, so it is appended to the API host to form the request URL.
            String url = "http://api.groupchat.example" + nextUrl;
            requestGroups(url, true);
        } else {
            // Nothing is fetched without a next page; pull-to-load is turned off so the user
            // cannot try again.
            refreshListView.setPullLoadEnable(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

}
