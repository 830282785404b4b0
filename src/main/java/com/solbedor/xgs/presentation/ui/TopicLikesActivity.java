/*
 * Shows the users who liked one topic in a pull-to-refresh list that loads more pages as the user
 * scrolls. The topic id and like count come in as intent extras, and onCreate sets the title from
 * the count and starts a refresh of the list, whose listener onRefresh loads the first page. Each
 * successful response stores moreUrl, and onLoadMore follows that path to append the next page.
 * finishRefresh checks moreUrl to decide whether pull-up loading stays enabled, so an empty
 * moreUrl ends paging.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.LikeInfo;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.presentation.adapter.TopicLikeListAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.List;

/**
 * 动态点赞列表
 */
public class TopicLikesActivity extends BaseActivity implements
		XListViewListener {

	@Bind(R.id.swipeRefreshListView)
	SwipeRefreshListView mListView;

	@Bind(R.id.nodataView)
	LinearLayout noDataTps;
	@Bind(R.id.nodataTV)
	TextView noDataText1;

	private TopicLikeListAdapter adapter = null;
	/**
	 * Relative path of the next page, taken from the last response with ret 1. It starts empty, so
	 * load-more stays off until a response supplies a path.
	 */
	private String moreUrl = "";
	private String topicId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		noDataText1.setText("没有数据");
		Intent i = this.getIntent();
		String blackCount = i.getStringExtra("topic_like_num");
		// Kept in a field because every page request, including later load-more ones, has to carry
		// the same topic id.
		topicId = i.getStringExtra("topic_id");
		setHeaderTitle(blackCount + "个人点赞");
		initListView();
	}

	/**
	 * 初始化 listView
	 */
	public void initListView() {

		adapter = new TopicLikeListAdapter(this);

		mListView.setAdapter(adapter);

		mListView.setXListViewListener(this);
		mListView.setOnScrollListener(new XListViewScrollListener() {
			@Override
			public void onScrollToBottom() {
				mListView.startLoadMore();
			}
		});
		// The adapter and listener are set first, so the refresh started here has a list to fill
		// and a listener to call.
		mListView.startRefresh();
	}

	private void loadLikes(String url, final boolean refresh) {
		// topic_id is added both to the first-page URL and to every moreUrl, so each page is
		// filtered to the same topic.
		url = OkHttpUtil.buildUrl(url, "topic_id", topicId);
		OkHttpUtil.getAsync(url, new SimpleCallback() {
			@Override
			public void onSuccess(HttpEntity response) {
				handleLikesResponse(response, refresh);
			}

			@Override
			public void onFailure() {

			}

			@Override
			public void onFinish() {
				mListView.stopRefreshAndLoad();
			}
		});
	}

	/**
	 * 处理点赞的响应结果
	 */
	private void handleLikesResponse(HttpEntity response, boolean refresh) {
		// Only ret 1 updates moreUrl and the rows. Any other ret leaves them as they were and just
		// resets the indicators below.
		if (response.ret == 1) {
			moreUrl = response.moreUrl;
			List<LikeInfo> likeList = JSON.parseArray(response.data,
					LikeInfo.class);
			if (refresh) {
				// On refresh, an empty result shows the no-data view and hides the list without
				// clearing the adapter's old rows. A non-empty result swaps in the new rows.
				if (NetworkUtil.isEmpty(likeList)) {
					setContentVisibility(true, false);
				} else {
					setContentVisibility(false, true);
					adapter.replaceAndRefresh(likeList);
				}
			} else {
				// Load-more pages are appended and visibility is left alone.
				adapter.addAndRefresh(likeList);
			}
		}
		finishRefresh();
	}

	/**
	 * 设置空视图可见 或者 列表可见
	 */
	private void setContentVisibility(boolean isEmpty, boolean isList) {
		if (isEmpty) {
			noDataTps.setVisibility(View.VISIBLE);
		} else {
			noDataTps.setVisibility(View.GONE);
		}

		if (isList) {
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
		}

	}

	/**
	 * 完成刷新
	 */
	private void finishRefresh() {
		// Both indicators are stopped because this runs after either kind of load.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// 判断 上拉加载的 moreUrl 是为空
		if (StringUtil.isEmpty(moreUrl)) {
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		loadLikes("http://app.sample.example/api_v2.php/Rest/Topic/getTopicLikeUsersList", true);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// Without a next-page path no request is sent, and the load-more the list started is
		// closed at once.
		if (!StringUtil.isEmpty(moreUrl)) {
			// moreUrl is a path joined onto the host, and false makes the result append rather
			// than replace.
			loadLikes("http://app.sample.example" + moreUrl, false);
		} else {
			finishRefresh();
		}
	}

	@Override
	public void initView() {
		setBackButton();
	}

	@Override
	public int getLayoutId() {
		// The layout must contain the nodataView, nodataTV and swipeRefreshListView ids, or
		// binding fails.
		return R.layout.activity_black_list;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

}
