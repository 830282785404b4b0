/*
 * Shows one group's topic list under a header card with the group's picture, name, description and
 * counts. The group comes from the fragment arguments. A refresh asks the server both for the
 * topic list in the current sort order and for fresh group info, and the replies arrive later as
 * NotifyInfo events handled on the main thread. Topic replies replace or extend the adapter
 * contents and keep the next page path used by load-more. Group-info replies replace the held
 * group and are rebroadcast, while BusEvent code 35 rebinds the header when its group id matches.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.NewTopic;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.adapter.TopicAdapter;
import com.solbedor.xgs.presentation.base.BaseFragment;
import com.solbedor.xgs.presentation.ui.PublishPostsActivity;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.List;

@SuppressLint("UseValueOf")
/**
 * 群话题
 */
public class GroupTopicFragment extends BaseFragment {

    /**
     * Sort key sent with each list request: "newpost", "lastreply" or "essence" when set by
     * restoreSortType, or whatever setSortType receives.
     */
    public String sortType = "newpost";

    private GroupHead groupHead;
    @Bind(R.id.swipeRefreshListView)
    SwipeRefreshListView mListView;
    private TopicAdapter adapter;

    Group group;
    /**
     * Relative path of the next page from the last successful topic reply; when empty,
     * updatePullLoadState turns pull-to-load off, and onLoadMore appends it to the host.
     */
    String nextUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply a Group under the key "group"; restoreSortType, setSortType and
        // onClickEdit check it for null, but loadTopics and the NotifyInfo handler read its id
        // directly.
        this.group = (Group) getArguments().getSerializable("group");
    }

    final void fetchGroupInfo() {
        ServerApi.fetchGroupInfo(group.getGroupId());
    }

    /*

    ================================================================================================
                                             Public api
    ================================================================================================

     */

    @Override
    public void initView() {
        // initViews creates the adapter and listeners before anything loads, and restoreSortType
        // runs before startRefresh so the first list request already carries the saved order.
        initViews();
        restoreSortType();
        mListView.startRefresh();
    }


    public void setSortType(String sortType) {
        // Passing the current order does nothing; a real change empties the list and disables
        // load-more so pages from the old order are not appended before the new first page
        // arrives. Without a valid group, the new order is only stored for the next refresh.
        if (!this.sortType.equals(sortType)) {
            this.sortType = sortType;
            if (group != null && group.getGroupId() > 0) {
                adapter.clear();
                mListView.setPullLoadEnable(false);
                mListView.startRefresh();
            }
        }
    }


    /*

    ================================================================================================
                                             API
    ================================================================================================

     */


    void loadTopics(String url, boolean renew) {
        // The group id goes out as a string; renew is true for a first page and false for later
        // pages, as TopicLoadListener passes it.
        ServerApi.fetchOrderedGroup(url, "" + group.groupId, sortType, renew);
    }


    /*

    ================================================================================================
                                             Sort Type
    ================================================================================================

     */

    // The saved order per group: 1 newest posts, 2 last reply, 3 essence
    private void restoreSortType() {
        if (group == null || group.getGroupId() <= 0) return;
        // The preference key is the bare group id and the default is 1; a stored 2 gives
        // "lastreply", while any value outside 1 to 3 leaves sortType unchanged.
        int orderIndex = PrefUtil.getInt(getActivity(), "" + group.getGroupId(), 1);
        if (orderIndex == 1) {
            sortType = "newpost";
        } else if (orderIndex == 2) {
            sortType = "lastreply";
        } else if (orderIndex == 3) {
            sortType = "essence";
        }
    }

    @Override
    public void onDestroy() {
        // The adapter exists only after initViews, so a fragment destroyed before its views were
        // set up skips release.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    /*

    ================================================================================================
                                             EventBus
    ================================================================================================

     */


    public void onEventMainThread(BusEvent busEvent) {
        // Code 25 scrolls back to the first row; code 35 carries a Group payload.
        if (busEvent.code == 25)
            mListView.setSelection(0);

        if (busEvent.code == 35) {
            Group g = (Group) busEvent.payload;
            // Only an update for this fragment's own group replaces it and rebinds the header, and
            // the header is created first if it is missing.
            if (this.group.getGroupId() == g.getGroupId()) {
                this.group = g;
                if (groupHead == null) groupHead = new GroupHead(this);
                groupHead.bindGroup(group);
            }
        }
    }

    /*

    ================================================================================================
                                           ListView init
    ================================================================================================

     */

    private void initViews() {
        groupHead = new GroupHead(this);
        groupHead.bindGroup(group);
        mListView.addHeader(groupHead.rootView);
        adapter = new TopicAdapter(context);
        // Paging is driven by the list view's pull-load, which updatePullLoadState turns on and
        // off.
        adapter.setLoadMoreEnabled(false);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(new TopicScrollListener(this));
        mListView.setXListViewListener(new TopicLoadListener(this));
    }

    @Override
    public void onEventMainThread(NotifyInfo notifyInfo) {
        // Events for other groups are ignored, and a null payload passes for every group; a
        // payload "12" passes only when this group's id is 12.
        if (notifyInfo.payload != null && !notifyInfo.payload.equals("" + group.getGroupId())) {
            return;
        }
        // Count 40 carries a topic-list reply. The refresh spinner stops whatever the outcome;
        // visible false means the request failed, and ret 1 means the server accepted it.
        if (notifyInfo.count == 40) {
            mListView.stopRefresh();
            if (notifyInfo.visible) {
                HttpEntity entity = JSON.parseObject(notifyInfo.text, HttpEntity.class);
                if (entity.ret == 1) {
                    nextUrl = entity.moreUrl;
                    List<NewTopic> topics = JSON.parseArray(entity.data, NewTopic.class);
                    // Level 1 marks a first-page reply, which replaces the list; any other level
                    // appends a further page.
                    if (notifyInfo.level == 1)
                        adapter.replaceAndRefresh(topics);
                    else
                        adapter.addAndRefresh(topics);
                    updatePullLoadState();
                } else {
                    ToastUtil.showToast(context, entity.msg);
                }
            } else {
                ToastUtil.showLoadFailToast(context);
            }
        } else if (notifyInfo.count == 41) {
            // Count 41 carries group info; a failure, a ret other than 1 or a null parse leaves
            // the current group in place.
            if (notifyInfo.visible) {
                HttpEntity entity = JSON.parseObject(notifyInfo.text, HttpEntity.class);
                if (entity.ret == 1) {
                    Group parsed = JSON.parseObject(entity.data, Group.class);
                    if (parsed == null) return;
                    group = parsed;
                    // The fresh group is rebroadcast rather than bound to the header here.
                    EventSender.postGroup(group);
                }
            }
        }
    }

    private void updatePullLoadState() {
        if (StringUtil.isEmpty(nextUrl)) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
    }

    @Override
    public void initData() {
        // Registering lets both onEventMainThread methods receive events; without it, no server
        // reply reaches this fragment.
        EventBusHelper.register(this);
    }


    @OnClick(R.id.addTopic)
    public void onClickEdit(View view) {
        // A missing group or an id of 0 gives nowhere to post, so the click is ignored.
        if (group == null || group.getGroupId() == 0)
            return;

        Intent intent = new Intent();
        intent.putExtra("groupId", "" + group.getGroupId());
        intent.setClass(view.getContext(), PublishPostsActivity.class);
        startActivity(intent);
        // bottom_in animates the new screen in, and 0 gives this one no exit animation.
        getActivity().overridePendingTransition(R.anim.bottom_in, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_topic;
    }


    static class TopicScrollListener extends XListViewScrollListener {
        final GroupTopicFragment fragment;

        TopicScrollListener(GroupTopicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollToBottom() {
            // Reaching the bottom only stops a running load-more indicator; pages are requested
            // through onLoadMore.
            this.fragment.mListView.stopLoadMore();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // Once firstVisibleItem passes 5, for example 6, and the flag is unset, BusEvent 26 is
            // posted; the flag lives in preferences, so this fires at most once across launches,
            // not once per fragment.
            if (firstVisibleItem > 5 && !PrefUtil.getBoolean(this.fragment.getActivity(), "group_show_to_top", false)) {
                EventBusHelper.post(new BusEvent(26));
                PrefUtil.putBoolean(this.fragment.getActivity(), "group_show_to_top", true);
            }
        }
    }

    static class TopicLoadListener implements XListViewListener {
        final GroupTopicFragment fragment;

        TopicLoadListener(GroupTopicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // Each pull-down reloads the first page with renew true and refetches group info, so
            // the header counts update too.
            this.fragment.loadTopics("http://app.topic-service.example/api_v2.php/Group/Topic/getTopicListForGroup", true);
            this.fragment.fetchGroupInfo();
        }

        @Override
        public void onLoadMore() {
            // nextUrl is a server-relative path joined to the host; pull-load is only enabled
            // while nextUrl is non-empty.
            this.fragment.loadTopics("http://app.topic-service.example" + this.fragment.nextUrl, false);
        }
    }

    static class GroupHead {
        @Bind(R.id.group_dis)
        TextView groupDescText;
        @Bind(R.id.group_img)
        public ImageView groupIv;
        @Bind(R.id.group_name)
        TextView groupNameText;
        @Bind(R.id.memberNumTv)
        TextView memberNumTv;
        public View rootView;
        final GroupTopicFragment fragment;
        @Bind(R.id.topicNumTv)
        TextView topicNumTv;

        public GroupHead(GroupTopicFragment fragment) {
            this.fragment = fragment;
            // Inflated with no parent because the list view adds it as a header itself.
            this.rootView = LayoutInflater.from(fragment.context).inflate(R.layout.group_head_view, null);
            ButterKnife.bind(this, this.rootView);
            // Tapping anywhere on the header opens the group info screen.
            this.rootView.setOnClickListener(new OpenGroupInfoListener(this, fragment));
        }

        public void bindGroup(Group group) {
            ImageLoader2.displayThumbnail(this.fragment.context, group.getGroupHead(), this.groupIv);
            // The counts are converted to strings because TextView.setText(int) would treat the
            // number as a string resource id.
            this.topicNumTv.setText(String.valueOf(group.getGroupTopicNum()));
            this.memberNumTv.setText(String.valueOf(group.getGroupMembersNum()));
            this.groupNameText.setText(group.getGroupName());
            this.groupDescText.setText(group.getGroupDesc());
        }

        static class OpenGroupInfoListener implements View.OnClickListener {
            final GroupHead head;
            final GroupTopicFragment fragment;

            OpenGroupInfoListener(GroupHead head, GroupTopicFragment fragment) {
                this.head = head;
                this.fragment = fragment;
            }

            @Override
            public void onClick(View v) {
                // Reads the fragment's group at click time, so the latest fetched group is passed
                // rather than the one the header was built with.
                if (this.head.fragment.group != null) {
                    Intent intent = new Intent(this.head.fragment.getActivity(), GroupInfoActivity.class);
                    intent.putExtra("group", this.head.fragment.group);
                    this.head.fragment.startActivity(intent);
                }
            }
        }
    }
}
