/*
 * Builds a list whose header holds three entries and whose rows come from ChatAllHistoryAdapter.
 * setEntry binds each entry to an unread type and a screen. refreshUnread reloads the rows and
 * redraws the three counts from LocalDataStore, and it runs at setup, on every resume and on each
 * entry tap.
 */
package com.solbedor.xgs.presentation.module.im.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.db.entity.UnReadMessage;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.base.BaseFragment;
import com.solbedor.xgs.presentation.module.im.adapter.ChatAllHistoryAdapter;
import com.solbedor.xgs.presentation.ui.DynamicTopicInfoActivity;
import com.solbedor.xgs.presentation.ui.UserLikeListActivity;
import com.solbedor.xgs.presentation.ui.friend.FriendAgreeActivity;

/**
 * The message tab of the main screen: the logged-in counterpart of the visitor's message page.
 * Above the chat conversations stand the post news, the likes received and the friend requests,
 * each with its unread count (UnReadMessage TYPE_TZDT, TYPE_LIKE, TYPE_XHY), cleared when opened.
 */
public class ChatAllHistoryFragment extends BaseFragment {

    private ChatAllHistoryAdapter adapter;
    private View headerView;

    @Override
    public int getLayoutId() {
        return R.layout.chat_history_fragment;
    }

    @Override
    public void initView() {
        ListView listView = (ListView) getView().findViewById(R.id.chat_history_list);
        // headerView is kept as a field because setEntry and showCount look up their views inside
        // it.
        headerView = layoutInflater.inflate(R.layout.chat_history_header, listView, false);
        listView.addHeaderView(headerView);
        setEntry(R.id.teizi_item_click_linearLayout, UnReadMessage.TYPE_TZDT, DynamicTopicInfoActivity.class);
        setEntry(R.id.like_item_click_linearLayout, UnReadMessage.TYPE_LIKE, UserLikeListActivity.class);
        setEntry(R.id.new_friend_ll, UnReadMessage.TYPE_XHY, FriendAgreeActivity.class);
        adapter = new ChatAllHistoryAdapter(context);
        listView.setAdapter(adapter);
        refreshUnread();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUnread();
    }

    private void setEntry(int entryId, final Long unreadType, final Class<?> screen) {
        headerView.findViewById(entryId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is cleared before the screen opens, so coming back shows no badge for
                // that entry.
                LocalDataStore.clearUnReadCount(unreadType);
                refreshUnread();
                startActivity(new Intent(context, screen));
            }
        });
    }

    /**
     * Reloads the conversations and the unread counts; the main screen calls it when messages
     * arrive.
     */
    public void refreshUnread() {
        // The method can be called before initView has made the adapter, and until then it does
        // nothing.
        if (adapter == null) return;
        adapter.refresh();
        showCount(R.id.teizi_unread_count, UnReadMessage.TYPE_TZDT);
        showCount(R.id.like_unread_count, UnReadMessage.TYPE_LIKE);
        showCount(R.id.new_friend_unread_count, UnReadMessage.TYPE_XHY);
    }

    private void showCount(int countViewId, Long type) {
        TextView countView = (TextView) headerView.findViewById(countViewId);
        UnReadMessage message = LocalDataStore.getUnReadMessage(type);
        // A missing record and a null count both read as zero.
        int count = message == null || message.getNoReadNum() == null ? 0 : message.getNoReadNum();
        if (count > 0) {
            // Counts above 99 are capped in the text: 150 shows as 99+, while 7 shows as 7.
            countView.setText(count > 99 ? "99+" : "" + count);
            countView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the entry's layout does not
            // shift as counts come and go.
            countView.setVisibility(View.INVISIBLE);
        }
    }
}
