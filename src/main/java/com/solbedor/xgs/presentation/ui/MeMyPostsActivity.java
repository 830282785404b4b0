/*
 * Shows the topics posted by one user: the signed-in user, or another user whose id comes in the
 * launching intent. setupViews reads the intent and sets isSelf and the header. initView builds
 * the adapter and starts a refresh. The list's refresh and load-more callbacks go through
 * loadTopics to ServerApi. Replies return as NotifyInfo events on the main thread. They are
 * delivered only between onResume and onPause, because the event bus registration follows those
 * calls. moreUrl carries the server's next-page path from one reply to the next and decides
 * whether paging continues.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.NewTopic;
import com.solbedor.xgs.data.db.entity.TopicEntity;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.adapter.TopicAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.List;

public class MeMyPostsActivity extends BaseActivity {
	@Bind(R.id.swipeRefreshListView)
	SwipeRefreshListView mListView;
	@Bind(R.id.noDataLayout)
	View nodataView;
	@Bind(R.id.noDataText)
	TextView nodataText;
	private boolean isSelf;
	/**
	 * Next-page path from the last successful reply, appended to the host for load-more. Empty or
	 * null means the last page has been reached.
	 */
	String moreUrl;
	private String userId = "";
	TopicAdapter topicAdapter;
	/**
	 * Defaults to 1 when the intent omits it. In updateFooter, a value of 2 makes paging follow
	 * moreUrl, as it does for the user's own posts.
	 */
	private int friendRelation;

	@Override
	public boolean hasBackButton() {
		return true;
	}

	@Override
	public void initView() {
		setBackButton();
		setupListView();
		mListView.startRefresh();
	}

	@Override
	public void setupViews() {
		super.setupViews();
		Intent intent = this.getIntent();
		userId = intent.getStringExtra("user_id");
		friendRelation = intent.getIntExtra("friendRelation", 1);

		// With no user_id extra, isSelf stays false, yet the else branch below still gives the
		// screen the own-posts title and the favourites button.
		if (userId != null) {
			isSelf = userId.equals(LoginManager.getUserId());
		}
		if (userId != null && !isSelf) {
			setHeaderTitle("TA发表的");
			nodataText.setText("TA暂时还没发表帖子");
		} else {
			setHeaderTitle("我的帖子");
			addFavoriteAction();
			nodataText.setText("你暂时还没发表帖子");
		}
	}

	private void addFavoriteAction() {
		mHeaderLayout.setRightButton("收藏", new ClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MeMyFavorsActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onEventMainThread(NotifyInfo ni) {
		// Only events with count 38 belong to this screen. Level 1 marks a first page that
		// replaces the list; any other level appends to it.
		if (ni.count == 38) {
			mListView.stopRefreshAndLoad();
			nodataView.setVisibility(View.GONE);
			if (ni.visible) {
				HttpEntity result = JSON.parseObject(ni.text, HttpEntity.class);
				if (result.ret == 1) {
					moreUrl = result.moreUrl;
					List<NewTopic> topics = JSON.parseArray(result.data,
							NewTopic.class);
					if (ni.level == 1) {
						if (topics == null || topics.size() == 0) {
							nodataView.setVisibility(View.VISIBLE);
						}
						topicAdapter.replaceAndRefresh(topics);
						// Only the user's own first page is cached; setupListView reads it back to
						// fill the list before the network reply arrives.
						if (isSelf) {
							LocalDataStore.saveTopic(activity,
									TopicEntity.TYPE_WDTZ, result.data);
						}
					} else {
						topicAdapter.addAndRefresh(topics);
					}
					updateFooter();
				} else {
					ToastUtil.showToast(activity, result.msg);
				}
			} else {
				ToastUtil.showLoadFailToast(activity);
			}
		}
	}

	private void updateFooter() {
		mListView.setPullLoadEnable(true);
		// Load-more is enabled first and then turned off case by case. For the user's own posts,
		// or relation 2, it stops when moreUrl is empty. For anyone else, exactly 10 rows keeps it
		// on and shows the add-friend hint as the footer; any other count turns it off, so 7 rows
		// from a stranger disables paging.
		if (isSelf || friendRelation == 2) {
			if (StringUtil.isEmpty(moreUrl)) {// 最后一页
				mListView.setPullLoadEnable(false);
			}
		} else {
			if (topicAdapter.getCount() == 10) {// 加我好友，给你看全部内容哦
				mListView
						.setFooterHint(Html
								.fromHtml("<font color=\"#7f7f7f\">加我好友，给你看全部内容哦</font>"));
			} else {
				mListView.setPullLoadEnable(false);
			}
		}

	}

	private void loadTopics(String url, boolean isMore) {
		// When isMore is false and there is no moreUrl, no request is sent and the list's progress
		// indicators are simply stopped.
		if (!isMore && StringUtil.isEmpty(moreUrl)) {
			mListView.stopRefreshAndLoad();
		} else {
			ServerApi.fetchUserFlaggedD(url, userId, isMore);
		}
	}

	private void setupListView() {
		topicAdapter = new TopicAdapter(activity);
		mListView.setAdapter(topicAdapter);
		if (isSelf) {
			List<NewTopic> topics = LocalDataStore.getTopics(activity,
					TopicEntity.TYPE_WDTZ);
			if (topics != null) {
				topicAdapter.addAll(topics);
			}
		}
		// Reaching the bottom of the list triggers the same load-more path as pulling up.
		mListView.setOnScrollListener(new XListViewScrollListener() {
			@Override
			public void onScrollToBottom() {
				mListView.startLoadMore();
			}
		});
		mListView.setXListViewListener(new XListViewListener() {
			@Override
			public void onRefresh() {
				loadTopics("http://api.service.example/api_v2.php/Rest/Topic/getTopicListForPerson", true);
			}

			@Override
			public void onLoadMore() {
				loadTopics("http://api.service.example" + moreUrl, false);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Once unregistered, replies that arrive while the screen is paused are not delivered to
		// onEventMainThread.
		unregisterEventBus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setupListeners();
	}

	@Override
	public void setupListeners() {
		EventBusHelper.register(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_post;
	}

	@Override
	public void onDestroy() {
		// The adapter is released before the base teardown. The null check covers a destroy that
		// happens before setupListView has created the adapter.
		if (topicAdapter != null) {
			topicAdapter.release();
		}
		super.onDestroy();
	}

}
