/*
 * Lists the user's favorite topics in a pull-to-refresh list with paging. The list's refresh and
 * load-more callbacks call ServerApi with either the fixed first-page address or one built from
 * moreUrl. The reply returns as a count-37 NotifyInfo: level 1 replaces the adapter's content, and
 * other levels append to it. moreUrl, taken from each successful reply, both builds the next page
 * address and decides whether load-more stays enabled.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.NewTopic;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.presentation.adapter.TopicAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.List;

public class MeMyFavorsActivity extends BaseActivity {

	@Bind(R.id.swipeRefreshListView)
	SwipeRefreshListView	mListView;

	@Bind(R.id.noDataLayout)
	View					nodataView;
	@Bind(R.id.noDataText)
	TextView				nodataText;

	TopicAdapter			favorAdapter;

	/**
	 * Relative path of the next page, as given by the last successful reply; when empty, no
	 * further page is offered.
	 */
	String					moreUrl;

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_favors;
	}

	@Override
	public void initView() {
		setHeaderTitle("\u6211\u7684\u6536\u85cf");
		setBackButton();

		setupListView();
		// setupListView must run first so the adapter and listeners exist when the refresh starts.
		mListView.startRefresh();
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	@Override
	public void setupListeners() {
		EventBusHelper.register(this);
	}

	private void loadFavors(String url, boolean isFresh) {
		ServerApi.requestFavorTopics(url, isFresh);
	}

	@Override
	public void onEventMainThread(NotifyInfo info) {
		if (info.count == 37) {
			// On every count-37 reply, the refresh and load-more indicators stop and the
			// placeholder hides, whether the reply succeeded or failed.
			mListView.stopRefreshAndLoad();
			nodataView.setVisibility(View.GONE);
			if (info.visible) {
				HttpEntity entity = JSON.parseObject(info.text, HttpEntity.class);
				if (entity.ret == 1) {
					moreUrl = entity.moreUrl;
					List<NewTopic> topics = JSON.parseArray(entity.data, NewTopic.class);

					// Level 1 marks a first-page reply; an empty first page shows the placeholder
					// and leaves the adapter untouched, while later pages are appended as
					// returned.
					if (info.level == 1) {
						if (topics != null && topics.size() != 0) {
							favorAdapter.replaceAndRefresh(topics);
						} else {
							// 没有数据 显示占位图
							nodataView.setVisibility(View.VISIBLE);
						}
					} else {
						favorAdapter.addAndRefresh(topics);
					}
					updateLoadMoreState();
				} else {
					// 错误
					ToastUtil.showToast(activity, entity.msg);
				}
			} else {
				ToastUtil.showLoadFailToast(activity);
			}
		}
	}

	/**
	 * Load-more stays enabled only while moreUrl is non-empty, so the reply for the last page
	 * turns it off.
	 */
	private void updateLoadMoreState() {
		if (StringUtil.isEmpty(moreUrl)) {
			// 隐藏加载view
			mListView.setPullLoadEnable(false);
		} else {
			// 显示加载view
			mListView.setPullLoadEnable(true);
		}
	}

	private void setupListView() {

		nodataText.setText("\u8fd8\u6ca1\u6536\u85cf\u8fc7\u5185\u5bb9");

		favorAdapter = new TopicAdapter(activity);

		mListView.setAdapter(favorAdapter);
		mListView.setOnScrollListener(new XListViewScrollListener() {

			@Override
			public void onScrollToBottom() {
				// Scrolling to the bottom asks the list to load more.
				mListView.startLoadMore();
			}

		});
		mListView.setXListViewListener(new XListViewListener() {

			@Override
			public void onRefresh() {
				String url = "http://server.example/api_v2.php/Rest/Topic/getMyfavorTopicList";
				loadFavors(url, true);
			}

			@Override
			public void onLoadMore() {
				// The next page address is the host joined with the relative moreUrl from the last
				// reply.
				String url = "http://server.example" + moreUrl;
				loadFavors(url, false);
			}
		});
	}

	@Override
	public void onDestroy() {
		// The adapter is released before the superclass teardown; the null check covers a destroy
		// before setupListView created it.
		if (favorAdapter != null) {
			favorAdapter.release();
		}
		super.onDestroy();
	}
}
