package com.solbedor.xgs.presentation.ui.group;

import com.solbedor.xgs.widget.xlistview.XListViewListener;

class GroupTopicFragment$2 implements XListViewListener {
    final GroupTopicFragment fragment;

    GroupTopicFragment$2(GroupTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Refresh reloads the first page with renew set, and re-fetches group info so the header
        // counts stay current.
        this.fragment.loadTopics("http://app.topic-service.example/api_v2.php/Group/Topic/getTopicListForGroup", true);
        this.fragment.fetchGroupInfo();
    }

    @Override
    public void onLoadMore() {
        // nextUrl is a path relative to the host; this is reached only when load-more was enabled
        // by a non-empty nextUrl.
        this.fragment.loadTopics("http://app.topic-service.example" + this.fragment.nextUrl, false);
    }
}
