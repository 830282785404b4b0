/*
 * Shows a talk's header card above a paged list of its topics. setupViews reads the talk name and
 * colour from the intent. initView then builds the list with a TalkHead header showing a
 * placeholder and starts a refresh, whose listener fetches the first page by name. Replies come
 * back as NotifyInfo events: count 21 carries a page of detail and topics, and count 22 carries
 * the result of a follow or unfollow request. moreUrl from the last page decides whether load-more
 * stays enabled. initListView reads talkName, so setupViews must already have run.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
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
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.adapter.TopicAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.CircleTextView;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.List;

public class TalkListActivity extends BaseActivity {
	@Bind(R.id.loadingView)
	View loadingView;
	@Bind(R.id.swipeRefreshListView)
	SwipeRefreshListView xListView;
	TopicAdapter adapter;
	TalkHead talkHead;
	/**
	 * Holds the last parsed detail and is null until the first successful page; ongzclick and the
	 * count 22 branch read it.
	 */
	TalkDetail talkDetail;
	/**
	 * URL of the next page; each successful page replaces it, and an empty value ends paging.
	 */
	String moreUrl;
	String talkName;
	/**
	 * Defaults to the R.color.b1 resource id when the extra is absent, and is passed to the header
	 * circle in bindTalk.
	 */
	int talkColor;

	@Override
	public boolean hasBackButton() {
		return true;
	}

	private void initHeaderButton() {
		// The right header button records a tracking event and then opens MoreTalkListActivity.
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
		setHeaderTitle("话题详情");
		setBackButton();
		initHeaderButton();
		initListView();
		// The refresh starts only after initListView has installed the adapter, header and
		// listener.
		xListView.startRefresh();
	}

	private void loadTalkDetail(String url, String name, boolean more) {
		ServerApi.fetchTalkByName(url, name, more);
	}

	@Override
	public void setupViews() {
		talkName = getIntent().getStringExtra("talk_name");
		talkColor = getIntent().getIntExtra("talk_color", R.color.b1);
	}

	/**
	 * Called from onLoadMore. With no next URL it disables pull-load and stops the load indicator,
	 * so the footer does not keep spinning.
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
		// adapter is null if initView never ran; it is released before the base teardown.
		if (adapter != null) {
			adapter.release();
		}
		super.onDestroy();
	}

	private void stopRefreshing() {
		// One reply event ends either a refresh or a load-more, so both indicators are stopped.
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
			// Indicators stop first, whatever the outcome, including failed or invisible replies.
			stopRefreshing();
			if (notifyInfo.visible) {
				HttpEntity entity = JSON.parseObject(notifyInfo.text,
						HttpEntity.class);
				if (entity.ret == 1) {
					moreUrl = entity.moreUrl;
					loadingView.setVisibility(View.GONE);
					talkDetail = JSON.parseObject(entity.data,
							TalkDetail.class);
					// Level 2 appends topics and leaves the header as it is; any other level
					// rebinds the header with talk_detail and replaces the whole list, as on a
					// pull refresh.
					if (notifyInfo.level == 2) {
						updateTopics(talkDetail.topics, true);
					} else {
						talkHead.bindTalk(talkDetail.talk_detail);
						updateTopics(talkDetail.topics, false);
					}

					// Load-more stays enabled only while the server supplies a next-page URL.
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
					// The follow flag is flipped locally rather than refetched; ongzclick sends
					// the request only after talkDetail and talk_detail are set.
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

	/**
	 * With more set to true the page is appended; with false it replaces the current list.
	 */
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
		// The publish screen gets the talk name; the entry uses the bottom_in animation, and 0
		// keeps the default exit.
		intent.putExtra("talk_name", this.talkName);
		intent.setClass(view.getContext(), PublishPostsActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.bottom_in, 0);
	}

	private void initListView() {
		adapter = new TopicAdapter(activity);
		// The header is created and filled with a placeholder Talk before the first reply, so
		// "#name#" and a count of 0 show while loading.
		talkHead = new TalkHead(this);
		Talk talk = new Talk();
		talk.setName(talkName);
		talk.setNums(0);
		talkHead.bindTalk(talk);
		// The header is added before setAdapter is called.
		xListView.addHeader(talkHead.headView);
		xListView.setAdapter(adapter);
		xListView.setOnScrollListener(new XListViewScrollListener() {
			@Override
			public void onScrollToBottom() {
				// Reaching the bottom starts load-more on the list itself.
				xListView.startLoadMore();
			}
		});
		xListView.setXListViewListener(new XListViewListener() {
			@Override
			public void onRefresh() {
				EventTracker.trackEvent(activity, "Topic_Refresh");
				// A refresh always requests the first-page URL with more=false, so the reply
				// replaces the list.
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

	/**
	 * Holds the header card views, inflated from talk_detail_head and bound by ButterKnife. It
	 * reads talkColor and talkDetail from the owning activity, so it must be created after
	 * setupViews has run.
	 */
	static class TalkHead {
		@Bind(R.id.hasIV)
		ImageView hasIV;

		@Bind(R.id.noIV)
		CircleTextView noIV;

		@Bind(R.id.nameTV)
		TextView nameTV;

		@Bind(R.id.hdTV)
		TextView hdTV;

		@Bind(R.id.infoTV)
		TextView infoTV;

		@Bind(R.id.gzTV)
		TextView gzTV;

		final TalkListActivity activity;

		View headView;

		public TalkHead(TalkListActivity activity) {
			this.activity = activity;
			// The view is inflated with no parent because initListView later adds it to the list
			// as a header.
			headView = LayoutInflater.from(activity.activity).inflate(R.layout.talk_detail_head, null);
			ButterKnife.bind(this, headView);
		}

		public void bindTalk(Talk talk) {
			// A talk named "music" is shown as "#music#".
			nameTV.setText("#" + talk.getName() + "#");

			hdTV.setText("互动帖子" + "  " + talk.getNums());
			if (!TextUtils.isEmpty(talk.getDesc())) {
				infoTV.setText(talk.getDesc());
				infoTV.setVisibility(View.VISIBLE);
			} else {
				infoTV.setVisibility(View.GONE);
			}

			if (talk.getFollow()) {
				gzTV.setText("已关注");
			} else {
				gzTV.setText("关注");
			}

			// With no image, the first character of the name is shown in a circle tinted with
			// talkColor (e.g. "music" gives "m"); otherwise the image is loaded into hasIV and the
			// circle is hidden.
			if (TextUtils.isEmpty(talk.getImage())) {
				noIV.setVisibility(View.VISIBLE);
				hasIV.setVisibility(View.GONE);
				noIV.setText(talk.getName().substring(0, 1));
				noIV.setColor(activity.talkColor);
			} else {
				noIV.setVisibility(View.GONE);
				hasIV.setVisibility(View.VISIBLE);
				ImageLoader2
						.buildImageRequest(activity.activity,
								talk.getImage(), true, true).into(hasIV);
			}
		}

		@OnClick(R.id.gzTV)
		public void ongzclick() {
			// Taps are ignored until the first page has filled talkDetail.
			if (activity.talkDetail == null || activity.talkDetail.talk_detail == null)
				return;
			// An unfollowed talk sends "add" and a followed one sends "remove"; the count 22
			// branch flips the flag when the server accepts.
			if (!activity.talkDetail.talk_detail.getFollow()) {
				ServerApi.fetchTopicAct("http://api.service.example/api.php/Topic/follow_talk", activity.talkDetail.talk_detail.getId(), "add");
			} else {
				ServerApi.fetchTopicAct("http://api.service.example/api.php/Topic/follow_talk", activity.talkDetail.talk_detail.getId(), "remove");
			}

		}

	}
}
