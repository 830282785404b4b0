package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.NewTopic;
import com.solbedor.xgs.data.bean.Talk;
import com.solbedor.xgs.data.bean.TalkDetail;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.presentation.adapter.TopicAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.List;

/**
 * Shows the posts under one named topic, with a header for the topic and paged loading through a
 * "more" URL returned by the server.
 */
public class TalkListActivity extends BaseActivity {
	@Bind(R.id.loadingView)
	View loadingView;
	@Bind(R.id.swipeRefreshListView)
	SwipeRefreshListView xListView;
	TopicAdapter adapter;
	/**
	 * Header holder; it reads talkColor and talkDetail from this activity.
	 */
	TalkListActivity$TalkHead talkHead;
	TalkDetail talkDetail;
	String moreUrl;
	String talkName;
	int talkColor;

	@Override
	public boolean hasBackButton() {
		return true;
	}

	private void initHeaderButton() {
		mHeaderLayout.setRightButton("更多", new ClickListener() {
			@Override
			public void onClick(View view) {
				EventTracker.trackEvent(activity, "Topic_Into_TopicList");
				Intent intent = new Intent();
				intent.setClass(activity, MoreTalkListActivity.class);
				activity.startActivity(intent);
			}
		});
	}

	@Override
	public void initView() {
		setTitle2("话题详情");
		setBackButton();
		initHeaderButton();
		initListView();
		xListView.startRefresh();
	}

	private void loadTalkDetail(String url, String name, boolean more) {
		ServerApi.fetchTalkByName(url, name, more);
	}

	@Override
	public void setupViews() {
		talkName = getIntent().getStringExtra("talk_name");
		// Falls back to the b1 color resource when the caller passes no color.
		talkColor = getIntent().getIntExtra("talk_color", R.color.b1);
	}

	/**
	 * With no next-page URL, paging is switched off and the load-more spinner stopped, so the list
	 * does not wait on a request that is never sent.
	 */
	final void loadMore() {
		if (!TextUtils.isEmpty(moreUrl)) {
			loadTalkDetail(moreUrl, talkName, true);
		} else {
			xListView.setPullLoadEnable(false);
			xListView.stopLoadMore();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.talk_list_layout;
	}

	@Override
	public void onDestroy() {
		// The adapter is created in initListView; the check covers a destroy that happens before
		// that.
		if (adapter != null) {
			adapter.release();
		}
		super.onDestroy();
	}

	private void stopRefreshing() {
		xListView.stopLoadMore();
		xListView.stopRefresh();
	}

	@Override
	public void setupListeners() {
		EventBusHelper.register(this);
	}

	@Override
	public void onEventMainThread(NotifyInfo notifyInfo) {
		// 21: talk detail page loaded, 22: follow state changed
		if (notifyInfo.count == 21) {
			// Both spinners are stopped on any response, including failures, so the list never
			// stays in a loading state.
			stopRefreshing();
			if (notifyInfo.visible) {
				HttpEntity entity = JSON.parseObject(notifyInfo.text,
						HttpEntity.class);
				if (entity.ret == 1) {
					// moreUrl is replaced on every page; an empty value marks the last page.
					moreUrl = entity.moreUrl;
					loadingView.setVisibility(View.GONE);
					talkDetail = JSON.parseObject(entity.data,
							TalkDetail.class);
					// Level 2 marks a load-more response: topics are appended and the header is
					// left as is; otherwise the header is rebound and the list replaced.
					if (notifyInfo.level == 2) {
						updateTopics(talkDetail.topics, true);
					} else {
						talkHead.bindTalk(talkDetail.talk_detail);
						updateTopics(talkDetail.topics, false);
					}

					if (TextUtils.isEmpty(moreUrl)) {
						xListView.setPullLoadEnable(false);
					} else {
						xListView.setPullLoadEnable(true);
					}
				} else {
					ToastUtil.showToast(activity, entity.msg);
				}
			} else {
				ToastUtil.showLoadFailToast(activity);
			}
		}
		if (notifyInfo.count == 22) {
			if (notifyInfo.visible) {
				HttpEntity entity = JSON.parseObject(notifyInfo.text,
						HttpEntity.class);
				if (entity.ret == 1) {
					// The follow flag is toggled locally on success rather than re-fetched, so it
					// assumes the request matched the state shown when tapped.
					talkDetail.talk_detail.setFollow(!talkDetail.talk_detail.getFollow());
					talkHead.bindTalk(talkDetail.talk_detail);
				} else {
					ToastUtil.showToast(activity, entity.msg);
				}
			} else {
				ToastUtil.showLoadFailToast(activity);
			}
		}
	}

	private void updateTopics(List<NewTopic> topics, boolean more) {

		if (more) {
			adapter.addAndRefresh(topics);
		} else {
			adapter.replaceAndRefresh(topics);
		}

	}

	@OnClick(R.id.addTopic)
	public void onClickEdit(View view) {
		EventTracker.trackEvent(activity, "Topic_Into_PostThread");
		Intent intent = new Intent();
		intent.putExtra("talk_name", this.talkName);
		intent.setClass(view.getContext(), PublishPostsActivity.class);
		startActivity(intent);
		// The new screen slides in from the bottom.
		overridePendingTransition(R.anim.bottom_in, 0);
	}

	private void initListView() {
		adapter = new TopicAdapter(activity);
		talkHead = new TalkListActivity$TalkHead(this);
		// Placeholder topic with the passed name and zero posts, so the header shows something
		// before the first response.
		Talk talk = new Talk();
		talk.setName(talkName);
		talk.setNums(0);
		talkHead.bindTalk(talk);
		// The header has to be added before setAdapter for it to be shown on older ListView
		// versions.
		xListView.addHeader(talkHead.headView);
		xListView.setAdapter(adapter);
		// Reaching the bottom triggers automatic loading of the next page.
		xListView.setOnScrollListener(new XListViewScrollListener() {
			@Override
			public void onScrollToBottom() {
				xListView.startLoadMore();
			}
		});
		xListView.setXListViewListener(new XListViewListener() {
			@Override
			public void onRefresh() {
				EventTracker.trackEvent(activity, "Topic_Refresh");
				loadTalkDetail(
						"http://api.service.example/api_v2.php/Rest/Talk/getTalkDetail",
						talkName, false);

			}

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
	}
}
