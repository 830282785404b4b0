package com.solbedor.xgs.presentation.ui.group;

import android.widget.AbsListView;

import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

/**
 * Scroll listener for the topic list; it also posts a one-time hint event.
 */
class GroupTopicFragment$1 extends XListViewScrollListener {
    final GroupTopicFragment fragment;

    GroupTopicFragment$1(GroupTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollToBottom() {
        // Starting a refresh cancels any load-more in progress so two loads never overlap.
        this.fragment.mListView.stopLoadMore();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Once the list is scrolled past the sixth row, event 26 is posted a single time per
        // install, guarded by the "group_show_to_top" flag.
        if (firstVisibleItem > 5 && !PrefUtil.getBoolean(this.fragment.getActivity(), "group_show_to_top", false)) {
            EventBusHelper.post(new BusEvent(26));
            PrefUtil.putBoolean(this.fragment.getActivity(), "group_show_to_top", true);
        }
    }
}
